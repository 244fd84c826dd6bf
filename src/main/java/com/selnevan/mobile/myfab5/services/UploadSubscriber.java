/*
 * Subscribed to an upload request. onNext parses the reply, updates the stored user and hands the
 * user to userApi.sendUserUpdate. Errors from the request or from parsing are only printed.
 */
package com.selnevan.mobile.myfab5.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.model.response.BaseResponse;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;

import org.json.JSONObject;

import retrofit.client.Response;
import rx.Observer;

/**
 * Receives the reply of a background profile picture upload. The new picture URL ("data"
 * "profilePicture") is stored on the signed-in user in "PREFS" and broadcast as a user update.
 */
class UploadSubscriber implements Observer<Response> {

    private final UserApi userApi;

    UploadSubscriber(UserApi userApi) {
        this.userApi = userApi;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onNext(Response response) {
        // A missing "data" object or "profilePicture" key throws before anything is stored, and
        // the catch below leaves the stored user unchanged.
        try {
            JSONObject data = new JSONObject(BaseResponse.getRawJson(response)).getJSONObject("data");
            User user = ModelHelper.getSignedInUser(userApi);
            user.setProfilePicture(data.getString("profilePicture"));
            SharedPreferences preferences = userApi.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
            // The whole user is rewritten as JSON under SIGNED_IN_USER. apply() returns before the
            // disk write, and the update is sent right after it.
            preferences.edit().putString("SIGNED_IN_USER", ModelHelper.toJson(user)).apply();
            userApi.sendUserUpdate(user);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
