// Stand-in for the Hoko deep-linking library's entry point: set up once with the app's token, then routes are mapped on its route table.
package com.hokolinks;

import android.content.Context;

import com.hokolinks.a.Routes;

public class a_2 {

    private static Context context;
    private static String token;
    private static final Routes routes = new Routes();

    /**
     * A later call (a new application instance in the same process) replaces the earlier setup.
     */
    public static synchronized void a(Context context, String token) {
        a_2.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        a_2.token = token;
    }

    public static Routes a() {
        return routes;
    }
}
