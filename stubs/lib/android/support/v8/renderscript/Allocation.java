// Stand-in for the RenderScript support library's Allocation: a two-dimensional buffer of ARGB pixels.
package android.support.v8.renderscript;

import android.graphics.Bitmap;

public class Allocation {

    public enum MipmapControl {
        MIPMAP_NONE, MIPMAP_FULL, MIPMAP_ON_SYNC_TO_TEXTURE
    }

    private final Type type;
    final int[] pixels;

    private Allocation(Type type) {
        this.type = type;
        this.pixels = new int[type.getX() * type.getY()];
    }

    /**
     * Copies the bitmap's pixels in.
     */
    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap, MipmapControl mipmaps, int usage) {
        // The rs, mipmaps and usage arguments are ignored in this stub, unlike RenderScript, which
        // can build mipmap levels from them.
        Allocation allocation = new Allocation(new Type(Element.U8_4(rs), bitmap.getWidth(), bitmap.getHeight()));
        bitmap.getPixels(allocation.pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return allocation;
    }

    public static Allocation createTyped(RenderScript rs, Type type) {
        return new Allocation(type);
    }

    public Type getType() {
        return type;
    }

    /**
     * The bitmap must have the allocation's size.
     */
    public void copyTo(Bitmap bitmap) {
        if (bitmap.getWidth() != type.getX() || bitmap.getHeight() != type.getY()) {
            throw new IllegalArgumentException("Cannot update allocation from bitmap, sizes mismatch");
        }
        bitmap.setPixels(pixels, 0, type.getX(), 0, 0, type.getX(), type.getY());
    }

    /**
     * Nothing native is held here, so there is nothing to release.
     */
    public void destroy() {
    }
}
