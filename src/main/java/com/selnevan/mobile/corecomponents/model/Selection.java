/*
 * Parcelable model of one ranking entry on BaseModel: a placement number, a business, category,
 * photo, comment and user, with flags for a stale image and for whether the entry came from the
 * API. Equality and hashing use only business and category, so two selections for the same
 * business and category match regardless of placement, id or photo. getPlacementText turns the
 * entry into display text. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them, starting with the base id and _class.
 */
package com.selnevan.mobile.corecomponents.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.ColorResources;
import com.selnevan.mobile.corecomponents.StringResources;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.comment.BusinessComment;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;

public class Selection extends BaseModel {
    int                  placement;
    String               updated;
    String               rankingId;
    String               link;
    User                 user;
    Photo                photo;
    Business             business;
    BusinessComment      comment;
    Category             category;
    /**
     * Defaults to false for new instances; the parcel carries it as a single byte.
     */
    boolean              imageStale = false;

    public boolean isFromAPI() {
        return fromAPI;
    }

    public void setFromAPI(boolean fromAPI) {
        this.fromAPI = fromAPI;
    }

    /**
     * Defaults to true, so a selection built with the no-argument constructor counts as coming
     * from the API until setFromAPI(false) is called.
     */
    boolean              fromAPI    = true;

    public Selection(){

    }
    public Business getBusiness() {
        return business;
    }

    public Category getCategory() {
        return category;
    }

    public BusinessComment getComment() {
        return comment;
    }

    public String getLink() {
        return link;
    }

    public Photo getPhoto() {
        return photo;
    }

    public int getPlacement() {
        return placement;
    }

    /**
     * Requires a non-null business, and also a category when placement is nonzero. A nonzero
     * placement yields a "#placement for category" segment in the primary color, followed by a
     * plain " in location"; for example, placement 2, category Pizza and location Austin give "#2
     * for Pizza" then " in Austin", using the localized for and in strings. Placement 0 gives the
     * localized ranked_in text, a space and the location, with no coloring.
     */
    public CharSequence getPlacementText(Context context) {
        String location = business.getLocationDescription();

        return placement != 0
                ? TextUtils.concat(ModelHelper.colorText("#" + placement + " " + context.getString(StringResources._for) + " " + category.getName(), ContextCompat.getColor(context, ColorResources.primary)), (" " + context.getString(StringResources.in) + " " + location))
                : context.getString(StringResources.ranked_in) + " " + location;
    }

    public String getRankingId() {
        return rankingId;
    }

    public String getUpdated() {
        return updated;
    }

    public User getUser() {
        return user;
    }

    public void setBusiness(Business business) {
        this.business = business;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setComment(BusinessComment comment) {
        this.comment = comment;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public void setPlacement(int placement) {
        this.placement = placement;
    }

    public void setRankingId(String rankingId) {
        this.rankingId = rankingId;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Selection)) return false;

        Selection selection = (Selection) o;

        // A null field matches only null; id, placement and every other field are ignored, which
        // keeps equals consistent with hashCode.
        if (business != null ? !business.equals(selection.business) : selection.business != null)
            return false;
        if (category != null ? !category.equals(selection.category) : selection.category != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = business != null ? business.hashCode() : 0;
        // Combines the same two fields equals compares, multiplying by 31 and using 0 for a null
        // field; for example, business hash 5 and a null category give 155.
        result = 31 * result + (category != null ? category.hashCode() : 0);
        return result;
    }

    public boolean isImageStale() {
        return imageStale;
    }

    public void setImageStale(boolean imageStale) {
        this.imageStale = imageStale;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected Selection(Parcel in) {
        super(in);
        // The two flag bytes come first after the base fields, then placement and the three
        // strings, then the five objects in writeToParcel's order.
        imageStale = in.readByte() != 0;
        fromAPI = in.readByte() != 0;
        placement = in.readInt();
        updated = in.readString();
        rankingId = in.readString();
        link = in.readString();
        business = (Business) in.readValue(Business.class.getClassLoader());
        category = (Category) in.readValue(Category.class.getClassLoader());
        photo = (Photo) in.readValue(Photo.class.getClassLoader());
        comment = (BusinessComment) in.readValue(BusinessComment.class.getClassLoader());
        user = (User) in.readValue(User.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (imageStale ? 1 : 0));
        dest.writeByte((byte) (fromAPI ? 1 : 0));
        dest.writeInt(placement);
        dest.writeString(updated);
        dest.writeString(rankingId);
        dest.writeString(link);
        dest.writeValue(business);
        dest.writeValue(category);
        dest.writeValue(photo);
        dest.writeValue(comment);
        dest.writeValue(user);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Selection> CREATOR = new Parcelable.Creator<Selection>() {
        @Override
        public Selection createFromParcel(Parcel in) {
            return new Selection(in);
        }

        @Override
        public Selection[] newArray(int size) {
            return new Selection[size];
        }
    };
}
