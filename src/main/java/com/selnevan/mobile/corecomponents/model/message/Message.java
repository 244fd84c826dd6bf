/*
 * Models feed messages and sorts them by kind. messageType maps a message to the number a list
 * uses for its row kind. getPhotoFromClassInstance pulls the photo out of the kinds that carry
 * one. MessageTypeAdapter builds the matching subclass when JSON is read. Parcel writing and
 * reading keep BaseModel's fields, then text, date and user. When a kind is added, the instanceof
 * chains in both static methods and the adapter's switch must be extended together; otherwise the
 * new kind falls back to type 12, no photo, or a plain Message.
 */
package com.selnevan.mobile.corecomponents.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.model.BaseModel;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;

import java.lang.reflect.Type;

/**
 * An activity feed entry: its text, when it happened ("yyyy-MM-dd HH:mm:ss", UTC) and whose
 * action it tells of. The subclasses carry what the entry is about; MessageTypeAdapter picks the
 * subclass from "_class".
 */
public class Message extends BaseModel {

    String text;
    String date;
    /**
     * Written with writeValue, so a message without a user survives the Parcel round trip as null.
     */
    User user;

    public Message() {
    }

    /**
     * Base fields, then text, date and user, as writeToParcel writes them.
     */
    protected Message(Parcel in) {
        super(in);
        text = in.readString();
        date = in.readString();
        user = (User) in.readValue(User.class.getClassLoader());
    }

    /**
     * The row type of a message, which picks its icon: 10 business comment, 11 follow, 12 a plain
     * message from the app, 13 ranking, 17 bucket list, 19 bucket list item, 20 bucket list item
     * photo, 21 bucket list item via Instagram, 24 photo, 25 Instagram photo. Subclasses are
     * checked before their parents. 0 is never returned; it is the loading row.
     */
    public static int messageType(Message message) {
        // The first matching instanceof wins. Moving a parent class above one of its subclasses
        // would give the subclass the parent's number.
        if (message instanceof BusinessCommentMessage) {
            return 10;
        } else if (message instanceof FollowMessage) {
            return 11;
        } else if (message instanceof RankingMessage) {
            return 13;
        } else if (message instanceof BucketListItemViaInstagramMessage) {
            return 21;
        } else if (message instanceof BucketListItemPhotoMessage) {
            return 20;
        } else if (message instanceof BucketListItemMessage) {
            return 19;
        } else if (message instanceof BucketListMessage) {
            return 17;
        } else if (message instanceof InstagramPhotoMessage) {
            return 25;
        } else if (message instanceof PhotoMessage) {
            return 24;
        }
        // Every other message falls through to 12. This includes a plain Message and a null
        // argument, since instanceof is false for null.
        return 12;
    }

    /**
     * The photo a message shows, or null when its kind carries none.
     */
    public static Photo getPhotoFromClassInstance(Message message) {
        // A null message, or any kind not listed, reaches the final return null.
        if (message instanceof PhotoMessage) {
            return ((PhotoMessage) message).getPhoto();
        } else if (message instanceof InstagramPhotoMessage) {
            return ((InstagramPhotoMessage) message).getPhoto();
        } else if (message instanceof RankingMessage) {
            return ((RankingMessage) message).getPhoto();
        } else if (message instanceof BucketListItemPhotoMessage) {
            return ((BucketListItemPhotoMessage) message).getPhoto();
        } else if (message instanceof BucketListItemViaInstagramMessage) {
            return ((BucketListItemViaInstagramMessage) message).getPhoto();
        }
        return null;
    }

    public String getText() {
        return text;
    }

    public String getDate() {
        return date;
    }

    public User getUser() {
        return user;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(text);
        dest.writeString(date);
        dest.writeValue(user);
    }

    public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    /**
     * Chooses the concrete class from the "_class" field, the class's simple name with or without
     * the "MF5" prefix ("PhotoMessage", "MF5PhotoMessage"). Unknown or missing values give a plain
     * Message.
     */
    public static final class MessageTypeAdapter implements JsonDeserializer<Message> {

        @Override
        public Message deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            // Gson's getAsJsonObject throws IllegalStateException when the element is not a JSON
            // object.
            JsonObject messageObject = json.getAsJsonObject();
            // Only a leading "MF5" is removed, so "MF5RankingMessage" becomes "RankingMessage". A
            // missing or JSON-null "_class" becomes "", which reaches the default case.
            String classString = messageObject.has("_class") && !messageObject.get("_class").isJsonNull()
                    ? messageObject.get("_class").getAsString().replaceFirst("^MF5", "") : "";
            Class<? extends Message> messageClass;
            // Matching is exact and case-sensitive. "photoMessage" or an unlisted kind becomes a
            // plain Message.
            switch (classString) {
                case "BucketListItemMessage":
                    messageClass = BucketListItemMessage.class;
                    break;
                case "BucketListItemPhotoMessage":
                    messageClass = BucketListItemPhotoMessage.class;
                    break;
                case "BucketListItemViaInstagramMessage":
                    messageClass = BucketListItemViaInstagramMessage.class;
                    break;
                case "BucketListMessage":
                    messageClass = BucketListMessage.class;
                    break;
                case "BusinessCommentMessage":
                    messageClass = BusinessCommentMessage.class;
                    break;
                case "FollowMessage":
                    messageClass = FollowMessage.class;
                    break;
                case "InstagramPhotoMessage":
                    messageClass = InstagramPhotoMessage.class;
                    break;
                case "PhotoMessage":
                    messageClass = PhotoMessage.class;
                    break;
                case "RankingMessage":
                    messageClass = RankingMessage.class;
                    break;
                default:
                    messageClass = Message.class;
                    break;
            }
            // The whole object, including "_class", is turned back into text and parsed as the
            // chosen class.
            return ModelHelper.parseJson(messageObject.toString(), messageClass);
        }
    }
}
