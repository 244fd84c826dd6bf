// Stand-in for the Hoko deep-linking library's route table: maps "user/:user" style routes to handlers and matches links against them.
package com.hokolinks.a;

import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Routes {

    private final Map<String, d> handlers = new LinkedHashMap<>();

    public synchronized void a(String route, d handler) {
        if (route == null || handler == null) {
            throw new IllegalArgumentException("A route and a handler are required");
        }
        handlers.put(normalize(route), handler);
    }

    private static String normalize(String route) {
        return join(segments(route));
    }

    private static List<String> segments(String path) {
        List<String> segments = new ArrayList<>();
        if (path != null) {
            for (String segment : path.split("/")) {
                if (!segment.isEmpty()) {
                    segments.add(segment);
                }
            }
        }
        return segments;
    }

    private static String join(List<String> segments) {
        StringBuilder builder = new StringBuilder();
        for (String segment : segments) {
            if (builder.length() > 0) {
                builder.append('/');
            }
            builder.append(segment);
        }
        return builder.toString();
    }

    /**
     * The path of a link: for http and https links the URL path, for an app scheme link
     * (app://user/5) the host and the path.
     */
    static List<String> linkSegments(Uri uri) {
        List<String> segments = new ArrayList<>();
        String scheme = uri.getScheme();
        if (scheme != null && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme) && uri.getHost() != null) {
            segments.add(uri.getHost());
        }
        segments.addAll(uri.getPathSegments());
        return segments;
    }

    /**
     * Matches the link against every mapped route and hands the best match to its handler. A
     * route matches when it has as many segments as the link and every segment that is not a
     * ':name' is equal; among matches the one with the most fixed segments wins. Returns false
     * when no route matches.
     */
    public boolean handle(Uri uri) {
        List<String> link = linkSegments(uri);
        String bestRoute = null;
        d bestHandler = null;
        Map<String, Object> bestParameters = null;
        int bestFixed = -1;
        synchronized (this) {
            for (Map.Entry<String, d> entry : handlers.entrySet()) {
                List<String> route = segments(entry.getKey());
                if (route.size() != link.size()) {
                    continue;
                }
                Map<String, Object> parameters = new LinkedHashMap<>();
                int fixed = 0;
                boolean matches = true;
                for (int i = 0; i < route.size(); i++) {
                    String part = route.get(i);
                    if (part.startsWith(":") && part.length() > 1) {
                        parameters.put(part.substring(1), link.get(i));
                    } else if (part.equals(link.get(i))) {
                        fixed++;
                    } else {
                        matches = false;
                        break;
                    }
                }
                if (matches && fixed > bestFixed) {
                    bestRoute = entry.getKey();
                    bestHandler = entry.getValue();
                    bestParameters = parameters;
                    bestFixed = fixed;
                }
            }
        }
        if (bestHandler == null) {
            return false;
        }
        Map<String, Object> query = new LinkedHashMap<>();
        if (!uri.isOpaque()) {
            for (String name : uri.getQueryParameterNames()) {
                query.put(name, uri.getQueryParameter(name));
            }
        }
        bestHandler.a(new b(bestRoute, bestParameters, query));
        return true;
    }
}
