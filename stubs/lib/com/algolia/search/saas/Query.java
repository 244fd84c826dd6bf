// Stand-in for the Algolia client's Query: the search text and search parameters, sent as URL query parameters.
package com.algolia.search.saas;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class Query {

    private final Map<String, String> parameters = new LinkedHashMap<>();

    public Query(String query) {
        if (query != null) {
            parameters.put("query", query);
        }
    }

    public Query setHitsPerPage(int hitsPerPage) {
        parameters.put("hitsPerPage", String.valueOf(hitsPerPage));
        return this;
    }

    /**
     * Searches around the point, within radius metres.
     */
    public Query aroundLatitudeLongitude(float latitude, float longitude, int radius) {
        parameters.put("aroundLatLng", latitude + "," + longitude);
        parameters.put("aroundRadius", String.valueOf(radius));
        return this;
    }

    String getQueryString() {
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }

    @Override
    public String toString() {
        return "Query{" + getQueryString() + "}";
    }
}
