/*
 * Gson maps the "hits" array onto Category objects. With no initializer, getCategories returns
 * null when the key is absent.
 */
package com.selnevan.mobile.corecomponents.model.response;

import com.google.gson.annotations.SerializedName;
import com.selnevan.mobile.corecomponents.model.Category;

import java.util.List;

public class AlgoliaCategoryResponse {

    @SerializedName("hits")
    List<Category> categories;

    public List<Category> getCategories() {
        return categories;
    }
}
