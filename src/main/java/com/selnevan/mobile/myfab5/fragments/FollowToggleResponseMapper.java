/*
 * Maps the response of a follow toggle made from a FollowListFragment. It reads the JSON body,
 * checks the meta code and sets the held user's following flag from the "data" message. It then
 * posts FollowToggleUiUpdater to the UI thread so that user's row is redrawn, and emits an
 * ObservationWrapper tagged 6. Read or parse failures are only printed, so the row refresh and the
 * emission still follow.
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

class FollowToggleResponseMapper implements Func1 {
  final FollowListFragment owner;
  final User user;

  FollowToggleResponseMapper(FollowListFragment owner, User user) {
    this.owner = owner;
    this.user = user;
  }

  public Observable<Identifiable> handleFollowResponse(Response response) {
    try {
      String output = ModelHelper.readStream(response.getBody().in());
      JSONObject jsonObject = new JSONObject(output);
      JSONObject meta = (JSONObject) jsonObject.get("meta");
      Meta apiDetails = ModelHelper.parseJson(meta.toString(), Meta.class);
      // Only a meta code of 200 changes anything; other codes and unknown data strings leave the
      // flag as it was.
      if (apiDetails.getCode() == 200) {
        switch ((String) jsonObject.get("data")) {
          case "You are now following.":
            user.setFollowing(true);
            break;
          case "You are no longer following.":
            user.setFollowing(false);
            break;
          case "Already following.":
            // "Already following." leaves the flag untouched and only shows a toast, posted to the
            // UI thread like the row refresh below.
            owner.getActivity().runOnUiThread(() -> Toast.makeText(owner.getActivity(), "Already following.", Toast.LENGTH_SHORT).show());
            break;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // This runs after the try block, so the row is refreshed even when the body could not be read
    // or parsed.
    owner.getActivity().runOnUiThread(new FollowToggleUiUpdater(this));
    return Observable.just(new ObservationWrapper(6));
  }

  @Override public Object call(Object o) {
    return handleFollowResponse((Response) o);
  }
}
