/*
 * Declares the app's REST endpoints for a Retrofit 1 adapter, with one HTTP call per method. Each
 * method returns an RxJava Observable that sends its request when subscribed and emits either the
 * parsed response type or a raw Response whose body is left to the caller. Path placeholders are
 * filled from @Path arguments, and option maps become query strings. Multipart and form methods
 * send each argument as a named part or field, and PUT methods send a model object as the body.
 * Every path is relative to the base URL of the adapter that builds the implementation.
 */
package com.selnevan.mobile.corecomponents.interfaces;

import com.selnevan.mobile.corecomponents.model.bucketlists.BucketList;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketListItem;
import com.selnevan.mobile.corecomponents.model.menu.Menu;
import com.selnevan.mobile.corecomponents.model.menu.MenuItem;
import com.selnevan.mobile.corecomponents.model.response.BucketListItemCommentResponse;
import com.selnevan.mobile.corecomponents.model.response.BucketListItemResponse;
import com.selnevan.mobile.corecomponents.model.response.BucketListItemsResponse;
import com.selnevan.mobile.corecomponents.model.response.BucketListResponse;
import com.selnevan.mobile.corecomponents.model.response.BusinessDetailsResponse;
import com.selnevan.mobile.corecomponents.model.response.BusinessResponse;
import com.selnevan.mobile.corecomponents.model.response.CategoriesResponse;
import com.selnevan.mobile.corecomponents.model.response.CategoryResponse;
import com.selnevan.mobile.corecomponents.model.response.CollectionResponse;
import com.selnevan.mobile.corecomponents.model.response.DiscoverResponse;
import com.selnevan.mobile.corecomponents.model.response.FoodieResponse;
import com.selnevan.mobile.corecomponents.model.response.LocalBucketListResponse;
import com.selnevan.mobile.corecomponents.model.response.LocationResponse;
import com.selnevan.mobile.corecomponents.model.response.MarketingPostsResponse;
import com.selnevan.mobile.corecomponents.model.response.MentionBusinessResponse;
import com.selnevan.mobile.corecomponents.model.response.MenuItemResponse;
import com.selnevan.mobile.corecomponents.model.response.MenuResponse;
import com.selnevan.mobile.corecomponents.model.response.MenusResponse;
import com.selnevan.mobile.corecomponents.model.response.MessageResponse;
import com.selnevan.mobile.corecomponents.model.response.NotificationResponse;
import com.selnevan.mobile.corecomponents.model.response.PhotoResponse;
import com.selnevan.mobile.corecomponents.model.response.PhotoUploadResponse;
import com.selnevan.mobile.corecomponents.model.response.PhotosResponse;
import com.selnevan.mobile.corecomponents.model.response.ProfileBucketListResponse;
import com.selnevan.mobile.corecomponents.model.response.ProfileRankingResponse;
import com.selnevan.mobile.corecomponents.model.response.ProfileSearchResponse;
import com.selnevan.mobile.corecomponents.model.response.RanksResponse;
import com.selnevan.mobile.corecomponents.model.response.SearchResponse;
import com.selnevan.mobile.corecomponents.model.response.SelectionResponse;
import com.selnevan.mobile.corecomponents.model.response.SessionResponse;
import com.selnevan.mobile.corecomponents.model.response.SignUpResponse;
import com.selnevan.mobile.corecomponents.model.response.StringResponse;
import com.selnevan.mobile.corecomponents.model.response.UserResponse;
import com.selnevan.mobile.corecomponents.model.response.UsersResponse;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;

import java.util.Map;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;
import retrofit.mime.TypedFile;

import rx.Observable;

/**
 * Retrofit generates the implementation from these annotations at runtime, so the annotation
 * values, not the method names, decide the HTTP verb, path and encoding.
 */
public interface ApiPointer {

    /**
     * Parses into SessionResponse, the same type login emits, so callers can handle a restored
     * session and a fresh login the same way.
     */
    @GET("/session")
    public Observable<SessionResponse> getSession();

    /**
     * Form-encoded rather than multipart: email and password go as
     * application/x-www-form-urlencoded fields in the POST body.
     */
    @FormUrlEncoded
    @POST("/login")
    public Observable<SessionResponse> login(@Field("email") String email, @Field("password") String password);

    /**
     * A multipart POST with a single text part naming the network; the raw Response is returned,
     * so parsing the body is up to the subscriber.
     */
    @Multipart
    @POST("/users/networks/login")
    public Observable<Response> loginSocialNetwork(@Part("network") String network);

