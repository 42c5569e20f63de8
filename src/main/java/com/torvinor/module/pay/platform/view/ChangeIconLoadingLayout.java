package com.torvinor.module.pay.platform.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torvinor.support.base.Icon;
import com.landaRen.support.anim.LoadingAnimation;
import com.landaRen.support.bg.RoundCorner;
import com.landaRen.support.utils.DrawableUtils;
import com.landaRen.support.utils.ScreenUtils;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

public class ChangeIconLoadingLayout extends LinearLayout {
    public static RuntimeDirector m__m;

    public ChangeIconLoadingLayout(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, context);
            return;
        }
        int screenPx = ScreenUtils.getMinScreenPx(context);
        ImageView imageView = createLoadingImage(context);
        // Sizes scale with the shorter screen side against a 375 baseline; on a 750 px side the
        // corner radius is 32 and the box 128.
        setBackgroundDrawable(new RoundCorner(Color.parseColor("#99000000"), 16 * screenPx / 375));
        setLayoutParams(new LinearLayout.LayoutParams(64 * screenPx / 375, 64 * screenPx / 375));
        addView(imageView);
        setGravity(Gravity.CENTER);
    }

    private ImageView createLoadingImage(Context context) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            return (ImageView) runtimeDirector.invocationDispatch(1, this, context);
        }
        ImageView image = new ImageView(context);
        image.setBackground(DrawableUtils.getDrawable(context, Icon.INSTANCE.getIcon("sdk/img/loading_dbg_default.png")));
        image.startAnimation(new LoadingAnimation(context, 600));
        // The spinner is half the 64-unit container, so on a 750 px side it is 64 px inside a 128
        // px box.
        image.setLayoutParams(new LinearLayout.LayoutParams(32 * ScreenUtils.getMinScreenPx(context) / 375, 32 * ScreenUtils.getMinScreenPx(context) / 375));
        return image;
    }
}
