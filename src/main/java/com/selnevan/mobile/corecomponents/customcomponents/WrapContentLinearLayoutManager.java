package com.selnevan.mobile.corecomponents.customcomponents;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.dr;
import android.support.v7.widget.du;
import android.support.v7.widget.dz;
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
    public void a(du recycler,
                  dz state,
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
            boolean isVertical = g() == LinearLayout.VERTICAL;

            cacheChildSize(widthSize, heightSize, isVertical);

            // Set desired dimensions
            int width = 0;
            int height = 0;

            recycler.a();

            // get the number of views in the adapter
            final int itemCount = state.e();

            // number of items to measure
            final int childCount = D();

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
                    if (height >= heightSize)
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
            if ((isVertical && height < heightSize) ||
                    (!isVertical && width < widthSize)) {
                // An exact dimension keeps its given size. Only the non-exact side becomes the
                // content size plus padding.
                c(isExactWidth ? widthSize : y() + A() + width,
                        isExactHeight ? heightSize : z() + B() + height);
            } else { // the items fill the viewport
                super.a(recycler, state, widthSpec, heightSpec);
            }
        } else { // The width and height sizes are exactly specified
            super.a(recycler, state, widthSpec, heightSpec);
        }
    }

    private void measureChild(du recycler, int position, int widthSpec,
                              int heightSpec, int[] measuredDimension) {
        View view = recycler.c(position);

        dr p =
                (dr) view.getLayoutParams();
        int childWidthSpec = a(
                widthSpec,
                y() + A() + p.leftMargin + p.rightMargin + n(view) + m(view),
                p.width,
                e());
        int childHeightSpec = a(
                heightSpec,
                z() + B() + p.topMargin + p.bottomMargin + k(view) + l(view),
                p.height,
                f());
        // Overwrites measuredDimension, so the shared cache always holds the most recently
        // measured child.
        view.measure(childWidthSpec, childHeightSpec);

        // Decorated width plus horizontal margins
        measuredDimension[0] = e(view) +
                p.leftMargin + p.rightMargin;
        // Decorated height plus vertical margins
        measuredDimension[1] = f(view) +
                p.bottomMargin + p.topMargin;

        // Recycle the view - removes it from the layout and adds it to a cache to be reused
        recycler.a(view);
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
    public void b(int orientation) {
        // childDimensions is still null if this runs during the superclass constructor, before
        // field initialisers have run. Clearing it before the super call makes the next measure
        // re-seed for the new orientation.
        if (childDimensions != null && g() != orientation) {
            childDimensions[0] = 0;
            childDimensions[1] = 0;
        }

        super.b(orientation);
    }
}
