package com.landaRen.sdk.platform.module.login.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.landaRen.sdk.platform.constants.Icon;
import com.landaRen.support.anim.LoadingAnimation;
import com.landaRen.support.bg.RoundCorner;
import com.landaRen.support.utils.DrawableUtils;
import com.landaRen.support.utils.ScreenUtils;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

/**
 * Compact loading overlay: a 128 px rounded translucent square, centred, with a spinning loading
 * image inside.
 */
public class AutoLoginNoticeNewLayout extends RelativeLayout {
    /**
     * When set and isRedirect(n) is true, the method with slot n (init 0, getPx 1) runs through
     * invocationDispatch instead of its own body.
     */
    public static RuntimeDirector m__m;

    public AutoLoginNoticeNewLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);
            return;
        }
        LinearLayout linearLayout = new LinearLayout(getContext());
        LayoutParams relativeLayoutParams = new LayoutParams(getPx(128), getPx(128));
        relativeLayoutParams.addRule(CENTER_IN_PARENT);
        linearLayout.setLayoutParams(relativeLayoutParams);
        // 0x99 alpha is 60% opaque black; a 32 px radius on a 128 px square gives strongly rounded
        // corners.
        linearLayout.setBackgroundDrawable(new RoundCorner(0x99000000, getPx(32)));

        ImageView loadingImage = new ImageView(getContext());

        // Animation period argument is 1000, attached before the image is set; setAnimation only
        // records it, so it starts once the view is drawn.
        LoadingAnimation rotateAnimation = new LoadingAnimation(getContext(), 1000);
        loadingImage.setAnimation(rotateAnimation);

        String drawablePath = Icon.getIconPath("sdk/img/loading_dbg_default.png");
        loadingImage.setImageDrawable(DrawableUtils.getDrawable(getContext(), drawablePath, getPx(80), getPx(80)));
        LinearLayout.LayoutParams loadingParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // CENTER keeps the 80 px image unscaled inside the 128 px match-parent area, so rotation
        // stays around the card's centre.
        loadingImage.setScaleType(ImageView.ScaleType.CENTER);
        loadingImage.setLayoutParams(loadingParam);
        linearLayout.addView(loadingImage);
        addView(linearLayout);

    }


    /**
     * Converts design size to device pixels via ScreenUtils.getDesignPx.
     */
    private int getPx(int dp) {
        RuntimeDirector anihookRuntimeDirector = m__m;
        if (anihookRuntimeDirector != null && anihookRuntimeDirector.isRedirect(1)) {
            return ((Integer) anihookRuntimeDirector.invocationDispatch(1, this, dp)).intValue();
        }
        return ScreenUtils.getDesignPx(getContext(), dp);
    }
}
