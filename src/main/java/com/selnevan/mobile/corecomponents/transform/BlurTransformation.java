package com.selnevan.mobile.corecomponents.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Allocation.MipmapControl;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that returns a blurred copy of the loaded bitmap. The context is kept
 * only to create the RenderScript instance.
 */
public class BlurTransformation implements Transformation {
	private final float radius;
	Context context;

	public BlurTransformation(float radius, Context context) {
		this.radius = radius;
		this.context = context;
	}

	@Override
	public String key() {
		// The radius is part of the cache key, so bitmaps blurred with different radii are cached
		// separately.
		return "blurred(radius=" + radius + ")";
	}

	@Override
	public Bitmap transform(Bitmap source) {
		// ARGB_8888 stores four bytes per pixel, which matches the U8_4 element used by the blur
		// script.
		Bitmap blurredBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
	
		// Initialize RenderScript
		RenderScript rs = RenderScript.create(context);
	
		// Create an Allocation for the source bitmap -- this will be used to feed
		// data into ScriptIntrinsicBlur
		Allocation inAlloc = Allocation.createFromBitmap(rs, source, MipmapControl.MIPMAP_NONE, 1);
	
		// Create another Allocation for the blurred image. It will be based on the
		// results of the ScriptIntrinsicBlur operation
		Allocation outAlloc = Allocation.createTyped(rs, inAlloc.getType());

		// ScriptIntrinsicBlur accepts a radius above 0 and at most 25; setRadius rejects values
		// outside that range.
		ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
	
		// Configure and run the ScriptIntrinsicBlur operation
		blurScript.setRadius(radius);
		blurScript.setInput(inAlloc);
		blurScript.forEach(outAlloc);

		// Finally, copy the modified Bitmap data (stored in the Allocation) into
		// the output bitmap
		outAlloc.copyTo(blurredBitmap);
		inAlloc.destroy();
		outAlloc.destroy();
		blurScript.destroy();
		rs.destroy();

		// Picasso requires the source to be recycled when a different bitmap is returned. The
		// source must never be recycled if it is the bitmap being returned.
		if (source != blurredBitmap)
			source.recycle();
		
		return blurredBitmap;
	}
}
