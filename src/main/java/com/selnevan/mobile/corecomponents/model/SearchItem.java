/*
 * Search result base type that adds a past-search flag to BaseModel, parcelled as one byte after
 * the base fields. Its static comparator orders mixed Category and Business items: new categories
 * first among categories, categories before businesses, past searches before others, and then
 * names in natural string order.
 */
package com.selnevan.mobile.corecomponents.model;

import android.os.Parcel;

import com.selnevan.mobile.corecomponents.model.business.Business;

import java.util.Comparator;

public class SearchItem extends BaseModel {
    public boolean isPastSearch = false;

    public SearchItem() {}

    public SearchItem(Parcel source) {
        super(source);
        isPastSearch = source.readByte() != 0;
    }

    public boolean isPastSearch() {
        return isPastSearch;
    }

    public void setPastSearch(boolean pastSearch) {
        isPastSearch = pastSearch;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (isPastSearch ? 1 : 0));
    }

    public static Comparator<SearchItem> SearchItemComparator = new Comparator<SearchItem>() {

        @Override
        public int compare(SearchItem first, SearchItem second) {
            int compare = 0;
            // New categories come before other categories
            if (first instanceof Category && second instanceof Category) {
                compare = ((Boolean) ((Category) first).isNew()).compareTo(((Category) second).isNew());
                if (compare != 0) {
                    // Negating flips Boolean's natural false-before-true order, so a category
                    // whose isNew is true sorts ahead.
                    return -compare;
                }
            }

            // A business sorts after a category
            if (first instanceof Business && second instanceof Category) {
                // This is always positive, so (business, category) sorts the business later. The
                // reverse pair (category, business) is handled below and sorts the category
                // earlier.
                compare = ((Boolean) true).compareTo(false);
                if (compare != 0) {
                    return compare;
                }
            }
            if (first instanceof Category && second instanceof Business) {
                return -((Boolean) true).compareTo(false);
            }

            // Past searches come first, then ordering by name
            compare = ((Boolean) first.isPastSearch).compareTo(second.isPastSearch);
            if (compare != 0) {
                // Negated for the same reason as the isNew check, so an item with isPastSearch
                // true sorts first.
                return -compare;
            }
            // Items must be Business or Category here, because anything else fails the Category
            // cast. Names are compared with case-sensitive String.compareTo, so "Zoo" sorts before
            // "apple".
            String firstName =  first instanceof Business ? ((Business) first).getName() : ((Category) first).getName();
            String secondName = second instanceof Business ? ((Business) second).getName() : ((Category) second).getName();
            compare = firstName.compareTo(secondName);
            return compare;
        }
    };
}
