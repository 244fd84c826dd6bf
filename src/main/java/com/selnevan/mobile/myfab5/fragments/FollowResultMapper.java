/*
 * Maps the raw follow or unfollow HTTP response for UserListFragment into an Identifiable
 * observable. It reads the body and, when the meta code is 200, sets the user's following flag
 * from the data message. It then posts FollowAdapterRefresher to the UI thread and returns the
 * response wrapped with ID 3.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.widget.Toast;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.Meta;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;

import org.json.JSONObject;

import retrofit.client.Response;

import rx.Observable;
import rx.functions.Func1;

class FollowResultMapper implements Func1 {
    final User user;
    final UserListFragment fragment;

    FollowResultMapper(UserListFragment fragment, User user){
        this.fragment = fragment;
        this.user = user;
    }

    public Observable<Identifiable> toFollowResult(Response response) {
        try {
            String jsonString = ModelHelper.readStream(response.getBody().in());
            JSONObject jsonObj = new JSONObject(jsonString);
            JSONObject metaObj = (JSONObject) jsonObj.get("meta");
            Meta meta = ModelHelper.parseJson(metaObj.toString(), Meta.class);

            // Only a 200 meta code changes anything; any other code leaves the following flag as
            // it was.
            if(meta.getCode() == 200){
                String data = (String) jsonObj.get("data");
                // Matching is on the exact server text, so an unknown message changes nothing. The
                // already-following case only toasts, posted to the UI thread because this mapper
                // may run off it.
                switch(data){
                    case "You are now following." : user.setFollowing(true); break;
                    case "You are no longer following." : user.setFollowing(false); break;
                    case "Already following." : fragment.getActivity().runOnUiThread(() -> Toast.makeText(fragment.getActivity(), "Already following.", Toast.LENGTH_SHORT).show()); break;
                }
            }
        } catch (Exception e) {
            // A read, parse or cast failure is only logged; the row refresh and the wrapped
            // response below still happen.
            e.printStackTrace();
        }

        // Runs even after a failure, so the row is redrawn with whatever flag the user holds now.
        fragment.getActivity().runOnUiThread(new FollowAdapterRefresher(this));

        return ModelHelper.wrapResponse(3, response);
    }

    @Override
    public Object call(Object o) {
        return toFollowResult((Response)o);
    }
}
