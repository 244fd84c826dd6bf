/*
 * Gives screens hosted by a BaseActivity one Rx Observer: values go from onNext to
 * onObservationReceived and failures from onError to the network error dialog. Searches go through
 * the AlgoliaSearcher built with this fragment as listener, whose signals onSearchStateChanged
 * feeds back through that Observer. Lifecycle flags tie the steps together: onActivityCreated sets
 * viewRestored from saved state or the VIEW_DESTROYED key, and once a subclass calls onViewsReady,
 * onStop calls releaseImages and a later onStart calls restoreImages. onDestroy releases the
 * presenter, the place-name callbacks and the current subscription.
 */
package com.selnevan.mobile.corecomponents.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.selnevan.mobile.corecomponents.IdResources;
import com.selnevan.mobile.corecomponents.StringResources;
import com.selnevan.mobile.corecomponents.customcomponents.AlgoliaSearcher;
import com.selnevan.mobile.corecomponents.customcomponents.SearchStateListener;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.interfaces.LocationNameListener;
import com.selnevan.mobile.corecomponents.interfaces.LocationNameSubscriber;
import com.selnevan.mobile.corecomponents.model.ObservationWrapper;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Base for screens hosted by a BaseActivity: an Rx Observer whose results reach
 * onObservationReceived, with Algolia search signals routed the same way, a VIEW_DESTROYED
 * argument that tells a rebuilt view from a first one, and the share and error helpers.
 */
