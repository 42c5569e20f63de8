package com.landaren.combo.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landaren.combo.widget.R;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

/**
* A view binding class for the layout combo_widget_hkrpg_layout_right.xml
*/
public final class ComboWidgetHkrpgLayoutRightBinding implements ViewBinding {

    /**
     * Patch hook shared by every method here. When it is set and isRedirect reports true for a
     * method's index, that method returns the result of invocationDispatch and skips its own body.
     * The indexes are 0 for getRoot, 1 for inflate(inflater), 2 for inflate(inflater, parent,
     * attachToParent) and 3 for bind.
     */
    public static RuntimeDirector m__m;

    /** The root view of this view binding class */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final LinearLayout actLayout;

    @NonNull
    public final RelativeLayout firstGroup;

    @NonNull
    public final ImageView firstIcon;

    @NonNull
    public final LinearLayout firstTitle;

    @NonNull
    public final FrameLayout firstValue;

    @NonNull
    public final RelativeLayout fourthGroup;

    @NonNull
    public final ImageView fourthIcon;

    @NonNull
    public final LinearLayout fourthTitle;

    @NonNull
    public final FrameLayout fourthValue;

    @NonNull
    public final TextView line2;

    @NonNull
    public final TextView line3;

    @NonNull
    public final TextView line4;

    @NonNull
    public final LinearLayout noMoreActError;

    @NonNull
    public final TextView noMoreActivity;

    @NonNull
    public final RelativeLayout secondGroup;

    @NonNull
    public final ImageView secondIcon;

    @NonNull
    public final LinearLayout secondTitle;

    @NonNull
    public final FrameLayout secondValue;

    @NonNull
    public final LinearLayout slot1;

    @NonNull
    public final LinearLayout slot2;

    @NonNull
    public final LinearLayout slot3;

    @NonNull
    public final LinearLayout slot4;

    @NonNull
    public final RelativeLayout thirdGroup;

    @NonNull
    public final ImageView thirdIcon;

    @NonNull
    public final LinearLayout thirdTitle;

    @NonNull
    public final FrameLayout thirdValue;

