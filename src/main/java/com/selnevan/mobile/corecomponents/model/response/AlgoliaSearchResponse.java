/*
 * Pairs a business list with a category list. Unlike the hits-based responses it has no
 * SerializedName keys, and its setters fill it directly. Both lists start empty, so the getters
 * return null only after a setter has been given null.
 */
package com.selnevan.mobile.corecomponents.model.response;

import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.business.Business;

import java.util.ArrayList;

public class AlgoliaSearchResponse {

    ArrayList<Business> businesses = new ArrayList<>();
    ArrayList<Category> categories = new ArrayList<>();

    public ArrayList<Business> getBusinesses() {
        return businesses;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public void setBusinesses(ArrayList<Business> businesses) {
        this.businesses = businesses;
    }

    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
    }
}
