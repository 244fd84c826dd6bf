/*
 * Wraps the backend REST calls as static methods returning RxJava Observables, and as a bound
 * service also tracks the device location. Most wrappers forward straight to api. A few choose an
 * endpoint from their arguments, and publishRanking and mentionBusiness go through the apiPointer
 * built here. On creation the service builds and connects a GoogleApiClient. onConnected seeds
 * lastLocation and starts periodic updates, onLocationChanged keeps lastLocation current and
 * broadcasts each fix within the app, and onDestroy stops updates and disconnects. lastLocation is
 * static, so getCurrentLocation works without a binding but returns null until a location is
 * known.
 */
package com.selnevan.mobile.myfab5.services;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.fragments.ApiService;
import com.selnevan.mobile.corecomponents.interfaces.ApiPointer;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketList;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketListItem;
import com.selnevan.mobile.corecomponents.model.comment.BucketListItemComment;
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
import com.selnevan.mobile.corecomponents.model.response.MentionBusinessResponse;
import com.selnevan.mobile.corecomponents.model.response.MenuItemResponse;
import com.selnevan.mobile.corecomponents.model.response.MenuResponse;
import com.selnevan.mobile.corecomponents.model.response.MenusResponse;
import com.selnevan.mobile.corecomponents.model.response.MessageResponse;
import com.selnevan.mobile.corecomponents.model.response.NotificationResponse;
import com.selnevan.mobile.corecomponents.model.response.PhotoResponse;
import com.selnevan.mobile.corecomponents.model.response.ProfileBucketListResponse;
import com.selnevan.mobile.corecomponents.model.response.ProfileRankingResponse;
import com.selnevan.mobile.corecomponents.model.response.ProfileSearchResponse;
import com.selnevan.mobile.corecomponents.model.response.RanksResponse;
import com.selnevan.mobile.corecomponents.model.response.SearchResponse;
import com.selnevan.mobile.corecomponents.model.response.SelectionResponse;
import com.selnevan.mobile.corecomponents.model.response.SessionResponse;
import com.selnevan.mobile.corecomponents.model.response.SignUpResponse;
import com.selnevan.mobile.corecomponents.model.response.UserResponse;
import com.selnevan.mobile.corecomponents.model.response.UsersResponse;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedFile;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * This class is responsible for all api calls to the backend.
 * It is also a location service that requests location updates at set intervals.
 */
