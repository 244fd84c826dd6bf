/*
 * Slides a toolbar up out of view and back down with a 200 ms translationY animation. show, hide,
 * animateShow and animateHide all route into animateVisibility, which tracks the requested state
 * in visible and ignores repeated requests unless forced. If the toolbar has no height yet, the
 * request goes to a ToolbarPreDrawListener to be retried before the next draw.
 */
package com.selnevan.mobile.corecomponents.customcomponents;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.selnevan.mobile.corecomponents.ThemeAttrs;
import com.selnevan.mobile.corecomponents.animation.AnimationInterpolators;

public class HidingToolbar extends Toolbar {

    /**
     * Starts true, so the toolbar counts as shown until hide is called, whatever its initial
     * visibility.
     */
    private boolean visible = true;

    public HidingToolbar(Context context) {
        this(context,null);
    }

    public HidingToolbar(Context context,@Nullable AttributeSet attrs) {
        this(context,attrs,ThemeAttrs.toolbarStyle);
    }

    public HidingToolbar(Context context,@Nullable AttributeSet attrs,int defStyleAttr) 	{
        super(context,attrs,defStyleAttr);
    }

    final void animateVisibility(final boolean visible,final boolean animate,final boolean force,final boolean useAnimation)
    {
        // visible is updated before the size check, so a deferred request already counts as the
        // current state.
        if (this.visible != visible || force) {
            this.visible = visible;
            final int height = getHeight();
            // force skips the deferral and animates with whatever height there is; if the observer
            // is no longer alive, the code falls through with height 0.
            if ((height == 0) && !force) {
                ViewTreeObserver vto = getViewTreeObserver();
                if (vto.isAlive()) {
                    // Not laid out yet: retry right before the next draw
                    vto.addOnPreDrawListener(new ToolbarPreDrawListener(this,visible,animate,useAnimation));
                    return;
                }
            }
            getTranslationY();
            // Negative because the toolbar moves up by its height plus its top margin. Example: a
            // height of 56 and a margin of 8 give -64.
            int toOffset = -(height + getMarginTop());
            final int to = visible ? 0 : toOffset;
            if (useAnimation) {
                // A gone toolbar is first placed above its resting position and slides in from there
                if (getVisibility() == View.GONE && visible) {
                    setTranslationY(toOffset);
                    setVisibility(View.VISIBLE);
                    animate().translationY(0).setDuration(200).setInterpolator(AnimationInterpolators.fastOutSlowInInterpolator);
                } else {
                    // Runs from wherever the toolbar currently sits, so reversing direction
                    // partway through continues from the current position.
                    animate().translationY(to).setDuration(200).setInterpolator(AnimationInterpolators.fastOutSlowInInterpolator);
                }
            }
        }
    }

    private int getMarginTop()
    {
        int marginTop = 0;
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginTop = ((ViewGroup.MarginLayoutParams)layoutParams).topMargin;
        }
        return marginTop;
    }

    public void animateShow(boolean animate)
    {
        animateVisibility(true,animate,false,true);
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
}
