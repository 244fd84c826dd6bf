/*
 * Pans and zooms an image across the view frame by frame, using transitions from a KenBurnsView
 * TransitionGenerator, and stops animating when the image is cleared or the view is hidden. The
 * image setters refresh the drawable's intrinsic bounds and start a transition, and onSizeChanged
 * records the view size. onDraw advances the elapsed time, asks the current Transition for its
 * interpolated rectangle, turns that rectangle into an image matrix and schedules the next frame.
 * A transition starts only once the view has a nonzero size, and pause and resume freeze and
 * restart the clock.
 */
package com.selnevan.mobile.corecomponents.customcomponents;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.flaviofaria.kenburnsview.KenBurnsView.TransitionListener;
import com.flaviofaria.kenburnsview.RandomTransitionGenerator;
import com.flaviofaria.kenburnsview.Transition;
import com.flaviofaria.kenburnsview.TransitionGenerator;

public class NullableKenBurnsView extends ImageView {

    private final Matrix matrix = new Matrix();
    private TransitionGenerator transitionGenerator = new RandomTransitionGenerator();
    private final RectF viewBounds = new RectF();
    /**
     * Milliseconds into the current transition; paused time is not counted because resume resets
     * lastFrameTime.
     */
    private long elapsedTime;
    private long lastFrameTime;
    private Transition currentTransition;
    private boolean paused;
    private boolean autoStart = true;
    private TransitionListener transitionListener;
    /**
     * Null until the first updateDrawableBounds call; keeps the previous size when no drawable is
     * set.
     */
    private RectF drawableBounds;
    /**
     * Written only by setImageBitmap; the other setters read it, so after setImageBitmap(null)
     * they keep pausing until a non-null bitmap is set.
     */
    private boolean hasNoImage;

    public NullableKenBurnsView(Context context)
    {
        this(context,null);
    }

    public NullableKenBurnsView(Context context,AttributeSet attrs)
    {
        this(context,attrs,0);
    }

    public NullableKenBurnsView(Context context,AttributeSet attrs,int defStyle)
    {
        super(context,attrs,defStyle);
        // Calls super directly because the override below ignores every scale type; matrix mode
        // lets setImageMatrix place the image.
        super.setScaleType(ScaleType.MATRIX);
    }

    private void setViewSize(float width,float height)
    {
        viewBounds.set(0,0,width,height);
    }

    private void notifyTransitionStart(Transition currentTransition)
    {
        if (transitionListener != null && currentTransition != null) {
            transitionListener.onTransitionStart(currentTransition);
        }
    }

    private void notifyTransitionEnd(Transition currentTransition)
    {
        if (transitionListener != null && currentTransition != null) {
            transitionListener.onTransitionEnd(currentTransition);
        }
    }

    private void startNextTransition()
    {
        // Without a view size the generator has no target rectangle, so the start waits for
        // startWhenSized.
        if (!hasViewBounds()) {
            return;
        }
        currentTransition = transitionGenerator.generateNextTransition(drawableBounds,viewBounds);
        elapsedTime = 0;
        // Restarts the frame clock so the new transition counts from now.
        lastFrameTime = System.currentTimeMillis();
        notifyTransitionStart(currentTransition);
    }

    private boolean hasViewBounds()
    {
        return !viewBounds.isEmpty();
    }