public class UserApi extends ApiService implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    public final static String TAG = UserApi.class.getSimpleName();

    /**
     * Static and built once when the class loads, so every call shares one adapter. Unlike the
     * registration adapter, no /v1 is appended to this endpoint.
     */
    private final static RestAdapter restAdapter = new RestAdapter.Builder()
            .setConverter(new GsonConverter(gson))
            .setEndpoint(System.getProperty("api.foodapp.url", "https://api.foodapp.example"))
            .setRequestInterceptor(requestInterceptor).build();
    // Api created from this class's own rest adapter, used for rankings and business mentions
    private final static ApiPointer apiPointer = restAdapter.create(ApiPointer.class);
    /**
     * One binder for the service's lifetime, returned to every client from onBind.
     */
    private final IBinder binder = new UserApiBinder(this);
    /**
     * Static so getCurrentLocation can serve callers that never bind; it also outlives onDestroy
     * and keeps the last fix after the service stops.
     */
    private static Location lastLocation;
    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;
    /**
     * Set after a connection failure that offers a resolution, so later such failures do nothing
     * until reconnectGoogleApi clears it.
     */
    private boolean resolutionRequested;

    /**
     * Each wrapper returns the Retrofit Observable unchanged. In Retrofit 1 the request is only
     * made when the Observable is subscribed, so callers pick the threads with subscribeOn and
     * observeOn.
     */
    public static Observable<BucketListResponse> updateBucketList(BucketList bucketList) {
        // The list's own id and the whole object are both passed, so the id must already be set on
        // the object.
        return api.updateBucketList(bucketList.getId(), bucketList);
    }

    public static Observable<Response> deleteBucketListComment(BucketListItemComment bucketListItemComment) {

        // A comment that carries a photo is deleted through the photo endpoint, any other through
        // the text comment endpoint; both use the comment's own id.
        if (bucketListItemComment.getPhoto() != null) {
            return api.deleteBucketListItemPhoto(bucketListItemComment.getId());
        } else {
            return api.deleteBucketListItemComment(bucketListItemComment.getId());
        }
    }

    public static Observable<BucketListItemResponse> putBucketListItem(String bucketListId, BucketListItem bucketListItem) {
        return api.putBucketListItem(bucketListId, bucketListItem);
    }

    public static Observable<BucketListItemCommentResponse> postBucketListComment(String bucketListItemId, BucketListItemComment bucketListItemComment) {

        // With a photo, only the photo's id is sent and any text is dropped; without one, only the
        // text is sent.
        if (bucketListItemComment.getPhoto() != null) {
            return api.postBucketListItemPhoto(bucketListItemId, bucketListItemComment.getPhoto().getId());
        } else {
            return api.postBucketListItemComment(bucketListItemId, bucketListItemComment.getText());
        }
    }

    public static Observable<Response> resetPassword(String oldPassword, String newPassword, String forgotKey) {
        return api.resetPassword(oldPassword, newPassword, forgotKey);
    }

    public static Observable<Response> publishRanking(String category, String location, String businesses, String mentions) {
        return apiPointer.publishRanking(category, location, businesses, mentions);
    }

    /**
     * A null media selects the overload without media, so no media field is sent at all.
     */
    public static Observable<MentionBusinessResponse> mentionBusiness(String businessId, String category, String location, String comment, String media) {
        if (media == null) {
            return apiPointer.mentionBusiness(businessId, category, location, comment);
        }
        return apiPointer.mentionBusiness(businessId, category, location, comment, media);
    }

    public static Observable<Response> signUpFinal(String username, String firstName, String lastName, String email, String password, String location) {
        return api.signUpFinal(username, firstName, lastName, email, password, location);
    }

    public static Observable<Response> createBusiness(String latLng, String name, String location, String address, String website, String phone, String ignoreKey) {
        return api.createBusiness(latLng, name, location, address, website, phone, ignoreKey);
    }

    public static Observable<Response> setFollowing(String userId, boolean following) {
        // true calls follow and false calls unFollow, for the same user id.
        return following ? api.follow(userId) : api.unFollow(userId);
    }

    public static Observable<NotificationResponse> getNotifications(HashMap<String, String> params) {
        return api.getNotifications(params);
    }

    public static Observable<Response> editUser(User user) {
        // As in updateBucketList, the id is read from the object itself and sent alongside it.
        return api.editUser(user.getId(), user);
    }

    public static Observable<SessionResponse> login(String emailAddress, String password) {
        return api.login(emailAddress, password);
    }

    public static Observable<Response> editDiscoverPreferences(String businessId, String reason, String category) {
        return api.editDiscoverPreferences(businessId, reason, category);
    }

    public static Observable<BucketListItemResponse> editBucketListItem(String bucketListId, String businessId, String photo, String comment) {
        return api.editBucketListItem(bucketListId, businessId, photo, comment);
    }

    public static Observable<MessageResponse> getProfileActivity(String userId, Map<String, String> options) {
        return api.getProfileActivity(userId, options);
    }

    /**
     * Used by uploadProfilePictureAsync, which adds scheduling and a timeout; called directly, it
     * returns an Observable with neither.
     */
    public static Observable<Response> uploadProfilePicture(String userId, TypedFile file) {
        return api.uploadProfilePicture(userId, file);
    }

    public static Observable<UsersResponse> searchUsers(HashMap<String, String> queryOptions) {
        return api.userSearch(queryOptions);
    }

    public static Observable<FoodieResponse> getFoodies(Map<String, String> queryOptions) {
        return api.getFoodies(queryOptions);
    }

    public static Observable<BucketListResponse> createBucketList(String name, String details, String members) {
        return api.createBucketList(name, details, members);
    }

    public static Observable<ProfileRankingResponse> getProfileRankings(String userId, Map<String, String> optionsMap) {
        return api.getProfileRankings(userId, optionsMap);
    }

    public static Observable<DiscoverResponse> discover(HashMap<String, String> options) {
        return api.discover(options);
    }

    public static Observable<SelectionResponse> getSelections(Map<String, String> optionsMap) {
        return api.getSelections(optionsMap);
    }

    public static Observable<UsersResponse> getFollowing(String userId, HashMap<String, String> options) {
        return api.getFollowing(userId, options);
    }

    public static Observable<ProfileBucketListResponse> getProfileBucketLists(String userId, Map<String, String> options) {
        return api.getProfileBucketLists(userId, options);
    }

    public static Observable<MessageResponse> getActivity(HashMap<String, String> options) {
        return api.getActivity(options);
    }

    public static Observable<UserResponse> getUser(String userId) {
        return api.getUser(userId);
    }

    public static Observable<UsersResponse> getFollowers(String userId, HashMap<String, String> optionsMap) {
        return api.getFollowers(userId, optionsMap);
    }

    public static Observable<CollectionResponse> getProfilePhotosByCategory(String userId, Map<String, String> optionsMap) {
        return api.getProfilePhotosByCategory(userId, optionsMap);
    }

    public static Observable<SearchResponse> search(HashMap<String, String> queryMap) {
        return api.search(queryMap);
    }

    public static Observable<Response> postFavoriteCategories(String categories) {
        return api.postFavoriteCategories(categories);
    }

    public static Observable<BusinessResponse> getBusiness(String businessId, HashMap<String, String> map) {
        return api.getBusiness(businessId, map);
    }

    public static Observable<ProfileSearchResponse> searchProfile(String userId, Map<String, String> options) {
        return api.searchProfile(userId, options);
    }

    public static Observable<RanksResponse> queryRanks(HashMap<String, String> options) {
        return api.queryRanks(options);
    }

    /**
     * Returns the shared object itself, not a copy. After the first fix, onLocationChanged keeps
     * this same reference and passes it to ModelHelper.copyBean with each new fix.
     */
    public static Location getCurrentLocation() {
        return lastLocation;
    }

    public static Observable<Response> connectSocialNetwork(String socialNetwork) {
        return api.connectSocialNetwork(socialNetwork);
    }

    public static Observable<MenusResponse> getBusinessMenus(String businessId, HashMap<String, String> options) {
        return api.getBusinessMenus(businessId, options);
    }

    public static Observable<Response> getAppSettings() {
        return api.getAppSettings();
    }

    public static Observable<Response> disconnectSocialNetwork(String socialNetwork) {
        return api.disconnectSocialNetwork(socialNetwork);
    }

    public static Observable<SelectionResponse> getBusinessSelections(String businessId, Map<String, String> optionsMap) {
        return api.getBusinessSelections(businessId, optionsMap);
    }

    public static Observable<Response> getSignUpCategories() {
        return api.getSignUpCategories();
    }

    public static Observable<Response> sendFeedback(String content) {
        return api.sendFeedback(content);
    }

    public static Observable<CategoryResponse> getCategory(String categoryId, HashMap<String, String> options) {
        return api.getCategory(categoryId, options);
    }

    public static Observable<CategoriesResponse> getFavoriteCategories() {
        return api.getFavoriteCategories();
    }

    public static Observable<Response> loginSocialNetwork(String socialNetwork) {
        return api.loginSocialNetwork(socialNetwork);
    }

    public static Observable<SelectionResponse> getRankSelections(String rankingId, Map<String, String> options) {
        return api.getRankSelections(rankingId, options);
    }

    public static Observable<LocalBucketListResponse> getLocalBucketLists() {
        return api.getLocalBucketLists();
    }

    public static Observable<Response> forgotPassword(String emailAddress) {
        return api.forgotPassword(emailAddress);
    }

    public static Observable<BucketListItemsResponse> getBucketListItems(String bucketListId, HashMap<String, String> options) {
        return api.getBucketListItems(bucketListId, options);
    }

    public static Observable<SignUpResponse> signUpInitial() {
        return api.signUpInitial();
    }

    public static Observable<PhotoResponse> getPhoto(String id) {
        return api.getPhoto(id);
    }

    public static Observable<Response> getProfileRankingsByCity(String userId, HashMap<String, String> optionsMap) {
        return api.getProfileRankingsByCity(userId, optionsMap);
    }

    public static Observable<CategoriesResponse> getBusinessCategories(String businessId) {
        return api.getBusinessCategories(businessId);
    }

    public static Observable<UsersResponse> getSocialNetworkFriends(String socialNetworkType, HashMap<String, String> options) {
        // Matching is case-sensitive. Facebook or TWITTER throws IllegalArgumentException, and a
        // null type throws NullPointerException from the switch itself.
        switch (socialNetworkType) {
            case "facebook":
                return api.getFacebookFriends(options);
            case "twitter":
                return api.getTwitterFriends(options);
            case "instagram":
                return api.getInstagramFriends(options);
            default:
                throw new IllegalArgumentException("You must pass a lower case string of the name of the social network to sync");
        }
    }

    /**
     * Builds a GoogleApiClient. Uses the addApi() method to request the Location API.
     */
    private synchronized void initGoogleApiClient() {

        // Registers this service for both connection callbacks and failures; nothing connects
        // until onCreate calls connect.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    public static Observable<BusinessDetailsResponse> getBusinessDetails(String id) {
        return api.getBusinessDetails(id);
    }

    private void reconnectGoogleApi() {
        // Clearing the flag lets the next failure that offers a resolution be handled again.
        resolutionRequested = false;

        // A suspension can arrive while the client is already reconnecting, so connect is only
        // called when no attempt is in progress.
        if (!googleApiClient.isConnecting()) {
            googleApiClient.connect();
        }
    }

    public static Observable<MenuResponse> getBusinessMenu(String menuId) {
        return api.getBusinessMenu(menuId);
    }

    public static Observable<MenuItemResponse> getBusinessMenuItem(String menuItemId) {
        return api.getBusinessMenuItem(menuItemId);
    }

    public static Observable<LocationResponse> locationSearch(String query) {
        return api.locationSearch(query);
    }

    public static Observable<Response> deleteSelection(String selectionId) {
        return api.deleteSelection(selectionId);
    }

    public static Observable<Response> deleteRanking(String rankingId) {
        return api.deleteRanking(rankingId);
    }

    public static Observable<BucketListResponse> getBucketList(String bucketListId) {
        return api.getBucketList(bucketListId);
    }

    public static Observable<BucketListItemsResponse> getInstagramBucketList(String id) {
        return api.getInstagramBucketList(id);
    }

    public static Observable<BucketListItemResponse> getBucketListItem(String bucketListItemId) {
        return api.getBucketListItem(bucketListItemId);
    }

    public static Observable<Response> deleteBucketListItem(String bucketListItemId) {
        return api.deleteBucketListItem(bucketListItemId);
    }

    public static Observable<Response> deleteBucketList(String bucketListId) {
        return api.deleteBucketList(bucketListId);
    }

    public static Observable<Response> deletePhoto(String id) {
        return api.deletePhoto(id);
    }

    public static Observable<Response> syncSocialNetworkFriends(String socialNetworkType) {

        // Uses the same case-sensitive names as getSocialNetworkFriends, and throws the same way
        // for any other value or null.
        switch (socialNetworkType) {

            case "facebook":
                return api.syncFacebookFriends();
            case "instagram":
                return api.syncInstagramFriends();
            case "twitter":
                return api.syncTwitterFriends();
            default:
                throw new IllegalArgumentException("You must pass a lower case string of the name of the social network to sync");
        }
    }

    /**
     * Broadcast to inform all listeners of an authenticated user
     *
     * @param user the authenticated user to broadcast
     */
    public void sendUserUpdate(User user) {

        Intent intent = new Intent("USER_UPDATE");
        // Restricting the broadcast to this package keeps the user object away from other apps'
        // receivers.
        intent.setPackage(getPackageName());
        intent.putExtra("SIGNED_IN_USER", user);
        sendBroadcast(intent);
    }

    public void uploadProfilePictureAsync(String id, TypedFile photo) {
        // Both the request and the subscriber's callbacks run on the io scheduler. If no response
        // arrives within 12 seconds, timeout delivers a TimeoutException to the subscriber's
        // onError.
        uploadProfilePicture(id, photo).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .timeout(12, TimeUnit.SECONDS)
                .subscribe(new UploadSubscriber(this));
    }

    /**
     * Stops the location updates if the Google Api client is connected
     */
    public void stopLocationUpdates() {
        // Removing updates needs a connected client, so this does nothing while the client is
        // disconnected.
        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
    }

    /**
     * Starts the google api client requesting location updates
     */
    public void startLocationUpdates() {
        // Needs a connected client and the locationRequest made in onConnected; before the first
        // connection, locationRequest is still null.
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Runs when a GoogleApiClient object successfully connects.
     */
    @Override
    public void onConnected(Bundle connectionHint) {

        // getLastLocation can return null when no fix is cached, so lastLocation may stay null
        // until onLocationChanged runs.
        lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        // A new request is created on every connection.
        locationRequest = new LocationRequest();
        // 300000 ms asks for a fix about every five minutes. 45000 ms caps delivery at one fix per
        // 45 seconds when other clients request faster updates. Balanced power priority trades
        // precision for battery.
        locationRequest.setInterval(300000);
        locationRequest.setFastestInterval(45000);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        // Updates start here on every connection, including after a reconnect triggered by
        // onConnectionSuspended.
        startLocationUpdates();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // With no resolution, updates are stopped on every failure. With one, only the first
        // failure since the last reconnect stops them, and later ones are ignored.
        if (!result.hasResolution()) {
            stopLocationUpdates();
        } else if (!resolutionRequested) {
            resolutionRequested = true;
            stopLocationUpdates();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // A suspension leads straight to a reconnect attempt; onConnected then builds a fresh
        // request and restarts updates.
        reconnectGoogleApi();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The client must exist before connect is called, and onConnected then starts the updates.
        initGoogleApiClient();
        googleApiClient.connect();
    }

    @Override
    public void onDestroy() {
        // Updates are removed before disconnecting, because removal only happens while the client
        // is connected.
        stopLocationUpdates();
        googleApiClient.disconnect();
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {

        // The first fix becomes the shared object. Later fixes are passed with the held object to
        // ModelHelper.copyBean, so the lastLocation reference never changes after that.
        if (lastLocation == null) {
            lastLocation = location;
        } else {
            ModelHelper.copyBean(location, lastLocation).copy();

        }
        // Each fix is broadcast within this package, and the extra carries the new location object
        // rather than lastLocation.
        Intent intent = new Intent("LOCATION_UPDATE");
        intent.setPackage(getPackageName());
        intent.putExtra("CURRENT_LOCATION", location);
        sendBroadcast(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returns what the base Service returns, which is false, so onRebind is not requested.
        return super.onUnbind(intent);
    }
}
