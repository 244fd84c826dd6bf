/*
 * Android service base that owns the shared Retrofit client for the photo API: static wrappers
 * expose each endpoint as an Observable, while the session token and access key live in static
 * fields that SessionHeaderInterceptor reads on every request. On creation it loads the stored
 * access key and requests a fresh session on the io scheduler, saving the returned token through
 * onNext. logout and saveSession write to the same PREFS preferences file that onCreate reads.
 */
package com.selnevan.mobile.corecomponents.fragments;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.SharedPreferences;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.selnevan.mobile.corecomponents.interfaces.ApiPointer;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketList;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.menu.Menu;
import com.selnevan.mobile.corecomponents.model.menu.MenuItem;
import com.selnevan.mobile.corecomponents.model.message.Message;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.corecomponents.model.response.PhotoResponse;
import com.selnevan.mobile.corecomponents.model.response.PhotoUploadResponse;
import com.selnevan.mobile.corecomponents.model.response.PhotosResponse;
import com.selnevan.mobile.corecomponents.model.response.SessionResponse;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.android.AndroidLog;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedFile;

import rx.Observable;
import rx.Observer;
import rx.schedulers.Schedulers;

public abstract class ApiService extends Service implements Observer {

    /**
     * Package-visible so SessionHeaderInterceptor can read them; being static, every ApiService
     * instance and every request share one value.
     */
    static String sessionToken;
    static String accessKey;

    /**
     * Static fields initialise in declaration order, so gson and requestInterceptor must stay
     * above retrofit, which reads them when it is built.
     */
    protected static final Gson gson =
            new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                    .registerTypeAdapter(Date.class, new DateTypeAdapter())
                    .registerTypeAdapter(Menu.class, new Menu.MenuTypeAdapter())
                    .registerTypeAdapter(Photo.class, new Photo.PhotoTypeAdapter())
                    .registerTypeAdapter(Message.class, new Message.MessageTypeAdapter())
                    .registerTypeAdapter(MenuItem.class, new MenuItem.MenuItemTypeAdapter())
                    .registerTypeAdapter(Business.class, new Business.BusinessTypeAdapter())
                    .registerTypeAdapter(BucketList.class, new BucketList.BucketListTypeAdapter())
                    .disableHtmlEscaping()
                    .create();

    protected static final RequestInterceptor requestInterceptor = new SessionHeaderInterceptor();

    /**
     * The static wrappers only forward to api; callers choose schedulers and subscribe, as
     * BaseActivity.flagPhoto does.
     */
    public static Observable<Response> flagPhoto(String photoId) {
        return api.flagPhoto(photoId);
    }

    public static Observable<Response> connectToTwitter(String token, String secret) {
        return api.connectToTwitter(token, secret);
    }

    public static Observable<PhotoUploadResponse> uploadPhoto(String businessId, String caption, String categories, String menuItemName, TypedFile photo) {
        return api.photoUpload(businessId, caption, categories, menuItemName, photo);
    }

    public static Observable<PhotosResponse> getBusinessPhotos(String id, HashMap<String, String> params) {
        return api.getBusinessPhotos(id, params);
    }

    public static Observable<PhotosResponse> getProfilePhotos(String id, Map<String,String> params) {
        return api.getProfilePhotos(id, params);
    }

    public static Observable<PhotosResponse> getInstagramPhotos(Map<String,String> params) {
        return api.getInstagramPhotos(params);
    }

    public static Observable<SessionResponse> getSession() {
        return api.getSession();
    }

    public static Observable<PhotoResponse> reportPhotoFailed(String id) {
        return api.onPhotoFailed(id);
    }

    public static Observable<PhotosResponse> getBusinessMenuPhotos(String id, HashMap<String, String> params) {
        return api.getBusinessMenuPhotos(id, params);
    }

    public static Observable<PhotosResponse> getRankPhotos(String id, HashMap<String, String> params) {
        return api.getRankPhotos(id, params);
    }

    /**
     * Takes effect on the next request, since the interceptor reads accessKey each time; it does
     * not write to preferences.
     */
    public static void setAccessKey(String key) {
        accessKey = key;
    }

    public static Observable<Response> connectToFaceBook(String token) {
        return api.connectToFaceBook(token);
    }

    /**
     * The endpoint can be overridden through the api.photoapp.url system property; otherwise the
     * built-in default is used.
     */
    protected static final RestAdapter retrofit = new RestAdapter.Builder()
            .setConverter(new GsonConverter(gson))
            .setEndpoint(System.getProperty("api.photoapp.url", "https://api.photoapp.example/v1"))
            .setRequestInterceptor(requestInterceptor)
            .setLogLevel(RestAdapter.LogLevel.NONE)
            .setLog(new AndroidLog("RETROFIT"))
            .build();

    protected static final ApiPointer api = retrofit.create(ApiPointer.class);

    @SuppressLint("CommitPrefEdits")
    public Observable<Response> logout() {
        // commit() writes synchronously, so the cleared flag and removed key are stored before the
        // logout call is made.
        getSharedPreferences("PREFS", MODE_PRIVATE)
                .edit()
                .putBoolean("USER_LOGGED_IN", false)
                .remove("MF5_ACCESS_KEY")
                .commit();
        // Cleared before api.logout() is invoked, so the logout request carries no Access-Token
        // header; sessionToken is left as it was.
        accessKey = null;
        return api.logout();
    }

    @SuppressLint("CommitPrefEdits")
    public void saveSession(SessionResponse sessionResponse) {
        // The static field feeds the Session header of later requests, while the SESSION_TOKEN
        // preference keeps a persisted copy.
        sessionToken = sessionResponse.getSession().getSessionToken();
        SharedPreferences preferences = getSharedPreferences("PREFS", MODE_PRIVATE);
        preferences.edit().putString("SESSION_TOKEN", sessionToken).commit();
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onCreate() {
        // A missing access key is stored as the string "null"
        String key = getSharedPreferences("PREFS", MODE_PRIVATE)
                .getString("MF5_ACCESS_KEY", "null");
        accessKey = key.equals("null") ? null : key;
        // The session fetch runs and is observed on the io scheduler and fails with a timeout
        // after 12 seconds; results arrive at this service's onNext or onError.
        getSession().subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .timeout(12, TimeUnit.SECONDS)
                .subscribe(this);
    }

    @Override
    public void onError(Throwable e) {
        // A failed or timed-out session fetch is only printed, leaving sessionToken unchanged.
        e.printStackTrace();
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public void onNext(Object o) {
        // The cast relies on this service being subscribed only to getSession() in onCreate.
        saveSession((SessionResponse) o);
    }

}
