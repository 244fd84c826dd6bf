package com.selnevan.mobile.corecomponents.customcomponents;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.DrawableRes;
import android.support.design.widget.CoordinatorLayout.DefaultBehavior;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.selnevan.mobile.corecomponents.animation.AnimationInterpolators;

/**
 * The design library's FAB behavior stays the default for this subclass inside a
 * CoordinatorLayout.
 */
@DefaultBehavior(android.support.design.widget.FloatingActionButton.Behavior.class)
public class FloatingActionButton extends android.support.design.widget.FloatingActionButton {

    private boolean visible;

    public FloatingActionButton(Context context)
    {
        this(context,null);
    }

    public FloatingActionButton(Context context,AttributeSet attrs)
    {
        this(context,attrs,0);
    }

    public FloatingActionButton(Context context,AttributeSet attrs,int defStyleAttr)
    {
        super(context,attrs,defStyleAttr);
        visible = getVisibility() == View.VISIBLE;
    }

    /**
     * force reapplies the state even when it is unchanged and skips waiting for layout. With
     * animate false, only the flag is recorded and the view does not move. useAnimation picks the
     * slide path (true) or the scale and fade path (false).
     */
    final void animateVisibility(final boolean visible,final boolean animate,final boolean force,final boolean useAnimation)
    {
        if (this.visible != visible || force) {
            this.visible = visible;
            final int height = getHeight();
            // When forced before layout, height is 0 and the hidden offset is just the bottom
            // margin.
            if ((height == 0) && !force) {
                ViewTreeObserver vto = getViewTreeObserver();
                if (vto.isAlive()) {
                    // Not laid out yet: retry right before the next draw
                    vto.addOnPreDrawListener(new FabVisibilityPreDrawListener(this,visible,animate,useAnimation));
                    return;
                }
            }
            // The hidden offset is the height plus the bottom margin, e.g. 56 + 16 = 72 px below
            // the resting spot.
            int toOffset = (height + getMarginBottom());
            final int to = visible ? 0 : toOffset;
            final float oldY = getTranslationY();
            if (animate) {
                if (useAnimation) {
                    // A gone button is first placed below its resting position and slides in from there
                    if (getVisibility() == View.GONE && visible) {
                        setTranslationY(toOffset);
                        setVisibility(View.VISIBLE);
                        animate().translationY(0).setDuration(200).setInterpolator(AnimationInterpolators.fastOutSlowInInterpolator);
                    } else {
                        animate().translationY(to).setDuration(200).setInterpolator(AnimationInterpolators.fastOutSlowInInterpolator);
                    }
                } else {
                    // Only an exact match after truncation takes the slide path, e.g. 72.0 or 72.9
                    // for an offset of 72. Any other translation scales and fades.
                    if ((int)oldY == toOffset) {
                        // Scrolled away: slide back in to 0, animated
                        animate().translationY(0).setDuration(200).setInterpolator(AnimationInterpolators.fastOutSlowInInterpolator);
                    } else if (visible) {
                        animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(200).setInterpolator(AnimationInterpolators.fastOutSlowInInterpolator);
                    } else {
                        animate().scaleX(0.0f).scaleY(0.0f).alpha(0.0f).setDuration(200).setInterpolator(AnimationInterpolators.fastOutSlowInInterpolator);
                    }
                }
            }
        }
    }

    private int getMarginBottom()
    {
        int marginBottom = 0;
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginBottom = ((ViewGroup.MarginLayoutParams)layoutParams).bottomMargin;
        }
        return marginBottom;
    }

    public void a()
    {
        // Both a() and b() here go through the scale and fade path, since useAnimation is false.
        animateVisibility(true,true,false,false);
    }

    public void hideAndSetIcon(@DrawableRes int resId)
    {
        b();
        // The updater runs 240 ms later, after the 200 ms hide animation started by b().
        postDelayed(new FabImageUpdater(this,resId),240);
    }

    public void hideAndResize(int backgroundColor,int newColor)
    {
        b();
        // Same 240 ms delay as hideAndSetIcon, so the colour change follows the 200 ms hide.
        postDelayed(new FabColorUpdater(this,backgroundColor,newColor),240);
    }

    public void animateShow(boolean animate)
    {
        // The public show and hide entry points always use the slide path.
        animateVisibility(true,animate,false,true);
    }

    public void b()
    {
        animateVisibility(false,true,false,false);
    }

    public void animateHide(boolean animate)
    {
        animateVisibility(false,animate,false,true);
    }

    public void show()
    {
        animateShow(true);
    }

    public void hide()
    {
        animateHide(true);
    }

    /**
     * Shows the button again at full size after hideAndSetIcon or hideAndResize changed it.
     */
    public void refresh()
    {
        a();
    }

    /**
     * Swaps the icon at once, without the hide and show of hideAndSetIcon.
     */
    public void changeIcon(@DrawableRes int resId)
    {
        setImageResource(resId);
    }

    public void setColors(int backgroundColor,int rippleColor)
    {
        setBackgroundTintList(ColorStateList.valueOf(backgroundColor));
        setRippleColor(rippleColor);
    }

    /**
     * For screens where the button has no action: it stops taking taps and shrinks away.
     */
    public void disable()
    {
        setEnabled(false);
        b();
    }

    /**
     * Undoes disable() and the scale and fade of a() and b(): the button takes taps again at full
     * size, at whatever position show() and hide() gave it.
     */
    public void reset()
    {
        setEnabled(true);
        animate().cancel();
        setScaleX(1.0f);
        setScaleY(1.0f);
        setAlpha(1.0f);
    }
}
