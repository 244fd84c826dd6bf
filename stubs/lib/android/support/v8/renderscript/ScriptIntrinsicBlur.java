// Stand-in for the RenderScript support library's ScriptIntrinsicBlur: a Gaussian blur of the input allocation, done in plain Java.
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {

    private float radius = 5f;
    private Allocation input;

    private ScriptIntrinsicBlur() {
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        // Only four-byte elements pass here; the support library's ScriptIntrinsicBlur also
        // accepts a single-byte U8 element.
        if (element.getBytesSize() != 4) {
            throw new IllegalArgumentException("Unsupported element type.");
        }
        return new ScriptIntrinsicBlur();
    }

    /**
     * The radius must be above 0 and at most 25.
     */
    public void setRadius(float radius) {
        if (radius <= 0 || radius > 25) {
            throw new IllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        this.radius = radius;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    /**
     * Blurs the input into the output, first along rows and then along columns, with a Gaussian
     * kernel of the radius; pixels beyond the edges repeat the edge pixel.
     */
    public void forEach(Allocation output) {
        if (input == null) {
            throw new IllegalStateException("Input allocation is not set");
        }
        int width = input.getType().getX();
        int height = input.getType().getY();
        if (output.getType().getX() != width || output.getType().getY() != height) {
            throw new IllegalArgumentException("Input and output allocations differ in size");
        }
        // The blur runs synchronously here, so output is filled when forEach returns; the library
        // queues the kernel, and copying the output waits for it.
        float[] kernel = kernel(radius);
        int[] temp = new int[width * height];
        blur(input.pixels, temp, width, height, kernel, true);
        blur(temp, output.pixels, width, height, kernel, false);
    }

    private static float[] kernel(float radius) {
        int reach = (int) Math.ceil(radius);
        float sigma = 0.4f * radius + 0.6f;
        float[] kernel = new float[2 * reach + 1];
        float sum = 0f;
        for (int i = -reach; i <= reach; i++) {
            float value = (float) Math.exp(-(i * i) / (2.0 * sigma * sigma));
            kernel[i + reach] = value;
            sum += value;
        }
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= sum;
        }
        return kernel;
    }

    private static void blur(int[] in, int[] out, int width, int height, float[] kernel, boolean horizontal) {
        int reach = kernel.length / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float a = 0f;
                float r = 0f;
                float g = 0f;
                float b = 0f;
                for (int k = -reach; k <= reach; k++) {
                    int sx = horizontal ? Math.min(width - 1, Math.max(0, x + k)) : x;
                    int sy = horizontal ? y : Math.min(height - 1, Math.max(0, y + k));
                    int pixel = in[sy * width + sx];
                    float weight = kernel[k + reach];
                    a += ((pixel >>> 24) & 0xFF) * weight;
                    r += ((pixel >> 16) & 0xFF) * weight;
                    g += ((pixel >> 8) & 0xFF) * weight;
                    b += (pixel & 0xFF) * weight;
                }
                out[y * width + x] = (clamp(a) << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
            }
        }
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }

    /**
     * Nothing native is held here, so there is nothing to release.
     */
    public void destroy() {
    }
}