    /**
     * Private, so instances come only from bind after all 26 views have been found. The references
     * are stored as given and not checked again.
     */
    private ComboWidgetHkrpgLayoutRightBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout actLayout, @NonNull RelativeLayout firstGroup,
      @NonNull ImageView firstIcon, @NonNull LinearLayout firstTitle,
      @NonNull FrameLayout firstValue, @NonNull RelativeLayout fourthGroup,
      @NonNull ImageView fourthIcon, @NonNull LinearLayout fourthTitle,
      @NonNull FrameLayout fourthValue, @NonNull TextView line2, @NonNull TextView line3,
      @NonNull TextView line4, @NonNull LinearLayout noMoreActError,
      @NonNull TextView noMoreActivity, @NonNull RelativeLayout secondGroup,
      @NonNull ImageView secondIcon, @NonNull LinearLayout secondTitle,
      @NonNull FrameLayout secondValue, @NonNull LinearLayout slot1,
      @NonNull LinearLayout slot2, @NonNull LinearLayout slot3, @NonNull LinearLayout slot4,
      @NonNull RelativeLayout thirdGroup, @NonNull ImageView thirdIcon,
      @NonNull LinearLayout thirdTitle, @NonNull FrameLayout thirdValue) {
        this.rootView = rootView;
        this.actLayout = actLayout;
        this.firstGroup = firstGroup;
        this.firstIcon = firstIcon;
        this.firstTitle = firstTitle;
        this.firstValue = firstValue;
        this.fourthGroup = fourthGroup;
        this.fourthIcon = fourthIcon;
        this.fourthTitle = fourthTitle;
        this.fourthValue = fourthValue;
        this.line2 = line2;
        this.line3 = line3;
        this.line4 = line4;
        this.noMoreActError = noMoreActError;
        this.noMoreActivity = noMoreActivity;
        this.secondGroup = secondGroup;
        this.secondIcon = secondIcon;
        this.secondTitle = secondTitle;
        this.secondValue = secondValue;
        this.slot1 = slot1;
        this.slot2 = slot2;
        this.slot3 = slot3;
        this.slot4 = slot4;
        this.thirdGroup = thirdGroup;
        this.thirdIcon = thirdIcon;
        this.thirdTitle = thirdTitle;
        this.thirdValue = thirdValue;
    }

    /**
     * Returns the FrameLayout that was passed to bind, unless the hook answers for index 0.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        RuntimeDirector director = m__m;
        if (director != null && director.isRedirect(0)) {
            return (FrameLayout) director.invocationDispatch(0, this, ArrayHelper.EMPTY);
        }
        return rootView;
    }

    /**
     * Inflates with no parent and does not attach the view. The root's layout_* attributes are
     * therefore not turned into layout params yet, and the caller must add the view somewhere.
     */
    @NonNull
    public static ComboWidgetHkrpgLayoutRightBinding inflate(
      @NonNull LayoutInflater inflater
    ) {
        RuntimeDirector director = m__m;
        if (director != null && director.isRedirect(1)) {
            return (ComboWidgetHkrpgLayoutRightBinding) director.invocationDispatch(1, null, inflater);
        }
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, because addView is called on it
     * directly.
     */
    @NonNull
    public static ComboWidgetHkrpgLayoutRightBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent
    ) {
        RuntimeDirector director = m__m;
        if (director != null && director.isRedirect(2)) {
            return (ComboWidgetHkrpgLayoutRightBinding) director.invocationDispatch(2, null, inflater, parent, attachToParent);
        }
        // attachToRoot is false even when attaching. That makes inflate return the layout's own
        // root instead of parent, while a non-null parent still supplies its layout params.
        View root = inflater.inflate(R.layout.combo_widget_hkrpg_layout_right, parent, false);
        if (attachToParent) {
            // Added after inflation as the last child of parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required child of rootView in a fixed order and stops at the first one
     * missing. rootView must be the layout's FrameLayout root.
     */
    @NonNull
    public static ComboWidgetHkrpgLayoutRightBinding bind(
      @NonNull View rootView
    ) {
        RuntimeDirector director = m__m;
        if (director != null && director.isRedirect(3)) {
            return (ComboWidgetHkrpgLayoutRightBinding) director.invocationDispatch(3, null, rootView);
        }
        // id holds the last looked-up view ID so the error below can name the missing view
        int id;
        // A failed lookup breaks out of this block with id still holding the missing view's ID.
        // The return inside runs only when all 26 lookups succeed.
        missingId: {
            // The order only affects the error. When several views are missing, the one reported
            // is the first in this sequence.
            id = R.id.actLayout;
            LinearLayout actLayout = ViewBindings.findChildViewById(rootView, id);
            if (actLayout == null) {
                break missingId;
            }

            id = R.id.first_group;
            RelativeLayout firstGroup = ViewBindings.findChildViewById(rootView, id);
            if (firstGroup == null) {
                break missingId;
            }

            id = R.id.first_icon;
            ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
            if (firstIcon == null) {
                break missingId;
            }

            id = R.id.first_title;
            LinearLayout firstTitle = ViewBindings.findChildViewById(rootView, id);
            if (firstTitle == null) {
                break missingId;
            }

            id = R.id.first_value;
            FrameLayout firstValue = ViewBindings.findChildViewById(rootView, id);
            if (firstValue == null) {
                break missingId;
            }

            id = R.id.fourth_group;
            RelativeLayout fourthGroup = ViewBindings.findChildViewById(rootView, id);
            if (fourthGroup == null) {
                break missingId;
            }

            id = R.id.fourth_icon;
            ImageView fourthIcon = ViewBindings.findChildViewById(rootView, id);
            if (fourthIcon == null) {
                break missingId;
            }

            id = R.id.fourth_title;
            LinearLayout fourthTitle = ViewBindings.findChildViewById(rootView, id);
            if (fourthTitle == null) {
                break missingId;
            }

            id = R.id.fourth_value;
            FrameLayout fourthValue = ViewBindings.findChildViewById(rootView, id);
            if (fourthValue == null) {
                break missingId;
            }

            id = R.id.line2;
            TextView line2 = ViewBindings.findChildViewById(rootView, id);
            if (line2 == null) {
                break missingId;
            }

            id = R.id.line3;
            TextView line3 = ViewBindings.findChildViewById(rootView, id);
            if (line3 == null) {
                break missingId;
            }

            id = R.id.line4;
            TextView line4 = ViewBindings.findChildViewById(rootView, id);
            if (line4 == null) {
                break missingId;
            }

            id = R.id.noMoreActError;
            LinearLayout noMoreActError = ViewBindings.findChildViewById(rootView, id);
            if (noMoreActError == null) {
                break missingId;
            }

            id = R.id.noMoreActivity;
            TextView noMoreActivity = ViewBindings.findChildViewById(rootView, id);
            if (noMoreActivity == null) {
                break missingId;
            }

            id = R.id.second_group;
            RelativeLayout secondGroup = ViewBindings.findChildViewById(rootView, id);
            if (secondGroup == null) {
                break missingId;
            }

            id = R.id.second_icon;
            ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
            if (secondIcon == null) {
                break missingId;
            }

            id = R.id.second_title;
            LinearLayout secondTitle = ViewBindings.findChildViewById(rootView, id);
            if (secondTitle == null) {
                break missingId;
            }

            id = R.id.second_value;
            FrameLayout secondValue = ViewBindings.findChildViewById(rootView, id);
            if (secondValue == null) {
                break missingId;
            }

            id = R.id.slot1;
            LinearLayout slot1 = ViewBindings.findChildViewById(rootView, id);
            if (slot1 == null) {
                break missingId;
            }

            id = R.id.slot2;
            LinearLayout slot2 = ViewBindings.findChildViewById(rootView, id);
            if (slot2 == null) {
                break missingId;
            }

            id = R.id.slot3;
            LinearLayout slot3 = ViewBindings.findChildViewById(rootView, id);
            if (slot3 == null) {
                break missingId;
            }

            id = R.id.slot4;
            LinearLayout slot4 = ViewBindings.findChildViewById(rootView, id);
            if (slot4 == null) {
                break missingId;
            }

            id = R.id.third_group;
            RelativeLayout thirdGroup = ViewBindings.findChildViewById(rootView, id);
            if (thirdGroup == null) {
                break missingId;
            }

            id = R.id.third_icon;
            ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
            if (thirdIcon == null) {
                break missingId;
            }

            id = R.id.third_title;
            LinearLayout thirdTitle = ViewBindings.findChildViewById(rootView, id);
            if (thirdTitle == null) {
                break missingId;
            }

            id = R.id.third_value;
            FrameLayout thirdValue = ViewBindings.findChildViewById(rootView, id);
            if (thirdValue == null) {
                break missingId;
            }

            // This cast throws ClassCastException when rootView is not a FrameLayout, even if
            // every child was found.
            return new ComboWidgetHkrpgLayoutRightBinding((FrameLayout) rootView, actLayout,
              firstGroup, firstIcon, firstTitle, firstValue, fourthGroup, fourthIcon, fourthTitle,
              fourthValue, line2, line3, line4, noMoreActError, noMoreActivity, secondGroup,
              secondIcon, secondTitle, secondValue, slot1, slot2, slot3, slot4, thirdGroup,
              thirdIcon, thirdTitle, thirdValue);
        }
        // Reached only through a break. getResourceName turns the numeric ID into its
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // A layout that lacks any of the IDs above always ends here and never yields a partly
        // filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