    @GET("/logout")
    public Observable<Response> logout();

    /**
     * Shares the /signup path with signUpInitial, which uses GET; this POST sends all six values
     * as separate text parts.
     */
    @Multipart
    @POST("/signup")
    public Observable<Response> signUpFinal(@Part("username") String username, @Part("firstName") String firstName, @Part("lastName") String lastName, @Part("email") String email,
            @Part("password") String password, @Part("location") String location);

    /**
     * All three parts are declared on every call; Retrofit leaves a part out of the multipart body
     * when its argument is null, so a caller can pass only the values it has.
     */
    @Multipart
    @POST("/password/update")
    public Observable<Response> resetPassword(@Part("oldPassword") String oldPassword, @Part("newPassword") String newPassword, @Part("forgotKey") String forgotKey);

    @Multipart
    @POST("/password/forgot")
    public Observable<Response> forgotPassword(@Part("email") String email);

    @Multipart
    @POST("/feedback")
    public Observable<Response> sendFeedback(@Part("text") String text);

    /**
     * The search text goes out as the q query parameter, URL-encoded by Retrofit.
     */
    @GET("/locations")
    public Observable<LocationResponse> locationSearch(@Query("q") String location);

    @GET("/app-settings")
    public Observable<Response> getAppSettings();

    @Multipart
    @POST("/users/networks/connect")
    public Observable<Response> connectSocialNetwork(@Part("network") String network);

    @Multipart
    @POST("/users/networks/disconnect")
    public Observable<Response> disconnectSocialNetwork(@Part("network") String network);

    /**
     * Sends the Twitter token pair as two text parts, while connectToFaceBook passes its access
     * token as a query parameter on a GET.
     */
    @Multipart
    @POST("/twitter/connect")
    public Observable<Response> connectToTwitter(@Part("oauth_token") String oauthToken, @Part("oauth_token_secret") String oauthTokenSecret);

    @GET("/facebook/connect")
    public Observable<Response> connectToFaceBook(@Query("accessToken") String accessToken);

    /**
     * The friend-list calls share one shape: each entry of the options map becomes a query
     * parameter, an empty map adds none, and each call parses into UsersResponse.
     */
    @GET("/users/networks/twitter/following")
    public Observable<UsersResponse> getTwitterFriends(@QueryMap Map<String, String> options);

    @GET("/users/networks/facebook/friends")
    public Observable<UsersResponse> getFacebookFriends(@QueryMap Map<String, String> options);

    @GET("/users/networks/instagram/following")
    public Observable<UsersResponse> getInstagramFriends(@QueryMap Map<String, String> options);

    @GET("/my/instagram-media")
    public Observable<PhotosResponse> getInstagramPhotos(@QueryMap Map<String, String> options);

    /**
     * The sync calls are GETs with no arguments and return the raw Response.
     */
    @GET("/users/networks/twitter/sync")
    public Observable<Response> syncTwitterFriends();

    @GET("/users/networks/facebook/sync")
    public Observable<Response> syncFacebookFriends();

    @GET("/users/networks/instagram/sync")
    public Observable<Response> syncInstagramFriends();

    /**
     * Reads /messages for the caller; getProfileActivity is the per-user form and parses into the
     * same MessageResponse.
     */
    @GET("/messages")
    public Observable<MessageResponse> getActivity(@QueryMap Map<String, String> options);

    @GET("/notifications")
    public Observable<NotificationResponse> getNotifications(@QueryMap Map<String, String> options);

    /**
     * The id replaces {id} in the path; Retrofit URL-encodes path values by default, so ids
     * containing slashes or spaces are escaped rather than splitting the path.
     */
    @GET("/bucket-lists/{id}")
    public Observable<BucketListResponse> getBucketList(@Path(value = "id") String id);

    /**
     * members is a single String part, so any list of members has to be joined into one string by
     * the caller.
     */
    @Multipart
    @POST("/bucket-lists")
    public Observable<BucketListResponse> createBucketList(@Part("name") String name, @Part("details") String details, @Part("members") String members);

    /**
     * photo is a String part, not file data; file bytes are sent only through the TypedFile
     * parameters of photoUpload and uploadProfilePicture.
     */
    @Multipart
    @POST("/menus")
    public Observable<MenuResponse> postMenu(@Part("business") String businessId, @Part("category") String category, @Part("photo") String photo, @Part("details") String details);

    @GET("/menus/{id}")
    public Observable<MenuResponse> getBusinessMenu(@Path(value = "id") String id);

