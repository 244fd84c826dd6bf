/*
 * Models a marketing post: a caption, two date strings and links to a photo, a user, a business, a
 * menu item, a team and a list of shares, with plain getters and setters. It moves between Android
 * components as a Parcelable. BaseModel reads and writes its own part first. The Parcel
 * constructor then reads the remaining fields in exactly the order writeToParcel writes them, and
 * MarketingPostCreator rebuilds instances from that stream.
 */
package com.selnevan.mobile.corecomponents.model.Marketing;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnevan.mobile.corecomponents.model.BaseModel;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.menu.MenuItem;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;

import java.util.ArrayList;

public class MarketingPost extends BaseModel {

    String caption;
    String postDate;
    String createdDate;
    Photo photo;
    User user;
    Business business;
    MenuItem menuItem;
    MarketingTeam team;
    ArrayList<MarketingShare> shares;

    /**
     * Protected, so the package's creator or a subclass rebuilds posts. Any change to the read
     * order here must be mirrored in writeToParcel, or every later field is misread.
     */
    protected MarketingPost(Parcel in) {
        super(in);
        caption = in.readString();
        postDate = in.readString();
        createdDate = in.readString();
        photo = (Photo) in.readValue(Photo.class.getClassLoader());
        user = (User) in.readValue(User.class.getClassLoader());
        business = (Business) in.readValue(Business.class.getClassLoader());
        menuItem = (MenuItem) in.readValue(MenuItem.class.getClassLoader());
        team = (MarketingTeam) in.readValue(MarketingTeam.class.getClassLoader());
        // A presence byte of 0x01 comes before the share list, so a null list survives the round
        // trip as null rather than turning into an empty list.
        if (in.readByte() == 0x01) {
            shares = new ArrayList<MarketingShare>();
            in.readList(shares, MarketingShare.class.getClassLoader());
        } else {
            shares = null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(caption);
        dest.writeString(postDate);
        dest.writeString(createdDate);
        // writeValue tags each object with its type and handles a null reference, so a missing
        // photo, user, business, menu item or team is read back as null.
        dest.writeValue(photo);
        dest.writeValue(user);
        dest.writeValue(business);
        dest.writeValue(menuItem);
        dest.writeValue(team);
        if (shares == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(shares);
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * Android finds this public static field by name when it unparcels a MarketingPost.
     */
    public static final Parcelable.Creator<MarketingPost> CREATOR = new MarketingPostCreator();

    public Business getBusiness() {
        return business;
    }

    public String getCaption() {
        return caption;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public MenuItem getMenuItem() {
        return menuItem;
    }

    public Photo getPhoto() {
        return photo;
    }

    public String getPostDate() {
        return postDate;
    }

    public ArrayList<MarketingShare> getShares() {
        return shares;
    }

    public MarketingTeam getTeam() {
        return team;
    }

    public User getUser() {
        return user;
    }

    public void setBusiness(Business business) {
        this.business = business;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setMenuItem(MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public void setPostDate(String postDate) {
        this.postDate = postDate;
    }

    public void setShares(ArrayList<MarketingShare> shares) {
        this.shares = shares;
    }

    public void setTeam(MarketingTeam team) {
        this.team = team;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
