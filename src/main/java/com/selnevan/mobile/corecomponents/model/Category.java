/*
 * Models a category as a SearchItem plus a name and a new flag, and sorts categories for lists
 * with CategoryComparator. equals and hashCode switch between id and name, so a new category can
 * sit in a set before the server assigns it an id. getHiddenCategories turns stored JSON strings
 * back into categories to build an id list. The Parcel constructor and writeToParcel must keep the
 * same field order after the SearchItem fields.
 */
package com.selnevan.mobile.corecomponents.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;

import java.util.Comparator;
import java.util.HashSet;

/**
 * A food category. A category the user typed that the server does not know yet is marked new and
 * has no id; it is sent by its name.
 */
public class Category extends SearchItem {

    String name;
    boolean isNew = false;

    /**
     * Orders new categories first, then past searches, then by name.
     */
    public static Comparator<Category> CategoryComparator = new Comparator<Category>() {
        @Override
        public int compare(Category lhs, Category rhs) {
            // Boolean.compareTo puts true after false, so negating it puts true first. For a new
            // lhs and a known rhs, true.compareTo(false) is 1, negated to -1, so lhs comes first.
            int result = -((Boolean) lhs.isNew).compareTo(rhs.isNew);
            if (result == 0) {
                result = -((Boolean) lhs.isPastSearch).compareTo(rhs.isPastSearch);
            }
            if (result == 0) {
                // This throws if either name is null and the two items tie on both flags.
                result = lhs.getName().compareTo(rhs.getName());
            }
            return result;
        }
    };

    public Category() {
    }

    /**
     * Search item fields first, then name and the new flag, as writeToParcel writes them.
     */
    protected Category(Parcel in) {
        super(in);
        name = in.readString();
        isNew = in.readByte() != 0;
    }

    /**
     * The category the community and featured screens open with ("featured").
     */
    public static Category getDefaultCategory() {
        Category category = new Category();
        // Both the id and the name are fixed here, so equals on a default category matches any
        // category with id "0".
        category.setId("0");
        category.setName("Featured");
        return category;
    }

    /**
     * Joins the ids of the hidden categories, stored as JSON strings, with commas: "3,12". New
     * categories, which have no id, are left out; an empty set gives "".
     */
    public static String getHiddenCategories(HashSet<String> hiddenCategories) {
        StringBuilder ids = new StringBuilder();
        // HashSet gives no fixed order, so the order of ids in the result can vary between calls.
        for (String categoryJson : hiddenCategories) {
            Category category = ModelHelper.parseJson(categoryJson, Category.class);
            if (category.getId() == null) {
                continue;
            }
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(category.getId());
        }
        return ids.toString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    /**
     * Known categories are equal by id; new ones, which have no id, by name.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Category)) return false;
        Category category = (Category) o;
        // Once either side has an id, only equal ids match, so an id-less category never equals a
        // known one even when the names agree.
        if (id != null || category.id != null) {
            return id != null && id.equals(category.id);
        }
        return name != null ? name.equals(category.name) : category.name == null;
    }

    @Override
    public int hashCode() {
        // This matches equals: an id hashes by id, and an id-less category hashes by name, or 0
        // when the name is also null.
        if (id != null) {
            return id.hashCode();
        }
        return name != null ? name.hashCode() : 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeByte((byte) (isNew ? 1 : 0));
    }

    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
