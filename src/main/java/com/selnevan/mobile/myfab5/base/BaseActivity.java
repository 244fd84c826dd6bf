/*
 * Shared base for the app's screens. It keeps the user's local bucket lists and passes them on
 * when it opens the photo and user screens. It runs the location request flow and fetches app
 * settings through the UserApi service. Location works through a prompt dialog, its listener
 * classes and an UpdateReceiver that is registered between onResume and onPause; the receiver
 * reports a fix to onLocationSelected and closes the shared progressDialog. Network calls run on
 * the io scheduler, deliver on the main thread and time out after 12 seconds, and any failure ends
 * in a single network error dialog built by NetworkErrorRunnable. Subclasses override empty hooks
 * such as onLocationSelected, onLocationDeclined, onPhotoResult and onUserUpdated.
 */
package com.selnevan.mobile.myfab5.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.customcomponents.FloatingActionButton;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.fragments.ApiService;
import com.selnevan.mobile.corecomponents.fragments.BaseFragment;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.bucketlists.LocalBucketList;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.corecomponents.model.response.BaseResponse;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.activities.BusinessActivity;
import com.selnevan.mobile.myfab5.activities.HomeActivity;
import com.selnevan.mobile.myfab5.activities.PhotoActivity;
import com.selnevan.mobile.myfab5.activities.RankingActivity;
import com.selnevan.mobile.myfab5.activities.UserActivity;
import com.selnevan.mobile.myfab5.fragments.SignUpFragment2;
import com.selnevan.mobile.myfab5.services.UserApi;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.concurrent.TimeUnit;

