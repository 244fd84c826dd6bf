package com.selnevan.mobile.corecomponents.customcomponents;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.selnevan.mobile.corecomponents.CoreConfig;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    /**
     * Index 0 is width and index 1 is height, both including margins. The pair (0, 0) means
     * nothing has been measured yet.
     */
    private final int[] childDimensions = new int[2];
    private boolean childSizeSet;
    private int defaultChildSize = 100;

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    // Seeds the cached child size with the available extent and the default size
    // when nothing has been measured yet.
    private void cacheChildSize(int width, int height, boolean isVertical) {
        // Seeds only when both values are zero, so a real measurement is never overwritten.
        // Example: vertical with width 1080 gives {1080, 100}.
        if (childDimensions[0] == 0 && childDimensions[1] == 0) {
            if (isVertical) {
                childDimensions[0] = width;
                childDimensions[1] = defaultChildSize;
            } else {
                childDimensions[0] = defaultChildSize;
                childDimensions[1] = height;
            }
        }
    }

    private void logMeasureWarning(int child) {
        if (CoreConfig.debug) {
            Log.w("LinearLayoutManager", "Can't measure child #" + child + ", " +
                    "previously used dimensions will be reused." +
                    "To remove this message either use #setChildSize() method " +
                    "or don't run RecyclerView animations");
        }
    }

    /**
     * Measures the items one by one along the orientation until they fill the available
     * space. If they don't, the layout wraps its content (plus padding) in the non-exact
     * dimensions; otherwise the default measurement is used.
     */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler,
                  RecyclerView.State state,
                  int widthSpec,
                  int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        final boolean isExactWidth = widthMode == View.MeasureSpec.EXACTLY;
        final boolean isExactHeight = heightMode == View.MeasureSpec.EXACTLY;
        final int unspecified = unspecifiedSpec();

        if (!isExactWidth || !isExactHeight) { // Already exact: skip and save a little time!
            // if the width and height values are not exactly provided in the layout resource
            boolean isVertical = getOrientation() == LinearLayout.VERTICAL;

            cacheChildSize(widthSize, heightSize, isVertical);

            // Set desired dimensions
            int width = 0;
            int height = 0;

            recycler.clear();

            // get the number of views in the adapter
            final int itemCount = state.getItemCount();

            // number of items to measure
            final int childCount = getItemCount();

            for (int i = 0; i < childCount; i++) {
                if (isVertical) {
                    if (!childSizeSet) {

                        // Check when the count of the views in the layout changes when
                        // there is a change in the adapter
                        if (i < itemCount) {
                            // measure a child view
                            measureChild(recycler, i, widthSpec, unspecified, childDimensions);
                        } else {
                            // A position at or beyond the item count is not measured. The previous
                            // child's dimensions are counted again for it.
                            logMeasureWarning(i);
                        }
                    }

                    // Add the viewport height total of all views so far
                    height += childDimensions[1];
                    // Width comes from the first child
                    if (i == 0)
                        width = childDimensions[0];

                    // Stops as soon as the sum reaches the available size. Example: heightSize 500
                    // with 100-pixel children stops after the fifth child.
                    if (heightMode != View.MeasureSpec.UNSPECIFIED && height >= heightSize)
                        break;
                } else {
                    if (!childSizeSet) {

                        // Check when the count of the views in the layout changes when
                        // there is a change in the adapter
                        if (i < itemCount) {
                            measureChild(recycler, i, unspecified, heightSpec, childDimensions);
                        } else {
                            logMeasureWarning(i);
                        }
                    }

                    // Add the width total of all the view widths
                    width += childDimensions[0];
                    // Height comes from the first child
                    if (i == 0)
                        height = childDimensions[1];

                    if (width >= widthSize)
                        break;
                }
            }
            // If the items don't fill the available space along the orientation,
            // wrap the content and add the padding
            if ((isVertical && (height < heightSize || heightMode == View.MeasureSpec.UNSPECIFIED)) ||
                    (!isVertical && width < widthSize)) {
                // An exact dimension keeps its given size. Only the non-exact side becomes the
                // content size plus padding.
                setMeasuredDimension(isExactWidth ? widthSize : getPaddingLeft() + getPaddingRight() + width,
                        isExactHeight ? heightSize : getPaddingTop() + getPaddingBottom() + height);
            } else { // the items fill the viewport
                super.onMeasure(recycler, state, widthSpec, heightSpec);
            }
        } else { // The width and height sizes are exactly specified
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                              int heightSpec, int[] measuredDimension) {
        View view = recycler.getViewForPosition(position);

        RecyclerView.LayoutParams p =
                (RecyclerView.LayoutParams) view.getLayoutParams();
        int childWidthSpec = getChildMeasureSpec(
                View.MeasureSpec.getSize(widthSpec),
                getPaddingLeft() + getPaddingRight() + p.leftMargin + p.rightMargin + getLeftDecorationWidth(view) + getRightDecorationWidth(view),
                p.width,
                canScrollHorizontally());
        int childHeightSpec = getChildMeasureSpec(
                View.MeasureSpec.getSize(heightSpec),
                getPaddingTop() + getPaddingBottom() + p.topMargin + p.bottomMargin + getTopDecorationHeight(view) + getBottomDecorationHeight(view),
                p.height,
                canScrollVertically());
        // Overwrites measuredDimension, so the shared cache always holds the most recently
        // measured child.
        view.measure(childWidthSpec, childHeightSpec);

        // Decorated width plus horizontal margins
        measuredDimension[0] = getDecoratedMeasuredWidth(view) +
                p.leftMargin + p.rightMargin;
        // Decorated height plus vertical margins
        measuredDimension[1] = getDecoratedMeasuredHeight(view) +
                p.bottomMargin + p.topMargin;

        // Recycle the view - removes it from the layout and adds it to a cache to be reused
        recycler.recycleView(view);
    }

    /**
     * A zero size with UNSPECIFIED lets the child take its natural size along the scrolling
     * direction.
     */
    public static int unspecifiedSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * Resets the cached dimensions when the orientation changes.
     */
    @Override
    public void setOrientation(int orientation) {
        // childDimensions is still null if this runs during the superclass constructor, before
        // field initialisers have run. Clearing it before the super call makes the next measure
        // re-seed for the new orientation.
        if (childDimensions != null && getOrientation() != orientation) {
            childDimensions[0] = 0;
            childDimensions[1] = 0;
        }

        super.setOrientation(orientation);
    }
}
