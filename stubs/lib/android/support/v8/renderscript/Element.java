// Stand-in for the RenderScript support library's Element: the type of one cell of an Allocation.
package android.support.v8.renderscript;

public class Element {

    private final int bytesPerCell;

    private Element(int bytesPerCell) {
        this.bytesPerCell = bytesPerCell;
    }

    /**
     * Four unsigned bytes per cell, as in an ARGB_8888 bitmap.
     */
    public static Element U8_4(RenderScript rs) {
        // The rs argument is ignored here; the library builds the element in that context.
        return new Element(4);
    }

    public int getBytesSize() {
        return bytesPerCell;
    }
}