    @Multipart
    @POST("/menu-items")
    public Observable<MenuItemResponse> postMenuItem(@Part("business") String businessId, @Part("photo") String photo, @Part("name") String name, @Part("details") String details,
            @Part("menus") String menus);

    /**
     * The id in the path selects the record, and the whole Menu is serialized by the adapter's
     * converter into the PUT body.
     */
    @PUT("/menus/{id}")
    public Observable<MenuResponse> putMenu(@Path(value = "id") String id, @Body Menu menu);

    @PUT("/menu-items/{id}")
    public Observable<MenuItemResponse> putMenuItem(@Path(value = "id") String id, @Body MenuItem menuItem);

    /**
     * Deletes return the raw Response; Retrofit reports a non-2xx status as onError, so an onNext
     * means the server accepted the request.
     */
    @DELETE("/menus/{id}")
    public Observable<Response> deleteMenu(@Path(value = "id") String menuId);

    @DELETE("/menu-items/{id}")
    public Observable<Response> deleteMenuItem(@Path(value = "id") String menuItemId);
    
    @DELETE("/bucket-list-items/{id}")
    public Observable<Response> deleteBucketListItem(@Path(value = "id") String id);

    @DELETE("/bucket-list-item-comments/{id}")
    public Observable<Response> deleteBucketListItemComment(@Path(value = "id") String id);

    @DELETE("/bucket-lists/{id}")
    public Observable<Response> deleteBucketList(@Path(value = "id") String id);

    @DELETE("/photos/{id}")
    public Observable<Response> deletePhoto(@Path(value = "id") String photoId);

    /**
     * Like the other PUT calls, the model object becomes the body and the reply is parsed into the
     * matching single-item response.
     */
    @PUT("/bucket-list-items/{id}")
    public Observable<BucketListItemResponse> putBucketListItem(@Path(value = "id") String id, @Body BucketListItem bucketListItem);

    @PUT("/bucket-lists/{id}")
    public Observable<BucketListResponse> updateBucketList(@Path(value = "id") String id, @Body BucketList bucketList);

    @GET("/photos/{id}")
    public Observable<PhotoResponse> getPhoto(@Path("id") String id);

    /**
     * Same id path as getPhoto with a /failed suffix, and it also parses into PhotoResponse.
     */
    @GET("/photos/{id}/failed")
    public Observable<PhotoResponse> onPhotoFailed(@Path("id") String id);

    @Multipart
    @POST("/bucket-list-items/{id}/comments")
    public Observable<BucketListItemCommentResponse> postBucketListItemComment(@Path(value = "id") String id, @Part("text") String text);

    /**
     * A photo posted to an item is parsed into BucketListItemCommentResponse, the same type that
     * postBucketListItemComment emits for text.
     */
    @Multipart
    @POST("/bucket-list-items/{id}/photos")
    public Observable<BucketListItemCommentResponse> postBucketListItemPhoto(@Path(value = "id") String id, @Part("photo") String photo);
    
    @DELETE("/bucket-list-item-photos/{id}")
    public Observable<Response> deleteBucketListItemPhoto(@Path(value = "id") String photoId);
    
    @DELETE("/rankings/{id}")
    public Observable<Response> deleteRanking(@Path(value = "id") String id);

    @DELETE("/selections/{id}")
    public Observable<Response> deleteSelection(@Path(value = "id") String id);
    
    /**
     * The list reads keyed by a parent id pair a path id with an options map whose entries become
     * query parameters.
     */
    @GET("/businesses/{id}/selections")
    public Observable<SelectionResponse> getBusinessSelections(@Path("id") String id, @QueryMap Map<String, String> options);
    
    @GET("/selections")
    public Observable<SelectionResponse> getSelections(@QueryMap Map<String, String> options);

    @GET("/ranks/{id}/photos")
    public Observable<PhotosResponse> getRankPhotos(@Path("id") String id, @QueryMap Map<String, String> options);
    
    @GET("/businesses/{id}/photos")
    public Observable<PhotosResponse> getBusinessPhotos(@Path("id") String id, @QueryMap Map<String, String> options);

    @GET("/ranks/{id}/selections")
    public Observable<SelectionResponse> getRankSelections(@Path("id") String id, @QueryMap Map<String, String> options);
    
    /**
     * Returns only photo ids wrapped in StringResponse, not full photos; getMenuItemPhotoIDs does
     * the same for menu items.
     */
    @GET("/menus/{id}/photos/ids")
    public Observable<StringResponse> getMenuPhotoIDs(@Path("id") String id);
    
