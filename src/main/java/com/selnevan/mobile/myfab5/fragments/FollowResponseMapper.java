/*
 * Reads the reply to a follow or unfollow request and applies it to the user shown in the featured
 * list. The body is parsed as JSON, the meta code must be 200, and the data text picks the
 * outcome. In every case a refresh of that user is posted to the UI thread and a wrapper built
 * with -1000 is emitted.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.widget.Toast;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.ObservationWrapper;
import com.selnevan.mobile.corecomponents.model.response.Meta;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;

import org.json.JSONObject;

import retrofit.client.Response;

import rx.Observable;
import rx.functions.Func1;

class FollowResponseMapper implements Func1 {

    final User user;
    final FeaturedFragment fragment;

    FollowResponseMapper(FeaturedFragment featuredFragment, User user) {
        this.fragment = featuredFragment;
        this.user = user;
    }

    public Observable<Identifiable> mapFollowResponse(Response response) {
        try {
            JSONObject jSONObject = new JSONObject(ModelHelper.readStream(response.getBody().in()));
            // Non-200 codes leave the user unchanged, and any parse failure or missing key ends in
            // the catch, so the refresh and the emission below still happen.
            if (ModelHelper.parseJson(((JSONObject) jSONObject.get("meta")).toString(), Meta.class).getCode() == 200) {
                switch ((String) jSONObject.get("data")) {
                    case "Already following.":
                        // Mapping runs upstream of observeOn(mainThread), so the toast is posted
                        // to the UI thread.
                        this.fragment.getActivity().runOnUiThread(() -> Toast.makeText(this.fragment.getActivity(), "Already following.", Toast.LENGTH_SHORT).show());
                        break;
                    case "You are now following.":
                        this.user.setFollowing(true);
                        break;
                    case "You are no longer following.":
                        this.user.setFollowing(false);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.fragment.getActivity().runOnUiThread(new FollowRefreshRunnable(this));
        return Observable.just(new ObservationWrapper(-1000));
    }

    @Override
    public Object call(Object obj) {
        return mapFollowResponse((Response) obj);
    }
}
