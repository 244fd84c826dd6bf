// Stand-in for the FlexibleDivider library's FlexibleDividerDecoration: a RecyclerView.ItemDecoration that spaces items and draws dividers between them.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    public interface VisibilityProvider {

        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    private static final int DEFAULT_SIZE = 2;

    protected final Paint paint;
    protected final Drawable drawable;
    protected final int size;
    protected final VisibilityProvider visibilityProvider;

    protected FlexibleDividerDecoration(Builder<?> builder) {
        if (builder.colorSet) {
            paint = new Paint();
            paint.setColor(builder.color);
            drawable = null;
        } else {
            paint = null;
            TypedArray attributes = builder.context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
            drawable = attributes.getDrawable(0);
            attributes.recycle();
        }
        size = builder.size >= 0 ? builder.size : defaultSize(drawable);
        visibilityProvider = builder.visibilityProvider;
    }

    private int defaultSize(Drawable divider) {
        if (divider == null) {
            return DEFAULT_SIZE;
        }
        int intrinsic = isHorizontal() ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        return intrinsic > 0 ? intrinsic : DEFAULT_SIZE;
    }

    /**
     * True for dividers drawn below items, false for dividers drawn to their right.
     */
    abstract boolean isHorizontal();

    /**
     * The last row (horizontal dividers) or the last column (vertical dividers) gets no divider.
     */
    private boolean isLast(int position, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int count = adapter != null ? adapter.getItemCount() : 0;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            int spanCount = grid.getSpanCount();
            if (isHorizontal()) {
                return lookup.getSpanGroupIndex(position, spanCount) == lookup.getSpanGroupIndex(count - 1, spanCount);
            }
            return lookup.getSpanIndex(position, spanCount) + lookup.getSpanSize(position) >= spanCount;
        }
        return position == count - 1;
    }

    private boolean skip(int position, RecyclerView parent) {
        return position == RecyclerView.NO_POSITION
                || (visibilityProvider != null && visibilityProvider.shouldHideDivider(position, parent))
                || isLast(position, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (skip(position, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (isHorizontal()) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        Rect bounds = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (skip(position, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int translationX = Math.round(child.getTranslationX());
            int translationY = Math.round(child.getTranslationY());
            if (isHorizontal()) {
                int top = child.getBottom() + params.bottomMargin + translationY;
                bounds.set(child.getLeft() + translationX, top, child.getRight() + translationX, top + size);
            } else {
                int left = child.getRight() + params.rightMargin + translationX;
                bounds.set(left, child.getTop() + translationY, left + size, child.getBottom() + translationY);
            }
            if (paint != null) {
                canvas.drawRect(bounds, paint);
            } else if (drawable != null) {
                drawable.setBounds(bounds);
                drawable.draw(canvas);
            }
        }
    }

    public static class Builder<T extends Builder> {

        final Context context;
        int color;
        boolean colorSet;
        int size = -1;
        VisibilityProvider visibilityProvider;

        public Builder(Context context) {
            this.context = context;
        }

        @SuppressWarnings("unchecked")
        public T color(int color) {
            this.color = color;
            this.colorSet = true;
            return (T) this;
        }

        /**
         * The divider's thickness, from a dimension resource.
         */
        @SuppressWarnings("unchecked")
        public T sizeResId(int sizeId) {
            this.size = context.getResources().getDimensionPixelSize(sizeId);
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T visibilityProvider(VisibilityProvider provider) {
            this.visibilityProvider = provider;
            return (T) this;
        }
    }
}