    @GET("/menu-items/{id}/photos/ids")
    public Observable<StringResponse> getMenuItemPhotoIDs(@Path("id") String id);

    @GET("/menus/{id}/photos")
    public Observable<PhotosResponse> getBusinessMenuPhotos(@Path("id") String id, @QueryMap Map<String, String> options);
    
    @GET("/businesses/{id}/menus")
    public Observable<MenusResponse> getBusinessMenus(@Path("id") String id, @QueryMap Map<String, String> options);

    /**
     * add and remove are each one String part, so several ids must be packed into one string;
     * editMenuPhotos uses the same shape for menus.
     */
    @Multipart
    @POST("/menu-items/{id}/photos/edit")
    public Observable<Response> editMenuItemPhotos(@Path("id") String menuItemId, @Part("add") String photosToAdd, @Part("remove") String photosToRemove);

    @Multipart
    @POST("/menus/{id}/photos/edit")
    public Observable<Response> editMenuPhotos(@Path("id") String menuId, @Part("add") String photosToAdd, @Part("remove") String photosToRemove);
    
    @GET("/menu-items/{id}")
    public Observable<MenuItemResponse> getBusinessMenuItem(@Path("id") String id);

    /**
     * Takes no id, so the server decides whose lists to return, while getProfileBucketLists names
     * the user in the path.
     */
    @GET("/my/bucket-lists")
    public Observable<LocalBucketListResponse> getLocalBucketLists();

    @GET("/users/{id}/bucket-lists")
    public Observable<ProfileBucketListResponse> getProfileBucketLists(@Path("id") String id, @QueryMap Map<String, String> options);

    @GET("/users/{id}/bucket-list-items")
    public Observable<BucketListItemsResponse> getBucketListItems(@Path("id") String id, @QueryMap Map<String, String> options);
    
    @GET("/users/{id}/instagram-bucket-list-items")
    public Observable<BucketListItemsResponse> getInstagramBucketList(@Path("id") String id);

    @GET("/bucket-list-items/{id}")
    public Observable<BucketListItemResponse> getBucketListItem(@Path("id") String id);

    @GET("/find")
    public Observable<SearchResponse> search(@QueryMap Map<String, String> options);

    @GET("/discover")
    public Observable<DiscoverResponse> discover(@QueryMap Map<String, String> params);

    /**
     * Same path as discover, but a POST with multipart parts instead of a GET with query options.
     */
    @Multipart
    @POST("/discover")
    public Observable<Response> editDiscoverPreferences(@Part("business") String businessId, @Part("reason") String reason, @Part("category") String category);

    @GET("/users")
    public Observable<UsersResponse> userSearch(@QueryMap Map<String, String> options);

    @GET("/users/{id}/search")
    public Observable<ProfileSearchResponse> searchProfile(@Path("id") String id, @QueryMap Map<String, String> options);

    /**
     * Sent as a GET with only the id in the path; follow and unFollow work the same way and also
     * return the raw Response.
     */
    @GET("/photos/{id}/flag")
    public Observable<Response> flagPhoto(@Path(value = "id") String photoId);

    @GET("/users/{id}/follow")
    public Observable<Response> follow(@Path(value = "id") String userId);

    @GET("/users/{id}/unfollow")
    public Observable<Response> unFollow(@Path(value = "id") String userId);

    @GET("/users/{id}")
    public Observable<UserResponse> getUser(@Path(value = "id") String userId);

    @GET("/users/{id}/followers")
    public Observable<UsersResponse> getFollowers(@Path("id") String id, @QueryMap Map<String, String> options);

    @GET("/users/{id}/following")
    public Observable<UsersResponse> getFollowing(@Path("id") String id, @QueryMap Map<String, String> options);

    /**
     * The path placeholder is named id, but the argument is a category string that is substituted
     * there unchanged apart from URL encoding.
     */
    @GET("/categories/{id}")
    public Observable<CategoryResponse> getCategory(@Path(value = "id") String category, @QueryMap Map<String, String> options);

    @GET("/businesses/{id}/details")
    public Observable<BusinessDetailsResponse> getBusinessDetails(@Path(value = "id") String businessId);

    @GET("/businesses/{id}/categories")
    public Observable<CategoriesResponse> getBusinessCategories(@Path(value = "id") String businessId);
    
    @GET("/businesses/{id}")
    public Observable<BusinessResponse> getBusiness(@Path(value = "id") String businessId, @QueryMap Map<String, String> options);
    
    @GET("/menu-marketing/accounts/{id}/posts")
    public Observable<MarketingPostsResponse> getMarketingPosts(@Path(value = "id") String businessId, @QueryMap Map<String, String> options);

