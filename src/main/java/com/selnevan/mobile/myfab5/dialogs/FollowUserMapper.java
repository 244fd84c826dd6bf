/*
 * Runs inside followUser's chain on the io scheduler. It reads the follow response body, checks
 * the meta code and, on 200, sets the user's follow flag from the data message. It then posts a
 * row refresh to the UI thread and emits the response with ID 6.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.widget.Toast;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.Meta;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;

import org.json.JSONObject;

import retrofit.client.Response;

import rx.Observable;
import rx.functions.Func1;

class FollowUserMapper implements Func1{
    final CategorySearchDialog2 dialog;

    final User user;

    FollowUserMapper(CategorySearchDialog2 dialog, User user) {
      this.dialog = dialog;
      this.user = user;
    }

    public Observable<Identifiable> mapFollowResponse(Response response) {
      try {
        String output = ModelHelper.readStream(response.getBody().in());
        JSONObject responseObject = new JSONObject(output);
        JSONObject metaObject = ((JSONObject) responseObject.get("meta"));
        Meta meta = ModelHelper.parseJson(metaObject.toString(), Meta.class);
        int metaCode = meta.getCode();
        if (metaCode == 200) {
          String message = (String) responseObject.get("data");
          // Messages are matched exactly. Any other text, like a non-200 code, leaves the flag
          // unchanged, though the row is still refreshed.
          switch (message) {
            case "You are now following.":
              this.user.setFollowing(true);
              break;
            case "Already following.":
              // Toasts must be shown on the UI thread, hence the post from this background mapper.
              this.dialog.getActivity().runOnUiThread(() -> Toast.makeText(this.dialog.getActivity(), "Already following.", Toast.LENGTH_SHORT).show());
              break;
            case "You are no longer following.":
              this.user.setFollowing(false);
              break;
          }
        }
      } catch (Exception e) {
        // Parse failures, such as a missing meta or a data value that is not a string, are only
        // logged. The refresh and the ID 6 emission still happen.
        e.printStackTrace();
      }
      this.dialog.getActivity().runOnUiThread(new FollowUpdateRunnable(this));
      // ID 6 is ignored by CategorySearchDialog2.handleResponse.
      return ModelHelper.wrapResponse(6, response);
    }

    @Override
    public Object call(Object o) {
      return mapFollowResponse((Response) o);
    }

  }
