/*
 * Shows a full-screen dimmed sheet with Camera, Photos and Cancel buttons stacked at the bottom,
 * and forwards each choice to one FileChooserClickListener. The constructor builds the whole
 * layout, and each click handler reads the listener when the click happens, so the listener can be
 * set after construction. Tapping the dimmed area outside the buttons is reported as a cancel,
 * like the Cancel button.
 */
package com.torvinor.support.basewebview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.landaren.combo.language.MultiLangManager;

/**
 * The choice a page's file input offers: take a photo, pick from the albums, or cancel. Laid out
 * as a bottom sheet of three buttons over a dimmed screen.
 */
public class FileChooserView extends LinearLayout {

    /**
     * One callback per button; the dimmed background also ends in onCancelClick, so a listener can
     * get a cancel without the Cancel button being pressed.
     */
    public interface FileChooserClickListener {
        void onCameraClick();

        void onPhotosClick();

        void onCancelClick();
    }

    /**
     * Stays null until setFileChooserClickListener is called; until then every click is dropped by
     * the null checks below.
     */
    private FileChooserClickListener listener;

    public FileChooserView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
        // ARGB colour: alpha 0x66 over black dims whatever lies behind the view.
        setBackgroundColor(0x66000000);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(button(context, "file_chooser_camera", "Camera", () -> {
            if (listener != null) listener.onCameraClick();
        }));
        addView(button(context, "file_chooser_photos", "Photos", () -> {
            if (listener != null) listener.onPhotosClick();
        }));
        addView(button(context, "cancel", "Cancel", () -> {
            if (listener != null) listener.onCancelClick();
        }));
        // Buttons consume their own clicks, so this handler only fires for taps on the dimmed area
        // around them.
        setOnClickListener(v -> {
            if (listener != null) listener.onCancelClick();
        });
    }

    public void setFileChooserClickListener(FileChooserClickListener listener) {
        this.listener = listener;
    }

    private static Button button(Context context, String key, String fallback, Runnable click) {
        Button button = new Button(context);
        // The label is looked up by key in MultiLangManager, with the English text passed as the
        // default.
        button.setText(MultiLangManager.INSTANCE.getStringOrDefault(key, fallback));
        button.setTextColor(Color.BLACK);
        button.setBackgroundColor(Color.WHITE);
        button.setOnClickListener(v -> click.run());
        button.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return button;
    }
}
