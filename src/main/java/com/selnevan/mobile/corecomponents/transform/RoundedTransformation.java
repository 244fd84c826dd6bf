/*
 * A Picasso transformation that redraws a bitmap as an antialiased rounded rectangle on a
 * transparent canvas of the same size. The source pixels are painted through a clamped shader.
 */
package com.selnevan.mobile.corecomponents.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class RoundedTransformation implements Transformation {
    private final int radius;
    private final int margin;

    // radius is the corner radius
    // margin is the inset from each edge
    public RoundedTransformation(final int radius, final int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public String key() {
        // Picasso uses this key when it caches transformed images, so instances with equal radius
        // and margin share cached results.
        return "rounded(radius=" + radius + ", margin=" + margin + ")";
    }

    @Override
    public Bitmap transform(final Bitmap source) {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // Each edge is inset by margin: a 100x80 source with margin 5 is filled from 5 to 95
        // across and 5 to 75 down, leaving a transparent 5-pixel border.
        RectF rect = new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // Picasso expects a transformation to recycle the source once it returns a different
        // bitmap.
        if (source != output)
            source.recycle();

        return output;
    }
}
