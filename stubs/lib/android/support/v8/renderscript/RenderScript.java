// Stand-in for the RenderScript support library's RenderScript context: the scripts here run in plain Java, so it only carries the context.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {

    private final Context context;

    private RenderScript(Context context) {
        this.context = context;
    }

    public static RenderScript create(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context is null");
        }
        return new RenderScript(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /**
     * Nothing native is held here, so there is nothing to release.
     */
    public void destroy() {
    }
}
