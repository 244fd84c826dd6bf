// Stand-in for the Algolia client's APIClient: sends searches as HTTP GETs to the search service named by System.getProperty("api.algolia.url").
package com.algolia.search.saas;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class APIClient {

    public enum LogType {
        LOG_ALL, LOG_QUERY, LOG_BUILD, LOG_ERROR
    }

    /**
     * One query of a multiple-queries request: the index and the query to run on it.
     */
    public static class IndexQuery {

        private final String index;
        private final Query query;

        public IndexQuery(String index, Query query) {
            this.index = index;
            this.query = query;
        }

        public String getIndex() {
            return index;
        }

        public Query getQuery() {
            return query;
        }
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "algolia-search");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final String applicationID;
    private final String apiKey;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public APIClient(String applicationID, String apiKey) {
        if (applicationID == null || applicationID.isEmpty()) {
            throw new IllegalArgumentException("AlgoliaSearch requires an applicationID.");
        }
        if (apiKey == null || apiKey.isEmpty()) {
            throw new IllegalArgumentException("AlgoliaSearch requires an apiKey.");
        }
        this.applicationID = applicationID;
        this.apiKey = apiKey;
    }

    public Index initIndex(String indexName) {
        return new Index(this, indexName);
    }

    /**
     * Sends the queries one by one on a background thread and gives the listener, on the main
     * looper, {"results": [...]} with one result per query in the same order. The first failing
     * query reports an error instead.
     */
    public void multipleQueriesKeyASync(final List<IndexQuery> queries, final APIClientListener listener) {
        final List<IndexQuery> copy = new ArrayList<>(queries);
        execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray results = new JSONArray();
                    // Each query is sent here as its own GET, and a later failure discards earlier
                    // results; the Algolia client sends all queries in one POST.
                    for (IndexQuery indexQuery : copy) {
                        results.put(search(indexQuery.getIndex(), indexQuery.getQuery()));
                    }
                    final JSONObject result = new JSONObject().put("results", results);
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            listener.multipleQueriesResult(APIClient.this, copy, "none", result);
                        }
                    });
                } catch (final AlgoliaException e) {
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            listener.multipleQueriesError(APIClient.this, copy, "none", e);
                        }
                    });
                } catch (final JSONException e) {
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            listener.multipleQueriesError(APIClient.this, copy, "none", new AlgoliaException(e.getMessage(), e));
                        }
                    });
                }
            }
        });
    }

    void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    void deliver(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * GET {api.algolia.url}/algolia/1/indexes/{index}?{query parameters}, answered with the JSON
     * search result.
     */
    JSONObject search(String indexName, Query query) throws AlgoliaException {
        // The host here comes only from this property and is tried once; the Algolia client uses
        // hosts named from the application ID and retries on another host.
        String host = System.getProperty("api.algolia.url");
        if (host == null || host.isEmpty()) {
            throw new AlgoliaException("No search host: the system property api.algolia.url is not set");
        }
        HttpURLConnection connection = null;
        try {
            URL url = new URL(host + "/algolia/1/indexes/" + URLEncoder.encode(indexName, "UTF-8").replace("+", "%20") + "?" + query.getQueryString());
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("X-Algolia-Application-Id", applicationID);
            connection.setRequestProperty("X-Algolia-API-Key", apiKey);
            connection.setRequestProperty("Accept", "application/json");
            int status = connection.getResponseCode();
            InputStream stream = status / 100 == 2 ? connection.getInputStream() : connection.getErrorStream();
            String body = stream != null ? read(stream) : "";
            if (status / 100 != 2) {
                String message = body;
                try {
                    message = new JSONObject(body).optString("message", body);
                } catch (JSONException ignored) {
                    // The body is not JSON; its text is the message.
                }
                throw new AlgoliaException("HTTP " + status + ": " + message);
            }
            return new JSONObject(body);
        } catch (UnsupportedEncodingException e) {
            throw new AlgoliaException(e.getMessage(), e);
        } catch (IOException e) {
            throw new AlgoliaException(e.getMessage(), e);
        } catch (JSONException e) {
            throw new AlgoliaException("Invalid JSON in the search result: " + e.getMessage(), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream stream) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = stream.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } finally {
            stream.close();
        }
    }
}
