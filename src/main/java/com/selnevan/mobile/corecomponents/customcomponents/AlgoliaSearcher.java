/*
 * Runs asynchronous searches against the locations, businesses and categories indexes through the
 * Algolia client and keeps the latest parsed result of each kind. Each search method sends its
 * query with this object as the callback. When the answer arrives, searchResult or
 * multipleQueriesResult parses the JSON with ModelHelper, stores it in a field and calls the
 * listener's onSearchStateChanged with an int signal, so the caller can then read the result
 * through the matching getter. Only the two search and two multi-query callbacks have bodies; the
 * rest are empty. clear() drops the listener and every stored result.
 */
package com.selnevan.mobile.corecomponents.customcomponents;

import com.algolia.search.saas.APIClient;
import com.algolia.search.saas.APIClient.IndexQuery;
import com.algolia.search.saas.APIClient.LogType;
import com.algolia.search.saas.APIClientListener;
import com.algolia.search.saas.AlgoliaException;
import com.algolia.search.saas.Index;
import com.algolia.search.saas.IndexListener;
import com.algolia.search.saas.Query;
import com.selnevan.mobile.corecomponents.model.response.AlgoliaBusinessResponse;
import com.selnevan.mobile.corecomponents.model.response.AlgoliaCategoryResponse;
import com.selnevan.mobile.corecomponents.model.response.AlgoliaLocationResponse;
import com.selnevan.mobile.corecomponents.model.response.AlgoliaSearchResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observer;

public class AlgoliaSearcher implements APIClientListener, IndexListener {

    private APIClient client;
    /**
     * Receives the int signals; once clear() sets it to null, searchResult stores nothing and
     * sends nothing.
     */
    private SearchStateListener listener;
    /**
     * Latest combined business-and-category result from searchAll; null before the first
     * multipleQueriesResult and again after clear().
     */
    AlgoliaSearchResponse searchResponse;
    /**
     * Each of these three holds the latest parse of its own index's search, set in searchResult
     * and null before the first result or after clear().
     */
    AlgoliaLocationResponse locationResponse;
    AlgoliaBusinessResponse businessResponse;
    AlgoliaCategoryResponse categoryResponse;

    public AlgoliaSearcher(SearchStateListener listener) {
        client = new APIClient("YOUR_ALGOLIA_APP_ID", "YOUR_ALGOLIA_API_KEY");
        // Only the raw Observer type can be tested at runtime because generic arguments are
        // erased, so an Observer of any element type passes; a non-Observer throws
        // IllegalArgumentException before the listener is stored.
        if (!(listener instanceof Observer)) {
            throw new IllegalArgumentException("The implementing class must implement the Observer interface; specifically Observer<Integer>");
        }
        this.listener = listener;
    }

    /**
     * Searches already sent are not cancelled; their results still reach the callbacks, where
     * searchResult skips them because the listener is null.
     */
    public void clear() {
        listener = null;
        searchResponse = null;
        locationResponse = null;
        businessResponse = null;
        categoryResponse = null;
    }

    /**
     * The result returns to searchResult under the index name locations, which fills
     * locationResponse and sends signal 23.
     */
    public void searchLocations(final String terms) {
        // The index name passed here must match a case label in searchResult, or the result is
        // parsed by nothing and dropped.
        Index locationIdx = client.initIndex("locations");
        locationIdx.searchASync(new Query(terms), this);
    }

    /**
     * A null code throws NullPointerException at code.length() before any request is sent; results
     * come back as signal 21 with businessResponse filled.
     */
    public void searchBusinesses(final String code, double latitude, double longitude) {
        Index index = client.initIndex("businesses");
        // The search radius is whatever ModelHelper.limitValue returns for the code's length, and
        // the coordinates are narrowed to float because this Query method takes floats.
        Query q = new Query(code).aroundLatitudeLongitude((float) latitude, (float) longitude, ModelHelper.limitValue(code.length()));
        index.searchASync(q, this);
    }

    @Override
    public void addObjectError(Index index, JSONObject object, AlgoliaException e) {

    }

    @Override
    public void addObjectResult(Index index, JSONObject object, JSONObject result) {

    }

    @Override
    public void addObjectsError(Index index, List<JSONObject> list, AlgoliaException e) {
    }

    @Override
    public void addObjectsError(Index index, JSONArray array, AlgoliaException e) {

    }

    @Override
    public void addObjectsResult(Index index, List<JSONObject> list, JSONObject result) {

    }

    @Override
    public void addObjectsResult(Index index, JSONArray array, JSONObject result) {

    }