import retrofit.client.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseActivity extends com.selnevan.mobile.corecomponents.fragments.BaseActivity {

    /**
     * Local bucket lists handed to PhotoActivity and UserActivity. The list starts empty and is
     * replaced in onCreate when the launching intent carries LOCAL_BUCKET_LIST, or later by
     * setBucketLists.
     */
    public ArrayList<LocalBucketList> bucketLists = new ArrayList<>();

    /**
     * Registered in onResume and unregistered in onPause, so location and user broadcasts reach
     * this screen only while it is in the foreground.
     */
    private final BroadcastReceiver locationReceiver = new UpdateReceiver(this);

    /**
     * Builds a fresh filter each time onResume registers the receiver.
     */
    private static IntentFilter

    createIntentFilter() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("LOCATION_UPDATE");
        filter.addAction("PHOTO_UPDATE");
        filter.addAction("USER_UPDATE");
        return filter;
    }

    public void refreshContent() {

    }

    public void onLocationDeclined() {

    }

	/**
	 * Casts the service held by the core BaseActivity. Every fragment in this package reaches the
	 * API through here, so service must be a UserApi or the cast throws ClassCastException.
	 */
	public UserApi getUserApi() {

		return (UserApi) service;
	}

	/**
	 * Calls the superclass directly, so the getCurrentFragment override, which delegates here,
	 * does not recurse.
	 */
	public BaseFragment getCurrentBaseFragment() {

		return (BaseFragment) super.getCurrentFragment();
	}

	public ArrayList<LocalBucketList> getBucketLists() {

		return bucketLists;
	}

    public void showSignUpFragment() {

        getSupportFragmentManager().getFragments();

        // Replaces the container's content with an empty sign-up fragment and records it under
        // SIGN_UP, so back returns to the previous content.
        bottomTransaction()
                .replace(R.id.container, SignUpFragment2.newEmptyInstance(), "")
                .addToBackStack("SIGN_UP")
                .commit();

        // INVISIBLE keeps the toolbar's space in the layout while the sign-up form shows.
        toolbar.setVisibility(View.INVISIBLE);

        AnalyticsLogger.logEvent(getClass().getSimpleName(), "showSignUpFragment");
    }

    public View getCoordinatorLayout() {

        return findViewById(R.id.coordinator_layout);
    }

    public void promptLocationSettings() {

        // Nothing is shown when a provider is already on. Yes opens the settings screen, while no
        // and cancel both end in onLocationDeclined.
        if (isLocationDisabled()) {

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.request_location));
            builder.setNegativeButton(R.string.no, new DeclineLocationListener(this));
            builder.setPositiveButton(R.string.yes, new AcceptLocationListener(this));
            builder.setOnCancelListener(new LocationCancelListener(this));
            builder.show();
        }
    }

    /**
     * Asks for the device location. With location off, the user is offered the settings
     * (promptLocationSettings). Otherwise the last known fix goes to onLocationSelected, or a
     * progress dialog waits for the next LOCATION_UPDATE broadcast; cancelling it counts as
     * declining.
     */
    public void requestLocation() {

        if (isLocationDisabled()) {

            promptLocationSettings();

        } else if (UserApi.getCurrentLocation() != null) {

            onLocationSelected(UserApi.getCurrentLocation());

        } else {

            // The dialog stays up until UpdateReceiver gets LOCATION_UPDATE or onResume gives up.
            // A touch outside cancels it.
            progressDialog = ProgressDialog.show(this, "", getString(R.string.getting_location), true);
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setOnCancelListener(new LocationCancelListener(this));
        }
    }

    /**
     * The user whose screens this activity shows: the signed-in user, unless a subclass shows
     * someone else's.
     */
    public User getProfileUser() {

        return ModelHelper.getSignedInUser(this);
    }

    /**
     * The guest that ModelHelper.getSignedInUser gives when nobody is signed in.
     */
    public User getGuestUser() {

        return ModelHelper.guestUser();
    }

	protected void loadSignedInUser() {

		// App settings come back as a raw Response, which PhotoResponseMapper wraps under ID 111.
		// onNext forwards it to onContentEvent, which keeps its JSON in settingsTag. No reply
		// within 12 seconds ends in onError and the network error dialog.
		subscription = UserApi.getAppSettings()
                .flatMap(new PhotoResponseMapper(this))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.timeout(12L, TimeUnit.SECONDS)
				.subscribe(this);
	}

	public void onPhotoResult(int currentPhoto, int genericFlag, Photo photo) {

	}

    @Override
	public void onError(Throwable e) {

		// Shows the error dialog (at most one at a time), then logs the message as an ERROR
		// analytics event.
		showNetworkError();

		e.printStackTrace();

        AnalyticsLogger.logEvent("ERROR", e.getMessage());
	}

    @Override
	public void onNext(Object response) {
		
		// Every item from the settings stream is an Identifiable, because PhotoResponseMapper
		// wraps each response.
		onContentEvent((Identifiable) response);
	}

    @Override
    public void onCompleted() {

    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {

    }

    @Override
    public void onServiceDisconnected(final ComponentName name) {

    }

	public void openPhotos(int currentPhoto, ArrayList<Photo> photos) {

		final Intent intent = new Intent(this, PhotoActivity.class);

		// Lists under 80 photos pass through whole. Longer ones are cut to an 80-photo window and
		// marked with GENERIC_FLAG_4.
		if (photos.size() >= 80) {

			intent.putExtra("GENERIC_FLAG_4", true);

			// Keep only a window of photos around the current one
			final ListIterator<Photo> nextIterator = photos.listIterator(currentPhoto);

			// Both iterators start at the current index. One walks forward and raises end, the
			// other walks backward and lowers start, so the window is the half-open range from
			// start to end.
			final ListIterator<Photo> previousIterator = photos.listIterator(currentPhoto);

			int end = currentPhoto;

			int start = currentPhoto;

			// Each pass widens the window by up to one on each side until it spans 80; once one
			// side runs out, only the other grows. With 100 photos and currentPhoto 50 it stops at
			// 10 to 90, and with currentPhoto 5 it becomes 0 to 80. Because the list holds at
			// least 80 photos, the window always reaches exactly 80.
			while (nextIterator.hasNext() || previousIterator.hasPrevious()) {

				if (end - start < 80) {

					if (nextIterator.hasNext()) {

						nextIterator.next();

						end++;
					}

					if (previousIterator.hasPrevious()) {

						previousIterator.previous();

						start--;
					}
				} else {

					break;
				}
			}

			if (end > photos.size()) {

				end--;
			}

			if (start < 0) {

				start++;
			}

			// Copies the sub-list into a new ArrayList so the extra carries just the window.
			final ArrayList<Photo> updatedList = new ArrayList<>();
			updatedList.addAll(photos.subList(start, end));
			photos = updatedList;
			// Rebases the index into the window: 50 becomes 40 for the 10 to 90 window, and 5
			// stays 5 for 0 to 80.
			currentPhoto -= start;
		}

		intent.putExtra("CURRENT_PHOTO", currentPhoto);

		intent.putExtra("LOCAL_BUCKET_LIST", bucketLists);

		intent.putExtra("PHOTO_LIST", photos);

		// Request code 112 is matched in onActivityResult, together with a result code of the same
		// value.
		startActivityForResult(intent, 112);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Only a PhotoActivity result with result code 112 reaches onPhotoResult. Missing extras
		// arrive as -1 and a null photo.
		if (requestCode == 112
                && resultCode == 112) {

			int genericFlag = data.getIntExtra("GENERIC_FLAG", -1);

			int currentPhoto = data.getIntExtra("CURRENT_PHOTO", -1);

			Photo photo = data.getParcelableExtra("PHOTO");

			onPhotoResult(currentPhoto, genericFlag, photo);
		}
	}

	public void onLocationSelected(Location location) {

	}

    @Override
    public void onContentEvent(Identifiable identifiable) {

        switch (identifiable.getID()) {

            // ID 111 is the tag PhotoResponseMapper gives the settings response. The Response is
            // expected as the first metadata entry, and its raw JSON becomes settingsTag, which
            // getSettingsTag returns.
            case 111:

                final BaseResponse baseResponse = (BaseResponse) identifiable;

                final Response response = (Response) baseResponse.getMetaData().get(0);

                settingsTag = BaseResponse.getRawJson(response);

                break;
        }
    }

	public void openRanking(Category category, com.selnevan.mobile.corecomponents.model.location.Location location, User user) {

		final Intent intent = new Intent(this, RankingActivity.class);

		// Only the category's ID is sent, so category must not be null.
		intent.putExtra("CATEGORY", category.getId());

		intent.putExtra("DYNAMIC_LOCATION", location);

		intent.putExtra("USER", user);

		startActivity(intent);
	}

	public void onBusinessSelected(Business business) {

		final Intent intent = new Intent(this, BusinessActivity.class);

		intent.putExtra("BUSINESS", business);

		startActivity(intent);
	}

	public void openUser(User user) {

		final Intent intent = new Intent(this, UserActivity.class);

		intent.putExtra("USER", user);

		intent.putParcelableArrayListExtra("LOCAL_BUCKET_LIST", bucketLists);

		startActivity(intent);
	}

	@Override
	public void setToolbarTitle(CharSequence title) {

		// Keeps the title in the field so it is not lost while toolbar is still null, since
		// updateTitle skips that case.
		this.title = title;
		updateTitle();
	}

	@Override
	public Fragment findFragment(String tag) {

		// Delegates to getFragment, which calls super.findFragment, so this override does not
		// recurse.
		return getFragment(tag);
	}

	public void onUserUpdated(User user) {

	}

	public void setBucketLists(ArrayList<LocalBucketList> bucketLists) {
		this.bucketLists = bucketLists;
	}

	@Override
	public void setProgressVisible(boolean visible) {
		
        super.setProgressVisible(visible);
	}

	@Override
	public void openUrl(String url) {
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = "http://" + url;
		}

		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	@Override
	public void setLoadingState(boolean loading) {
		
		// While loading, only the bar shows; when loading ends, the bar is gone and the content
		// and toolbar return.
		final int viewState = loading ? View.VISIBLE : View.GONE;
		loadingBar.setVisibility(viewState);

		final int contentViewState = loading ? View.GONE : View.VISIBLE;
		contentLayout.setVisibility(contentViewState);

		final int invertedViewState = loading ? View.GONE : View.VISIBLE;
		toolbar.setVisibility(invertedViewState);
	}
	
	@Override
	public void flagPhoto(String mediaId) {

		// Runs like loadSignedInUser but reports to its own PhotoFlagSubscriber, which shows a
		// toast on success and the network error on failure or after the 12 second timeout.
		subscription = UserApi.flagPhoto(mediaId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.timeout(12L, TimeUnit.SECONDS)
				.subscribe(new PhotoFlagSubscriber(this));
	}

	@Override
	public void onLocationName(String locationName) {
		
	}

	public BaseFragment getFragment(String tag) {
		BaseFragment fragment = (BaseFragment) super.findFragment(tag);

		return fragment;
	}

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public String getSettingsTag() {

		return settingsTag;
	}

	@Override
	public Toolbar getToolbar() {

		return toolbar;
	}

	@Override
	public FloatingActionButton getFab() {

		return fab;
	}

	@Override
	public ApiService getService() {

		return getUserApi();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		new FlurryAgent.Builder().build(this, "YOUR_FLURRY_API_KEY");

		final User user = ModelHelper.getSignedInUser(this);

		// Sends the user's ID to analytics only when User.equals tells the signed-in user apart
		// from the guest.
		if (!user.equals(createGuestUser())) {
			FlurryAgent.setUserId(user.getId());
		}

		// Bucket lists travel between screens as this extra. Without it, the list stays empty.
		final ArrayList<LocalBucketList> bl = getIntent().getParcelableArrayListExtra("LOCAL_BUCKET_LIST");

		if (bl != null) {

			bucketLists = getIntent().getParcelableArrayListExtra("LOCAL_BUCKET_LIST");
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	protected void onPause() {

		super.onPause();

		// Pairs with the registration in onResume. Unregistering a receiver that is not registered
		// throws, so the two calls must stay in step.
		unregisterReceiver(locationReceiver);
	}

	@Override
	protected void onResume() {

		super.onResume();

		registerReceiver(locationReceiver, createIntentFilter());

		// A dialog still showing here means a location request is waiting, for example after the
		// settings screen opened by AcceptLocationListener. If a provider is now on and service is
		// a UserApi, updates start and the dialog waits for LOCATION_UPDATE; otherwise it is
		// closed with a failure toast.
		if (progressDialog != null && progressDialog.isShowing()) {

			if (!isLocationDisabled()
                    && service != null
                    && service instanceof UserApi) {

				((UserApi) service).startLocationUpdates();

			} else {

				progressDialog.dismiss();
				Toast.makeText(this, R.string.location_failed, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
	}

    @Override
	protected void onStart() {

		super.onStart();
	}

    @Override
	protected void onStop() {

		super.onStop();
	}

    @Override
	public Fragment getCurrentFragment() {

		// Goes through getCurrentBaseFragment, so callers get the fragment already cast to
		// BaseFragment.
		return getCurrentBaseFragment();
	}

    @Override
	public void startActivity(Intent intent) {
		
	    // Every launch from this class and its subclasses, including openUser, openRanking and
	    // onBusinessSelected, first requests a garbage collection.
	    System.gc();
	    
	    super.startActivity(intent);
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		
	    System.gc();
	    
	    super.startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected void updateTitle() {

		if (toolbar != null) {
			toolbar.setTitle(title);
		}
	}

    /**
     * A screen opened from a VIEW intent and not yet stopped sends its task to the background. A
     * screen that is the task root instead opens HomeActivity with CLEAR_TOP. In every case the
     * activity then finishes after its exit transition.
     */
    @Override
	protected void onSetup() {

        AnalyticsLogger.logEvent(getClass().getSimpleName(), "onPressedTo finish activity");

		if (isViewIntent() && !wasStopped()) {

			moveTaskToBack(true);

		} else if (isTaskRoot()) {

			final Intent intent = new Intent(this, HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}

		supportFinishAfterTransition();
	}

	@Override
	protected boolean isViewIntent() {

		return getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_VIEW);
	}

	/**
	 * True only when both the GPS and the network providers are off. A provider whose check throws
	 * counts as off, so two failed checks also read as disabled.
	 */
	@Override
	public boolean isLocationDisabled() {

		final LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
		boolean gps_enabled = false;
		boolean network_enabled = false;
		try {

			gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

		} catch (Exception e) {

			e.printStackTrace();
		}
		try {

			network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		} catch (Exception e) {

			e.printStackTrace();
		}

		return !gps_enabled && !network_enabled;
	}

    /**
     * Shared with NetworkErrorRunnable, which checks it so that a new error dialog is built only
     * when none is showing.
     */
    AlertDialog networkErrorDialog;

	@Override
	public void showNetworkError() {

		// Posted to the UI thread so it may be called from any thread. Repeated calls while the
		// dialog is up show nothing new.
		runOnUiThread(new NetworkErrorRunnable(this));
	}
}
