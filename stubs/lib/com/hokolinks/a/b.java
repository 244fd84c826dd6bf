// Stand-in for the Hoko deep-linking library's deep link: the matched route with its route and query parameters.
package com.hokolinks.a;

import java.util.Collections;
import java.util.Map;

public class b {

    private final String route;
    private final Map<String, Object> routeParameters;
    private final Map<String, Object> queryParameters;

    public b(String route, Map<String, Object> routeParameters, Map<String, Object> queryParameters) {
        this.route = route;
        this.routeParameters = Collections.unmodifiableMap(routeParameters);
        this.queryParameters = Collections.unmodifiableMap(queryParameters);
    }

    /**
     * The values of the route's ':name' segments, keyed by name.
     */
    public Map<String, Object> b() {
        return routeParameters;
    }

    /**
     * The link's query parameters.
     */
    public Map<String, Object> c() {
        return queryParameters;
    }

    @Override
    public String toString() {
        return "deeplink{route=" + route + ", routeParameters=" + routeParameters + ", queryParameters=" + queryParameters + "}";
    }
}