    /**
     * Returns the last searchAll result, or null before one arrives or after clear().
     */
    public AlgoliaSearchResponse getSearchResponse() {
        return searchResponse;
    }

    /**
     * Results come back through searchResult into categoryResponse, with signal 22.
     */
    public void searchCategories(final String category) {
        Index index = client.initIndex("categories");
        index.searchASync(new Query(category), this);
    }

    /**
     * Both queries go out in one request, and the combined answer reaches multipleQueriesResult,
     * not searchResult, so it fills searchResponse and leaves businessResponse and
     * categoryResponse untouched.
     */
    public void searchAll(String terms, double latitude, double longitude) {
        List<IndexQuery> queries = new ArrayList<IndexQuery>();

        // Each part asks for 7 hits. Only the business part is centred on the given position, with
        // its radius taken from terms.length() as in searchBusinesses.
        Query businessQuery = new Query(terms).setHitsPerPage(7).aroundLatitudeLongitude((float) latitude, (float) longitude, ModelHelper.limitValue(terms.length()));
        queries.add(new IndexQuery("businesses", businessQuery));

        // Categories are matched by text alone, with no position.
        Query categoryQuery = new Query(terms).setHitsPerPage(7);
        queries.add(new IndexQuery("categories", categoryQuery));

        client.multipleQueriesKeyASync(queries, this);
    }

    @Override
    public void batchError(APIClient apiClient, JSONArray array, AlgoliaException e) {
    }

    @Override
    public void batchResult(APIClient apiClient, JSONArray array, JSONObject result) {

    }

    /**
     * Returns the last locations result, or null before one arrives or after clear().
     */
    public AlgoliaLocationResponse getLocationResponse() {
        return locationResponse;
    }

    @Override
    public void copyIndexError(APIClient apiClient, String source, String destination, AlgoliaException e) {

    }

    @Override
    public void copyIndexResult(APIClient apiClient, String source, String destination, JSONObject result) {

    }


    /**
     * Returns the last businesses result, or null before one arrives or after clear().
     */
    public AlgoliaBusinessResponse getBusinessResponse() {
        return businessResponse;
    }

    @Override
    public void deleteByQueryError(Index index, Query query, AlgoliaException e) {

    }

    @Override
    public void deleteByQueryResult(Index index) {

    }

    @Override
    public void deleteIndexError(APIClient apiClient, String indexName, AlgoliaException e) {

    }

    @Override
    public void deleteIndexResult(APIClient apiClient, String indexName, JSONObject result) {

    }

    @Override
    public void deleteObjectError(Index index, String objectId, AlgoliaException e) {

    }

    @Override
    public void deleteObjectResult(Index index, String objectId, JSONObject result) {

    }

    @Override
    public void deleteObjectsError(Index index, List<JSONObject> list, AlgoliaException e) {

    }

    @Override
    public void deleteObjectsResult(Index index, JSONArray array, JSONObject result) {

    }

    @Override
    public void deleteUserKeyError(APIClient apiClient, String key, AlgoliaException e) {

    }

    @Override
    public void deleteUserKeyResult(APIClient apiClient, String key, JSONObject result) {

    }


    /**
     * Returns the last categories result, or null before one arrives or after clear().
     */
    public AlgoliaCategoryResponse getCategoryResponse() {
        return categoryResponse;
    }


    @Override
    public void getLogsError(APIClient apiClient, int offset, int length, LogType logType, AlgoliaException e) {

    }

    @Override
    public void getLogsResult(APIClient apiClient, int offset, int length, LogType logType, JSONObject result) {

    }

    @Override
    public void getObjectError(Index index, String objectId, AlgoliaException e) {

    }

    @Override
    public void getObjectResult(Index index, String objectId, JSONObject result) {

    }

    @Override
    public void getObjectsError(Index index, List<String> list, AlgoliaException e) {

    }

    @Override
    public void getObjectsResult(Index index, List<String> list, JSONObject result) {

    }

    @Override
    public void getSettingsError(Index index, AlgoliaException e) {

    }

    @Override
    public void getSettingsResult(Index index, JSONObject result) {

    }

    @Override
    public void getUserKeyError(APIClient apiClient, String key, AlgoliaException e) {

    }

    @Override
    public void getUserKeyResult(APIClient apiClient, String key, JSONObject result) {

    }

    @Override
    public void listIndexesError(APIClient apiClient, AlgoliaException e) {

    }

    @Override
    public void listIndexesResult(APIClient apiClient, JSONObject result) {

    }

    @Override
    public void listUserKeysError(APIClient apiClient, AlgoliaException e) {

    }

    @Override
    public void listUserKeysResult(APIClient apiClient, JSONObject result) {

    }

