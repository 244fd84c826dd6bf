/*
 * Search payload whose data object holds the matched category and location, the result list and a
 * multi-search flag. Each of these is exposed by a read-only getter.
 */
package com.selnevan.mobile.corecomponents.model.response;

import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.SearchResult;
import com.selnevan.mobile.corecomponents.model.location.Location;

import java.util.List;

public class SearchResponse extends BaseResponse {

  Data data;

  public Data getData() {
    return data;
  }

  public class Data {
    /**
     * Keeps its default of false when the payload leaves the flag out.
     */
    boolean isMultiSearch;
    Category category;
    Location location;
    /**
     * Null rather than empty when the payload has no results, since nothing initializes it.
     */
    List<SearchResult> results;

    public Category getCategory() {
      return category;
    }

    public Location getLocation() {
      return location;
    }

    public List<SearchResult> getResults() {
      return results;
    }

    public boolean isMultiSearch() {
      return isMultiSearch;
    }
  }
}
