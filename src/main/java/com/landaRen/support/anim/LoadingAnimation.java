package com.landaRen.support.anim;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * The spinning of a loading icon: one full turn about its centre every durationMillis, at even
 * speed, repeated until the view's animation is cleared.
 */
public class LoadingAnimation extends RotateAnimation {

    public LoadingAnimation(Context context, long durationMillis) {
        super(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        setDuration(durationMillis);
        setInterpolator(new LinearInterpolator());
        setRepeatCount(Animation.INFINITE);
        setRepeatMode(Animation.RESTART);
        setFillAfter(true);
    }
}