    @Override
    public void moveIndexError(APIClient apiClient, String source, String destination, AlgoliaException e) {

    }

    @Override
    public void moveIndexResult(APIClient apiClient, String source, String destination, JSONObject result) {

    }

    @Override
    public void multipleQueriesError(APIClient apiClient, List<IndexQuery> list, String strategy, AlgoliaException e) {
        // The error is only printed; no signal goes to the listener, so a caller waiting for
        // signal 20 hears nothing on failure.
        e.printStackTrace();
    }

    @Override
    public void multipleQueriesResult(APIClient apiClient, List<IndexQuery> list, String strategy, JSONObject result) {
        // If parsing throws, searchResponse keeps its old value and no signal is sent; if the
        // listener throws, the new value stays stored. Either way the exception is printed and
        // logged as an EXCEPTION event with its message.
        try {
            searchResponse = ModelHelper.parseSearchResponse(result);
            // The field is assigned before the signal, so a listener that calls getSearchResponse
            // inside onSearchStateChanged sees the new value.
            listener.onSearchStateChanged(20);
        } catch (Exception ex) {
            ex.printStackTrace();
            AnalyticsLogger.logEvent("EXCEPTION", ex.getMessage());

        }
    }

    @Override
    public void partialUpdateError(Index index, JSONObject object, String objectId, AlgoliaException e) {

    }

    @Override
    public void partialUpdateObjectsError(Index index, List<JSONObject> list, AlgoliaException e) {

    }

    @Override
    public void partialUpdateObjectsError(Index index, JSONArray array, AlgoliaException e) {

    }

    @Override
    public void partialUpdateObjectsResult(Index index, List<JSONObject> list, JSONObject result) {

    }

    @Override
    public void partialUpdateObjectsResult(Index index, JSONArray array, JSONObject result) {

    }

    @Override
    public void partialUpdateResult(Index index, JSONObject object, String objectId, JSONObject result) {

    }

    @Override
    public void saveObjectError(Index index, JSONObject object, String objectId, AlgoliaException e) {

    }

    @Override
    public void saveObjectResult(Index index, JSONObject object, String objectId, JSONObject result) {

    }

    @Override
    public void saveObjectsError(Index index, List<JSONObject> list, AlgoliaException e) {

    }

    @Override
    public void saveObjectsError(Index index, JSONArray array, AlgoliaException e) {

    }

    @Override
    public void saveObjectsResult(Index index, List<JSONObject> list, JSONObject result) {

    }

    @Override
    public void saveObjectsResult(Index index, JSONArray array, JSONObject result) {

    }

    @Override
    public void searchError(Index indx, Query query, AlgoliaException e) {
        // A failed single-index search is only printed and never reaches the listener.
        e.printStackTrace();
    }

    @Override
    public void searchResult(Index index, Query query, JSONObject result) {
        // Exceptions from any parser or from the listener are caught below, printed and logged as
        // an EXCEPTION event with their message.
        try {
            // A null listener means clear() ran, so the result is dropped without being parsed.
            if (listener != null) {
                // The index name selects both the parser and the signal: locations gives 23,
                // businesses 21 and categories 22, and any other name is ignored. For example, a
                // searchBusinesses answer arrives named businesses, so parseBusinessResponse fills
                // businessResponse and 21 is sent.
                switch (index.getIndexName()) {
                    case "locations":
                        // Each field is set before its signal so the listener can read it straight
                        // away through the getter.
                        locationResponse = ModelHelper.parseLocationResponse(result);
                        listener.onSearchStateChanged(23);
                        break;
                    case "businesses":
                        businessResponse = ModelHelper.parseBusinessResponse(result);
                        listener.onSearchStateChanged(21);
                        break;
                    case "categories":
                        categoryResponse = ModelHelper.parseCategoryResponse(result);
                        listener.onSearchStateChanged(22);
                        break;
                    default:
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            AnalyticsLogger.logEvent("EXCEPTION", ex.getMessage());
        }
    }

    @Override
    public void setSettingsError(Index index, JSONObject object, AlgoliaException e) {

    }

    @Override
    public void setSettingsResult(Index index, JSONObject object, JSONObject result) {

    }

    @Override
    public void updateUserKeyError(APIClient apiClient, String key, JSONObject object, AlgoliaException e) {

    }

    @Override
    public void updateUserKeyResult(APIClient apiClient, String key, JSONObject object, JSONObject result) {

    }

    @Override
    public void waitTaskError(Index index, String taskId, AlgoliaException e) {

    }

    @Override
    public void waitTaskResult(Index index, String taskId) {

    }
}