    private void updateDrawableBounds()
    {
        if (drawableBounds == null) {
            drawableBounds = new RectF();
        }
        Drawable drawable = getDrawable();
        // A drawable with no intrinsic size reports -1, which leaves the bounds empty, so onDraw
        // keeps calling this method on each frame.
        if (drawable != null) {
            drawableBounds.set(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
        }
    }

    private void restartTransition()
    {
        updateDrawableBounds();
        // startNextTransition does nothing until the view has a size; startWhenSized starts the
        // transition later.
        if (autoStart) {
            startNextTransition();
        }
    }

    public void startWhenSized()
    {
        int width = getWidth();
        int height = getHeight();
        // Zero in either dimension means the view is not laid out yet; onSizeChanged calls this
        // method again once it is.
        if (width != 0 && height != 0) {
            setViewSize(width,height);
            updateDrawableBounds();
            startNextTransition();
        }
    }

    public void pause()
    {
        this.paused = true;
    }

    public void resume()
    {
        this.paused = false;
        // Resetting the clock keeps the paused span out of elapsedTime, and invalidate restarts
        // the frame loop that stopped while paused.
        lastFrameTime = System.currentTimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas)
    {
        Drawable drawable = getDrawable();
        // No postInvalidateDelayed is scheduled on this path, so the frame loop stops until resume
        // or a new image triggers a draw.
        if (paused || drawable == null) {
            super.onDraw(canvas);
            return;
        }
        // Empty bounds are refreshed, and this frame draws without changing the matrix; the frame
        // posted below can then animate.
        if (drawableBounds.isEmpty()) {
            updateDrawableBounds();
        } else if (hasViewBounds()) {
            // Created here if the image arrived before the view had a size.
            if (currentTransition == null) {
                startNextTransition();
            }
            // A transition with no destination rectangle is reported as ended on each frame,
            // without moving the image.
            if (currentTransition.getDestinyRect() == null) {
                notifyTransitionEnd(currentTransition);
            } else {
                // Adds the wall time since the last frame, so the speed does not depend on the
                // frame rate.
                elapsedTime += System.currentTimeMillis() - lastFrameTime;
                RectF interpolatedRect = currentTransition.getInterpolatedRect(elapsedTime);
                float xScale = drawableBounds.width() / interpolatedRect.width();
                float yScale = drawableBounds.height() / interpolatedRect.height();
                // Example: a 1000x800 drawable, a 500x400 rectangle and a 250x200 view give xScale
                // 2 and yScale 2, so scale is 2, then 2 × 250/500 = 1.
                float scale = Math.min(xScale,yScale);
                scale *= viewBounds.width() / interpolatedRect.width();
                float dx = scale * (drawableBounds.centerX() - interpolatedRect.left);
                float dy = scale * (drawableBounds.centerY() - interpolatedRect.top);
                matrix.reset();
                // Moves the drawable's center to the origin, scales about it, then shifts by dx
                // and dy.
                matrix.postTranslate(-drawableBounds.width() / 2,-drawableBounds.height() / 2);
                matrix.postScale(scale,scale);
                matrix.postTranslate(dx,dy);
                setImageMatrix(matrix);
                // When the duration has run out, the next transition starts from the current
                // bounds with its clock reset.
                if (elapsedTime >= currentTransition.getDuration()) {
                    notifyTransitionEnd(currentTransition);
                    startNextTransition();
                }
            }
        }
        lastFrameTime = System.currentTimeMillis();
        // 1000 / 60 in integer arithmetic is 16 ms, so frames are requested about every 16 ms
        // while drawing is neither paused nor empty.
        postInvalidateDelayed(1000 / 60);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w,int h,int oldw,int oldh)
    {
        super.onSizeChanged(w,h,oldw,oldh);
        startWhenSized();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap)
    {
        // A null bitmap marks the view as empty and pauses it instead of restarting.
        hasNoImage = bitmap == null;
        super.setImageBitmap(bitmap);
        if (!hasNoImage) {
            restartTransition();
        } else {
            pause();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable)
    {
        super.setImageDrawable(drawable);
        if (!hasNoImage) {
            restartTransition();
        } else {
            pause();
        }
    }

    @Override
    public void setImageResource(int resId)
    {
        super.setImageResource(resId);
        if (!hasNoImage) {
            restartTransition();
        } else {
            pause();
        }
    }

    @Override
    public void setImageURI(Uri uri)
    {
        super.setImageURI(uri);
        if (!hasNoImage) {
            restartTransition();
        } else {
            pause();
        }
    }

    @Override
    public void setScaleType(ScaleType scaleType)
    {
        // This class automatically sets the ScaleType.MATRIX. Therefore trying
        // to set other values has no effect.
        return;
    }

    public void setTransitionGenerator(TransitionGenerator transition)
    {
        this.transitionGenerator = transition;
        // Starts a transition with the new generator at once if the view already has a size.
        startNextTransition();
    }

    public void setTransitionListener(TransitionListener transitionListener)
    {
        this.transitionListener = transitionListener;
    }

    @Override
    public void setVisibility(int visibility)
    {
        super.setVisibility(visibility);
        // Any value other than VISIBLE pauses, so INVISIBLE and GONE both stop the frame loop;
        // VISIBLE resumes it and redraws.
        switch (visibility) {
            case VISIBLE:
                resume();
                break;
            default:
                pause();
                break;
        }
    }
}
