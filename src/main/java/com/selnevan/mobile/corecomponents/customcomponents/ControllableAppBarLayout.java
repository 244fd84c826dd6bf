/*
 * Lets callers collapse an app bar in code by recording the request and replaying it once the view
 * has drawn and been laid out. collapse stores a pending action and requests layout. onLayout, or
 * the first onDraw, hands it to applyPendingAction, which drives the cached CoordinatorLayout
 * behavior and then clears the request. onAttachedToWindow supplies the parent reference and
 * onMeasure the behavior, so both must run before an action is applied.
 */
package com.selnevan.mobile.corecomponents.customcomponents;

import android.content.Context;
import android.graphics.Canvas;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.AppBarLayout.Behavior;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;

import java.lang.ref.WeakReference;

public class ControllableAppBarLayout extends AppBarLayout {

    /**
     * Weak so this view does not keep its parent alive; each action method returns early once the
     * parent has been collected.
     */
    private WeakReference<CoordinatorLayout> coordinatorRef;
    private Behavior behavior;
    /**
     * The request waiting for a drawn, sized view; NONE means nothing to do. A second collapse
     * call made before the first is applied replaces it.
     */
    private ExpandState pendingAction = ExpandState.NONE;
    /**
     * Set by the first onDraw; until then onLayout applies nothing.
     */
    private boolean drawn = false;

    public ControllableAppBarLayout(Context context) {
        super(context);
    }

    public ControllableAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both checks are needed, because onMeasure reads the behavior from
        // CoordinatorLayout.LayoutParams and each action passes the parent to that behavior.
        if (!(getLayoutParams() instanceof CoordinatorLayout.LayoutParams) ||
                !(getParent() instanceof CoordinatorLayout)) {
            throw new IllegalStateException("ControllableAppBarLayout must be a direct child of CoordinatorLayout.");
        }
        coordinatorRef = new WeakReference<>((CoordinatorLayout) getParent());
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        if (!drawn) {
            drawn = true;
            if (pendingAction != ExpandState.NONE) {
                applyPendingAction();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Skips zero-width and zero-height layouts, since collapse distances come from
        // getHeight().
        if (r - l > 0 && b - t > 0) {
            if (drawn && pendingAction != ExpandState.NONE) {
                applyPendingAction();
            }
        }
    }

    private synchronized void applyPendingAction() {
        switch (pendingAction) {
            case EXPAND:
                expandNow();
                break;
            case EXPAND_WITH_ANIMATION:
                flingExpand();
                break;
            case COLLAPSE:
                collapseNow();
                break;
            case COLLAPSE_WITH_ANIMATION:
                flingCollapse();
                break;
        }
        // Cleared after the switch so a later layout pass does not repeat the action.
        pendingAction = ExpandState.NONE;
    }

    private void collapseNow()
    {
        if (coordinatorRef.get() == null) {
            return;
        }
        // Feeds a pre-scroll of the full view height, so the behavior moves the bar up by as much
        // as it can scroll; the two-element array only receives the consumed amounts.
        behavior.onNestedPreScroll(coordinatorRef.get(),this,null,0,getHeight(),new int[] {
            0,0
        });
    }

    private void flingCollapse()
    {
        if (coordinatorRef.get() == null) {
            return;
        }
        behavior.onNestedFling(coordinatorRef.get(),this,null,0,getHeight(),true);
    }

    private void expandNow()
    {
        if (coordinatorRef.get() == null) {
            return;
        }
        behavior.setTopAndBottomOffset(0);
    }

    private void flingExpand()
    {
        if (coordinatorRef.get() == null) {
            return;
        }
        // Flings upward with five times the height as the velocity, with consumed false. Example:
        // a 200 px bar flings at -1000.
        behavior.onNestedFling(coordinatorRef.get(),this,null,0,-getHeight() * 5,false);
    }

    public void collapse(boolean animate)
    {
        pendingAction = animate ? ExpandState.COLLAPSE_WITH_ANIMATION : ExpandState.COLLAPSE;
        // The layout this requests reaches onLayout, which applies the stored action if the view
        // has already drawn.
        requestLayout();
    }

    public void collapseWithoutAnimation()
    {
        collapse(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        // Cached only once; the cast requires the layout params to hold an AppBarLayout.Behavior.
        if (behavior == null) {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams)getLayoutParams();
            CoordinatorLayout.Behavior behaviorBase = lp.getBehavior();
            behavior = (Behavior)behaviorBase;
        }
    }
}