public abstract class BaseFragment extends Fragment implements
        Observer, SearchStateListener, LocationNameListener {

    public Subscription subscription;
    protected AlgoliaSearcher presenter = new AlgoliaSearcher(this);
    /**
     * Looks up place names for locations; the results come to onLocationName or onGeocodeFailure.
     */
    protected LocationNameSubscriber callbacks = new LocationNameSubscriber(this);
    /**
     * Kept so showNetworkErrorDialog can tell whether its last dialog is still on screen.
     */
    protected AlertDialog alertDialog;
    /**
     * Set by onStop and never cleared here, so it means stopped at least once.
     */
    private boolean wasStopped = false;
    private boolean viewRestored = false;
    /**
     * Set by onViewsReady and cleared in onDestroyView; releaseImages and restoreImages run only
     * while it is true.
     */
    private boolean viewsReady = false;

    /**
     * Takes a color resource id and resolves it against the fragment's context, so the fragment
     * must be attached.
     */
    protected int getColorCompat(int color) {
        return ContextCompat.getColor(getContext(), color);
    }

    public void onObservationReceived(Identifiable identifiable) {
    }

    /**
     * Search signals are wrapped and delivered on the main thread to onNext, or to onError after
     * 12 seconds.
     */
    @Override
    public void onSearchStateChanged(int state) {
        // Same pipeline as in BaseDialogFragment: just emits at once, and the new subscription
        // replaces the one held.
        subscription = Observable.just(new ObservationWrapper(state))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(12, TimeUnit.SECONDS)
                .subscribe(this);
    }

    public void searchLocations(String terms) {
        presenter.searchLocations(terms);
    }

    /**
     * Businesses with the categories that match, around the point, as the quick search shows them;
     * the result is signal 20.
     */
    public void searchBusinesses(String terms, double latitude, double longitude) {
        // Makes exactly the same presenter call as searchNearby.
        presenter.searchAll(terms, latitude, longitude);
    }

    /**
     * Businesses and categories together around the point; the result is signal 20.
     */
    public void searchNearby(String terms, double latitude, double longitude) {
        presenter.searchAll(terms, latitude, longitude);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // Unlike BaseDialogFragment, a failure, the timeout included, shows the dialog rather than
        // a toast.
        showNetworkErrorDialog();
    }

    @Override
    public void onNext(Object o) {
        onObservationReceived((Identifiable) o);
    }

    @Override
    public void onLocationName(String name) {
    }

    @Override
    public void onGeocodeFailure() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A first creation has no saved state and no key, so false; a view rebuilt after a
        // back-stack return finds the key set by onDestroyView, and one after recreation has saved
        // state, so both give true.
        viewRestored = savedInstanceState != null || isViewDestroyed();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first onStart has wasStopped false, so restoring only follows a stop that could have
        // released.
        if (wasStopped && viewsReady) {
            restoreImages();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        wasStopped = true;
        if (viewsReady) {
            releaseImages();
        }
    }

    @Override
    public void onDestroyView() {
        markViewDeconstructed();
        // Cleared so a stop before the next view calls onViewsReady does not touch images of views
        // that are gone.
        viewsReady = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Presenter, place-name callbacks and subscription are let go after super, so none of
        // their results reaches a fragment that is gone.
        if (presenter != null) {
            presenter.clear();
        }
        if (callbacks != null) {
            callbacks.detach();
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Records in the arguments, which outlive the view, that the view was taken down, so the next
     * onActivityCreated rebuilds from the data held instead of loading it again.
     */
    public void markViewDeconstructed() {
        if (getArguments() != null) {
            getArguments().putBoolean("VIEW_DESTROYED", true);
        }
    }

    public void clearViewDeconstructed() {
        if (getArguments() != null) {
            getArguments().remove("VIEW_DESTROYED");
        }
    }

    public boolean isViewDestroyed() {
        return getArguments() != null && getArguments().containsKey("VIEW_DESTROYED");
    }

    /**
     * True when the current view was built from saved state or after an earlier view was
     * destroyed.
     */
    public boolean isViewRestored() {
        return viewRestored;
    }

    /**
     * From here on, stopping releases the images and starting again restores them.
     */
    public void onViewsReady() {
        // Subclasses call it once their views exist; onDestroyView clears it for the next view.
        viewsReady = true;
    }

    /**
     * Empty hooks that subclasses override; onStop and onStart call them only while viewsReady is
     * true.
     */
    public void releaseImages() {
    }

    public void restoreImages() {
    }

    public boolean wasStopped() {
        return wasStopped;
    }

    /**
     * Tells the host activity that this fragment is the screen it shows. Called at the end of
     * onActivityCreated.
     */
    public void notifyActivity() {
        // Only a top-level fragment with a tag is recorded; a child fragment or an untagged one
        // leaves fragmentTag unchanged.
        if (getActivity() instanceof BaseActivity && getParentFragment() == null && getTag() != null) {
            ((BaseActivity) getActivity()).fragmentTag = getTag();
        }
    }

    /**
     * Shows the up arrow on the host's action bar.
     */
    public void setupActionBar() {
        if (getActivity() instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    /**
     * The tag a FragmentPagerAdapter gives the page at this position of the R.id.pager ViewPager.
     */
    public String getFragmentTag(int position) {
        // For position 2 this gives "android:switcher:" + the pager id + ":2", which
        // findFragmentByTag matches once the adapter has made that page.
        return "android:switcher:" + IdResources.pager + ":" + position;
    }

    public StringBuilder getBaseUrl() {
        // The web.photoapp.url system property overrides the built-in default; each call builds a
        // new StringBuilder, so callers can append to it freely.
        return new StringBuilder(System.getProperty("web.photoapp.url", "https://www.photoapp.example/"));
    }

    public StringBuilder getShareTextBuilder() {
        return getBaseUrl();
    }

    /**
     * Offers the text to any app that takes plain text.
     */
    public void shareText(CharSequence text) {
        // A chooser is shown every time, listing apps that take text/plain; startActivity needs
        // the fragment attached, and text must not be null.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        startActivity(Intent.createChooser(intent, getString(StringResources.share_to)));
    }

    public void showError() {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), StringResources.error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One network error dialog at a time; dismiss closes it and go back leaves the screen.
     */
    public void showNetworkErrorDialog() {
        // Repeated failures while a dialog is up add none; once it is closed, the next failure
        // builds a fresh one.
        if (getActivity() == null || (alertDialog != null && alertDialog.isShowing())) {
            return;
        }
        // A null listener on dismiss still closes the dialog; go back also closes it and then
        // calls onBackPressed through BackPressListener.
        alertDialog = new AlertDialog.Builder(getActivity())
                .setMessage(StringResources.network_error)
                .setPositiveButton(StringResources.dismiss, null)
                .setNegativeButton(StringResources.go_back, new BackPressListener(this))
                .create();
        alertDialog.show();
    }

    public void hideLoadingState() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setLoadingState(false);
        }
    }
}
