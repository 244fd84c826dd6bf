// Stand-in for the Algolia client's Index: searches one index of the search service.
package com.algolia.search.saas;

import org.json.JSONObject;

public class Index {

    private final APIClient client;
    private final String indexName;

    Index(APIClient client, String indexName) {
        this.client = client;
        this.indexName = indexName;
    }

    public String getIndexName() {
        return indexName;
    }

    /**
     * Runs the query on a background thread; the listener is called on the main looper with the
     * result or the error.
     */
    public void searchASync(final Query query, final IndexListener listener) {
        client.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject result = client.search(indexName, query);
                    client.deliver(new Runnable() {
                        @Override
                        public void run() {
                            listener.searchResult(Index.this, query, result);
                        }
                    });
                } catch (final AlgoliaException e) {
                    client.deliver(new Runnable() {
                        @Override
                        public void run() {
                            listener.searchError(Index.this, query, e);
                        }
                    });
                }
            }
        });
    }
}
