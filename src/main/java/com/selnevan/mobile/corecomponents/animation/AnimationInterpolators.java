/*
 * Keeps one shared instance of each of three interpolators as public static constants, which the
 * toolbar and button animations pass to their view animators.
 */
package com.selnevan.mobile.corecomponents.animation;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class AnimationInterpolators {

    public static final Interpolator fastOutSlowInInterpolator = new android.support.v4.view.animation.FastOutSlowInInterpolator();
    public static final Interpolator decelerateInterpolator = new DecelerateInterpolator();
    public static final Interpolator linearInterpolator = new LinearInterpolator();

}
