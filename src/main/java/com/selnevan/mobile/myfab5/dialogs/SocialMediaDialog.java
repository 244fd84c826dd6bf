/*
 * Links and unlinks the signed-in user's social networks. onClick shows the progress overlay, then
 * either calls disconnectNetwork for a linked network or starts a sign-in: the Instagram web
 * dialog, a held or fresh Facebook login, or the Twitter button. Responses with ID 0 and 1 lead,
 * on HTTP 200, to connectNetwork for Facebook and Twitter, while Instagram reaches it through
 * setEnabled. Connect and disconnect replies, IDs 2 and 3, carry the updated user;
 * saveSignedInUser stores it in preferences, then updateNetworkStatus redraws the labels.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.fragments.LoginFragment;
import com.selnevan.mobile.corecomponents.instagram.InstagramWebViewDialog;
import com.selnevan.mobile.corecomponents.interfaces.BooleanStateListener;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.BaseResponse;
import com.selnevan.mobile.corecomponents.model.response.Meta;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.services.UserApi;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedInput;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Settings dialog showing whether Instagram, Facebook and Twitter are linked to the signed-in
 * user. Tapping a row links or unlinks that network. Every result reaches handleResponse
 * through onNext, keyed by ID.
 */
public class SocialMediaDialog extends LoginFragment
    implements View.OnClickListener, BooleanStateListener {

  public static final String TAG = SocialMediaDialog.class.getSimpleName();

  /**
   * The current user, whose networks decide in onClick whether a tap links or unlinks. It is
   * replaced after every successful connect or disconnect, so the next tap sees the new state.
   */
  private User user;

  private TextView instagramStatus;

  private TextView facebookStatus;

  private TextView twitterStatus;

  /**
   * Overlay toggled by setVisible. It is shown at the start of every network tap and hidden on
   * each failure branch and after ID 2 or 3 handling.
   */
  private RelativeLayout progressBar;

  public static SocialMediaDialog newInstance(User signedInUser) {
    SocialMediaDialog mediaDialog = new SocialMediaDialog();
    Bundle arguments = new Bundle();
    arguments.putParcelable("SIGNED_IN_USER", signedInUser);
    mediaDialog.setArguments(arguments);
    return mediaDialog;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // These views are only valid between setupButtons and this point; setVisible and
    // updateNetworkStatus dereference them directly.
    instagramStatus = null;
    facebookStatus = null;
    twitterStatus = null;
    progressBar = null;
  }

  @Override
  public void setupButtons(View view) {
    super.setupButtons(view);
    LinearLayout instagram = (LinearLayout) view.findViewById(R.id.instagram);
    LinearLayout facebook = (LinearLayout) view.findViewById(R.id.facebook);
    LinearLayout twitter = (LinearLayout) view.findViewById(R.id.twitter);
    ImageButton backButton = (ImageButton) view.findViewById(R.id.back_button);
    instagramStatus = (TextView) view.findViewById(R.id.instagram_status);
    facebookStatus = (TextView) view.findViewById(R.id.facebook_status);
    twitterStatus = (TextView) view.findViewById(R.id.twitter_status);
    progressBar = (RelativeLayout) view.findViewById(R.id.progress_bar);
    // Each status label and its whole row share this listener, and onClick treats the two IDs as
    // one case.
    instagramStatus.setOnClickListener(this);
    facebookStatus.setOnClickListener(this);
    twitterStatus.setOnClickListener(this);
    instagram.setOnClickListener(this);
    facebook.setOnClickListener(this);
    twitter.setOnClickListener(this);
    backButton.setOnClickListener(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_settings_social_media_dialog,
        container, false);
    setupButtons(view);
    return view;
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    // onResume calls configureDialog again with the last argument false instead of true.
    configureDialog(dialog, false, true);
    return dialog;
  }

  @Override
  public void onResume() {
    super.onResume();
    Dialog dialog = getDialog();
    if (dialog != null) {
      configureDialog(dialog, false, false);
    }
  }

  @Override
  public void handleResponse(Identifiable response) {
    switch (response.getID()) {
      case 0:
        // The first metadata entry is the raw Response. On 200 the dialog goes on to link Facebook
        // and keeps the overlay up until that reply arrives. Any other code hides the overlay and
        // toasts an error.
        Response facebookConnect = (Response) ((BaseResponse) response).getMetaData().get(0);
        int facebookStatus = Meta.getResponseCode(facebookConnect);
        switch (facebookStatus) {
          case 200:
            connectNetwork("facebook");
            break;
          default:
            setVisible(false);
            Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
        }
        break;

      case 1:
        // Same handling as ID 0, but it links Twitter.
        Response twitterConnect = (Response) ((BaseResponse) response).getMetaData().get(0);
        int twitterStatus = Meta.getResponseCode(twitterConnect);
        switch (twitterStatus) {
          case 200:
            connectNetwork("twitter");
            break;
          default:
            setVisible(false);
            Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
        }
        break;

      case 2:
      case 3:
        // Connect and disconnect replies share one parser. The body must be JSON with a meta
        // object whose code is read and, on 200, a data object holding the full updated user.
        try {
          Response connectResponse = (Response) ((BaseResponse) response).getMetaData().get(0);
          TypedInput output = connectResponse.getBody();
          String outputString = ModelHelper.readStream(output.in());
          JSONObject responseObject = new JSONObject(outputString);
          JSONObject metaObject = ((JSONObject) responseObject.get("meta"));
          Meta meta = ModelHelper.parseJson(metaObject.toString(), Meta.class);
          int metaCode = meta.getCode();
          if (metaCode == 200) {
            JSONObject dataObject = ((JSONObject) responseObject.get("data"));
            User signedInUser = ModelHelper.parseJson(dataObject.toString(), User.class);
            saveSignedInUser(signedInUser);
            // The inner switch only picks the toast; saving the user and hiding the overlay are
            // the same for both IDs.
            switch (response.getID()) {
              case 2:
                Toast.makeText(getActivity(), R.string.success_connect,
                    Toast.LENGTH_SHORT).show();
                break;

              case 3:
                Toast.makeText(getActivity(), R.string.success_disconnect,
                    Toast.LENGTH_SHORT).show();
                break;
            }
            setVisible(false);
          }
          else {
            // Logs the raw body when the meta code is not 200.
            setVisible(false);
            Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
            Log.i(TAG, outputString);
          }

        } catch (Exception e) {
          // Any failure here ends with the overlay hidden and a generic error toast. Examples are
          // a missing meta or data key, a data value that is not an object, or a failed read.
          e.printStackTrace();
          setVisible(false);
          Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
        }
        break;
    }
  }

  /**
   * Keeps three things in step: the field, the JSON copy stored under SIGNED_IN_USER in the PREFS
   * file, and the labels. apply writes the preference in the background.
   */
  private void saveSignedInUser(User signedInUser) {
    user = signedInUser;
    String saveString = ModelHelper.toJson(user);
    SharedPreferences preferences = getActivity().getSharedPreferences("PREFS",
        Context.MODE_PRIVATE);
    preferences.edit().putString("SIGNED_IN_USER", saveString).apply();
    updateNetworkStatus(user);
  }

  private void updateNetworkStatus(User user) {
    // A missing user or networks object closes the dialog, since every label and every onClick
    // branch needs the networks.
    if (user != null && user.getNetworks() != null) {
      // For each network, a linked account shows the connected text in the primary color;
      // otherwise the label shows the connect text in grey 600.
      if (user.getNetworks().getInstagramUser() != null) {
        this.instagramStatus.setText(ModelHelper.colorText(
            getString(R.string.connected),
            ContextCompat.getColor(getContext(), R.color.primary)));
      }
      else {
        this.instagramStatus.setText(ModelHelper.colorText(
            getString(R.string.connect), ContextCompat.getColor(getContext(), R.color.grey_600)));
      }
      if (user.getNetworks().getFacebookUser() != null) {
        this.facebookStatus.setText(ModelHelper.colorText(
            getString(R.string.connected),
            ContextCompat.getColor(getContext(), R.color.primary)));
      }
      else {
        this.facebookStatus.setText(ModelHelper.colorText(
            getString(R.string.connect),
            ContextCompat.getColor(getContext(), R.color.grey_600)));
      }
      if (user.getNetworks().getTwitterUser() != null) {
        this.twitterStatus.setText(ModelHelper.colorText(
            getString(R.string.connected),
            ContextCompat.getColor(getContext(), R.color.primary)));
      }
      else {
        this.twitterStatus.setText(ModelHelper.colorText(
            getString(R.string.connect),
            ContextCompat.getColor(getContext(), R.color.grey_600)));
      }
    }
    else {
      this.dismiss();
    }
  }

  @Override
  public void setEnabled(boolean enabled) {
    // Instagram needs no login response here. true goes straight to connectNetwork for instagram,
    // while false hides the overlay and toasts an error.
    if (enabled) {
      connectNetwork("instagram");
    }
    else {
      setVisible(false);
      Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void setVisible(boolean visible) {
    // INVISIBLE rather than GONE keeps the overlay's layout space when hidden.
    progressBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }

  public void registerCallbacks() {
    // Called from onActivityCreated, after onCreateView has run setupButtons. Facebook results go
    // to FacebookLoginCallback and Twitter results to TwitterLoginCallback.
    facebookLoginButton.registerCallback(callbackManager, new FacebookLoginCallback(this));
    twitterButton.setCallback(new TwitterLoginCallback(this));
  }

  public void connectNetwork(String network) {
    // Each call overwrites subscription, and onDetach unsubscribes only the latest one. The reply
    // comes back as ID 2, or goes to onError after 12 seconds.
    this.subscription =
        UserApi.connectSocialNetwork(network)
            .flatMap(new ConnectNetworkMapper(this))
            .subscribeOn(Schedulers.io())
            .timeout(12, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this);
  }

  public void disconnectNetwork(String network) {
    // Same chain as connectNetwork, with the reply tagged ID 3.
    this.subscription =
        UserApi.disconnectSocialNetwork(network)
            .flatMap(new DisconnectNetworkMapper(this))
            .subscribeOn(Schedulers.io())
            .timeout(12, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    registerCallbacks();
    // The user starts from the arguments. After a successful connect or disconnect, the newer copy
    // lives in the field and in preferences.
    user = getArguments().getParcelable("SIGNED_IN_USER");
    updateNetworkStatus(user);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Stops the request held in subscription, the latest one assigned, from delivering after
    // detach.
    if (this.subscription != null) {
      this.subscription.unsubscribe();
    }
  }

  @Override
  public void onNext(Object o) {
    handleResponse((Identifiable) o);
  }

  @Override
  public void onError(Throwable throwable) {
    // For a Retrofit failure the error body is logged. If there is no response or the read fails,
    // the exception is only printed.
    if (throwable instanceof RetrofitError) {
      RetrofitError retrofitError = (RetrofitError) throwable;
      try {
        String errorString = ModelHelper.readStream(retrofitError.getResponse().getBody().in());
        Log.i(TAG, errorString);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    throwable.printStackTrace();
    // Errors, including timeouts, end here rather than in handleResponse.
    hideProgress();
  }


  @Override
  public void onClick(View view) {
    // Every network case shows the overlay first. It then unlinks if the user already has that
    // account, or starts linking otherwise.
    switch (view.getId()) {
      case R.id.back_button:
        this.dismiss();
        break;

      case R.id.instagram_status:
      case R.id.instagram:
        setVisible(true);
        if (user.getNetworks().getInstagramUser() != null) {
          disconnectNetwork("instagram");
        }
        else {
          // Shown with the child fragment manager, so it belongs to this dialog.
          InstagramWebViewDialog dialog = InstagramWebViewDialog.newInstance();
          dialog.show(getChildFragmentManager(), "INSTAGRAM_CONNECT_TAG");
        }
        break;

      case R.id.facebook_status:
      case R.id.facebook:
        setVisible(true);
        if (user.getNetworks().getFacebookUser() != null) {
          disconnectNetwork("facebook");
        }
        else if (facebookToken != null) {
          // A non-null facebookToken is passed straight to loginWithToken, the same call
          // FacebookLoginCallback makes, without clicking the login button.
          loginWithToken(facebookToken);
        }
        else {
          // Clicking the login button starts the SDK sign-in, and its result reaches the
          // FacebookLoginCallback registered in registerCallbacks.
          facebookLoginButton.performClick();
        }
        break;

      case R.id.twitter_status:
      case R.id.twitter:
        setVisible(true);
        if (user.getNetworks().getTwitterUser() != null) {
          disconnectNetwork("twitter");
        }
        else {
          // The Twitter button's result reaches TwitterLoginCallback.
          twitterButton.performClick();
        }
        break;
    }
  }

}
