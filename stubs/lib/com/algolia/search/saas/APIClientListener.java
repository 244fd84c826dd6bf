// Stand-in for the Algolia client's APIClientListener: callbacks of client-level requests.
package com.algolia.search.saas;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public interface APIClientListener {

    void batchError(APIClient client, JSONArray actions, AlgoliaException e);

    void batchResult(APIClient client, JSONArray actions, JSONObject result);

    void copyIndexError(APIClient client, String srcIndexName, String dstIndexName, AlgoliaException e);

    void copyIndexResult(APIClient client, String srcIndexName, String dstIndexName, JSONObject result);

    void deleteIndexError(APIClient client, String indexName, AlgoliaException e);

    void deleteIndexResult(APIClient client, String indexName, JSONObject result);

    void deleteUserKeyError(APIClient client, String key, AlgoliaException e);

    void deleteUserKeyResult(APIClient client, String key, JSONObject result);

    void getLogsError(APIClient client, int offset, int length, APIClient.LogType logType, AlgoliaException e);

    void getLogsResult(APIClient client, int offset, int length, APIClient.LogType logType, JSONObject result);

    void getUserKeyError(APIClient client, String key, AlgoliaException e);

    void getUserKeyResult(APIClient client, String key, JSONObject result);

    void listIndexesError(APIClient client, AlgoliaException e);

    void listIndexesResult(APIClient client, JSONObject result);

    void listUserKeysError(APIClient client, AlgoliaException e);

    void listUserKeysResult(APIClient client, JSONObject result);

    void moveIndexError(APIClient client, String srcIndexName, String dstIndexName, AlgoliaException e);

    void moveIndexResult(APIClient client, String srcIndexName, String dstIndexName, JSONObject result);

    void multipleQueriesError(APIClient client, List<APIClient.IndexQuery> queries, String strategy, AlgoliaException e);

    void multipleQueriesResult(APIClient client, List<APIClient.IndexQuery> queries, String strategy, JSONObject result);

    void updateUserKeyError(APIClient client, String key, JSONObject parameters, AlgoliaException e);

    void updateUserKeyResult(APIClient client, String key, JSONObject parameters, JSONObject result);
}