    /**
     * All seven values go as text parts, and the reply is left raw, so any created id must be read
     * from the Response by the caller.
     */
    @Multipart
    @POST("/businesses")
    public Observable<Response> createBusiness(@Part("ll") String ll, @Part("name") String name, @Part("location") String location, @Part("address") String address,
            @Part("website") String website, @Part("phone") String phone, @Part("ignoreKey") String ignoreKey);

    /**
     * The TypedFile part streams the file together with its own MIME type, next to four text
     * parts; uploadProfilePicture is the only other call that sends file bytes.
     */
    @Multipart
    @POST("/photos")
    public Observable<PhotoUploadResponse> photoUpload(@Part("business") String businessId, @Part("caption") String caption, @Part("categories") String categories,
            @Part("menuItemName") String menuItemName, @Part("file") TypedFile photoFile);

    /**
     * Posts to the add-business path of the bucket list named in the path, and parses the reply as
     * a single BucketListItemResponse.
     */
    @Multipart
    @POST("/bucket-lists/{id}/add-business")
    public Observable<BucketListItemResponse> editBucketListItem(@Path(value = "id") String id, @Part("business") String businessId, @Part("photo") String photo,
            @Part("comment") String comment);

    @GET("/users/{id}/activity")
    public Observable<MessageResponse> getProfileActivity(@Path(value = "id") String userId, @QueryMap Map<String, String> options);

    @GET("/users/{id}/photos")
    public Observable<PhotosResponse> getProfilePhotos(@Path(value = "id") String userId, @QueryMap Map<String, String> options);

    @GET("/users/{id}/photos/by-category")
    public Observable<CollectionResponse> getProfilePhotosByCategory(@Path(value = "id") String userId, @QueryMap Map<String, String> options);

    @GET("/users/{id}/rankings")
    public Observable<ProfileRankingResponse> getProfileRankings(@Path(value = "id") String userId, @QueryMap Map<String, String> options);

    /**
     * Nothing is parsed here: the per-city data comes back as a raw Response.
     */
    @GET("/users/{id}/cities")
    public Observable<Response> getProfileRankingsByCity(@Path(value = "id") String userId, @QueryMap Map<String, String> options);

    /**
     * Two overloads share this path, and Java picks between them by argument count; this one has
     * no media part, while the next one adds media as a fifth text part.
     */
    @Multipart
    @POST("/business/{id}/mention")
    public Observable<MentionBusinessResponse> mentionBusiness(@Path(value = "id") String businessId, @Part("category") String category, @Part("location") String location,
            @Part("comment") String comment);

    @Multipart
    @POST("/business/{id}/mention")
    public Observable<MentionBusinessResponse> mentionBusiness(@Path(value = "id") String businessId, @Part("category") String category, @Part("location") String location, @Part("comment") String comment,
            @Part("media") String media);

    /**
     * businesses and mentions are single String parts, so their lists must be serialized into
     * strings by the caller.
     */
    @Multipart
    @POST("/business/favorites/create")
    public Observable<Response> publishRanking(@Part("category") String category, @Part("location") String location, @Part("businesses") String businesses, @Part("mentions") String mentions);

    @Multipart
    @POST("/users/{id}/upload-profile-picture")
    public Observable<Response> uploadProfilePicture(@Path(value = "id") String id, @Part("file") TypedFile profilePic);

    /**
     * Sends the whole User object as the PUT body, and the reply is left raw.
     */
    @PUT("/users/{id}")
    public Observable<Response> editUser(@Path(value = "id") String id, @Body User user);

    @GET("/signup/categories")
    public Observable<Response> getSignUpCategories();

    @GET("/foodies")
    public Observable<FoodieResponse> getFoodies(@QueryMap Map<String, String> options);

    @GET("/favorite-categories")
    public Observable<CategoriesResponse> getFavoriteCategories();

    @Multipart
    @POST("/favorite-categories")
    public Observable<Response> postFavoriteCategories(@Part("categories") String categories);

    /**
     * A GET on the same /signup path that signUpFinal posts to, parsed into SignUpResponse.
     */
    @GET("/signup")
    public Observable<SignUpResponse> signUpInitial();

    @GET("/menus/categories")
    public Observable<CategoriesResponse> getMenuCategories();

    /**
     * The params map becomes the query string, and an empty map sends a bare /ranks request.
     */
    @GET("/ranks")
    public Observable<RanksResponse> queryRanks(@QueryMap Map<String, String> params);
}
