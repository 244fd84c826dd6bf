/*
 * Models a business photo and its three image URLs, and holds the code that reads photos from JSON
 * and uploads new ones. Photo and Images are Parcelable; each constructor reads fields in the
 * order its writeToParcel writes them. equals and hashCode use only the BaseModel id.
 * PhotoTypeAdapter sends JSON to InstagramPhoto or Photo by "_class". PhotoCreator is used in a
 * fixed order: construct it with a listener, call initialize, call attemptPhotoUpload, and call
 * onDestroy when the owner goes away.
 */
package com.selnevan.mobile.corecomponents.model.photo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.fragments.ApiService;
import com.selnevan.mobile.corecomponents.model.BaseModel;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.comment.Comment;
import com.selnevan.mobile.corecomponents.model.response.PhotoUploadResponse;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;

import java.io.File;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import retrofit.mime.TypedFile;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A photo of a business: its image sizes, who took it, the business and the caption comment.
 * InstagramPhoto adds the Instagram fields; PhotoTypeAdapter picks the class from "_class".
 */
public class Photo extends BaseModel {

    /**
     * Each of these four is written with writeValue, so any of them may be null and stays null
     * after the Parcel round trip.
     */
    Images images;
    User user;
    Business business;
    Comment comment;

    public Photo() {
    }

    /**
     * Base fields, then images, user, business and comment, as writeToParcel writes them.
     */
    protected Photo(Parcel in) {
        super(in);
        images = (Images) in.readValue(Images.class.getClassLoader());
        user = (User) in.readValue(User.class.getClassLoader());
        business = (Business) in.readValue(Business.class.getClassLoader());
        comment = (Comment) in.readValue(Comment.class.getClassLoader());
    }

    public Images getImages() {
        return images;
    }

    public User getUser() {
        return user;
    }

    public Business getBusiness() {
        return business;
    }

    public Comment getComment() {
        return comment;
    }

    /**
     * Relative link "photos/<id>", the path the photo deep link opens.
     */
    public StringBuilder getSharableLink() {
        // Returns a builder rather than a String, so callers can append more. For example, id
        // "abc" gives "photos/abc"; a null id is appended by StringBuilder as "null".
        return new StringBuilder("photos/").append(id);
    }

    /**
     * Photos are the same when their ids are.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Photo)) return false;
        Photo photo = (Photo) o;
        // Two photos that both have a null id count as equal. Images, user, business and comment
        // are ignored.
        return id != null ? id.equals(photo.id) : photo.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(images);
        dest.writeValue(user);
        dest.writeValue(business);
        dest.writeValue(comment);
    }

    public static final Parcelable.Creator<Photo> CREATOR = new Parcelable.Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    /**
     * Image URLs of one photo in three sizes.
     */
    public static class Images implements Parcelable {

        String thumbnail;
        String lowResolution;
        String standardResolution;

        public Images() {
        }

        protected Images(Parcel in) {
            // Same order as Images.writeToParcel: thumbnail, low, then standard resolution.
            thumbnail = in.readString();
            lowResolution = in.readString();
            standardResolution = in.readString();
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getLowResolution() {
            return lowResolution;
        }

        public String getStandardResolution() {
            return standardResolution;
        }

        @Override
        public int describeContents() {
            // Images holds only strings, so it reports no special contents.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(thumbnail);
            dest.writeString(lowResolution);
            dest.writeString(standardResolution);
        }

        public static final Parcelable.Creator<Images> CREATOR = new Parcelable.Creator<Images>() {
            @Override
            public Images createFromParcel(Parcel in) {
                return new Images(in);
            }

            @Override
            public Images[] newArray(int size) {
                return new Images[size];
            }
        };
    }

    /**
     * Chooses the concrete class from the "_class" field: "InstagramPhoto" gives an InstagramPhoto,
     * anything else a plain Photo.
     */
    public static final class PhotoTypeAdapter implements JsonDeserializer<Photo> {

        @Override
        public Photo deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            JsonObject photoObject = json.getAsJsonObject();
            // The comparison is exact: "MF5InstagramPhoto" is not stripped the way
            // MessageTypeAdapter strips it, so it falls to a plain Photo.
            if (photoObject.has("_class") && "InstagramPhoto".equals(photoObject.get("_class").getAsString())) {
                return ModelHelper.parseJson(photoObject.toString(), InstagramPhoto.class);
            }
            return ModelHelper.parseJson(photoObject.toString(), Photo.class);
        }
    }

    /**
     * Uploads a new photo of a business (POST /photos) and reports the stored photo, or the
     * failure, to its listener on the main thread.
     */
    public static class PhotoCreator implements Observer<PhotoUploadResponse> {

        /**
         * Reports the outcome. onError and onNext call it without a null check, so the constructor
         * must receive a non-null listener.
         */
        PhotoUploadListener listener;
        /**
         * Kept so that onDestroy can cancel the request. Stays null until attemptPhotoUpload runs.
         */
        Subscription subscription;
        /**
         * The five request fields are filled by initialize and read by attemptPhotoUpload, so
         * initialize must come first.
         */
        String businessId;
        String comment;
        String categories;
        String subText;
        String imagePath;

        public PhotoCreator(PhotoUploadListener listener) {
            this.listener = listener;
        }

        /**
         * @param categories JSON array of category ids and quoted new names, e.g. [12,"new name"]
         * @param subText    the menu item the photo shows
         */
        public void initialize(String businessId, String comment, String categories, String subText, String imagePath) {
            this.businessId = businessId;
            this.comment = comment;
            this.categories = categories;
            this.subText = subText;
            this.imagePath = imagePath;
        }

        /**
         * Sends the image file with its business, caption, categories and menu item name. No reply
         * within 30 seconds counts as a failure.
         */
        public void attemptPhotoUpload() {
            // A null imagePath makes new File throw before any request is sent. Every file is
            // labelled image/jpeg whatever its real format.
            TypedFile file = new TypedFile("image/jpeg", new File(imagePath));
            // subscribeOn moves the request off the main thread. The 30-second timeout turns a
            // silent server into a call to onError. observeOn delivers both outcomes on the main
            // thread, so listener code may touch views. Each call replaces subscription, so
            // onDestroy only cancels the latest upload.
            subscription = ApiService.uploadPhoto(businessId, comment, categories, subText, file)
                    .subscribeOn(Schedulers.io())
                    .timeout(30, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this);
        }

        /**
         * Stops a running upload; its result is no longer reported.
         */
        public void onDestroy() {
            // Guards against onDestroy running before any upload was started.
            if (subscription != null) {
                subscription.unsubscribe();
            }
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // Network errors, server errors and the timeout all arrive here and end as
            // onUploadFailure.
            e.printStackTrace();
            listener.onUploadFailure();
        }

        @Override
        public void onNext(PhotoUploadResponse response) {
            // A reply that carries no photo counts as a failure, the same as an error.
            if (response != null && response.getPhoto() != null) {
                listener.onUploadSuccess(response.getPhoto());
            } else {
                listener.onUploadFailure();
            }
        }

        public interface PhotoUploadListener {
            void onUploadSuccess(Photo photo);

            void onUploadFailure();
        }
    }
}
