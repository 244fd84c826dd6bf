/*
 * Gives full-screen dialog fragments one Rx path for results: whatever the Observer receives goes
 * from onNext to handleResponse, and failures go from onError to handleError. Search calls are
 * forwarded to the AlgoliaSearcher built with this fragment as its listener, and its state signals
 * are pushed through the same Observer by onSearchStateChanged. A VIEW_DESTROYED key in the
 * arguments is set when the view is torn down and read through isViewDestroyed. onDestroy releases
 * the presenter and the current subscription.
 */
package com.selnevan.mobile.corecomponents.fragments;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.selnevan.mobile.corecomponents.StringResources;
import com.selnevan.mobile.corecomponents.customcomponents.AlgoliaSearcher;
import com.selnevan.mobile.corecomponents.customcomponents.SearchStateListener;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.ObservationWrapper;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Base for full-screen dialogs: an Rx Observer whose results reach handleResponse, with Algolia
 * search signals routed the same way and read back from the presenter.
 */
public abstract class BaseDialogFragment extends DialogFragment implements Observer, SearchStateListener {

    /**
     * Holds only the most recent subscription: each new subscribe overwrites it, and onDestroy
     * unsubscribes whatever is there then.
     */
    public Subscription subscription;
    protected AlgoliaSearcher presenter = new AlgoliaSearcher(this);

    /**
     * Needs the fragment attached to a BaseActivity: another host throws ClassCastException, and a
     * detached fragment gives a null activity.
     */
    protected ApiService getApiService() {
        return ((BaseActivity) getActivity()).getService();
    }

    /**
     * Empty here; subclasses override it to get each value that onNext passes on.
     */
    public void handleResponse(Identifiable response) {
    }

    /**
     * A failed request, the timeout included, is reported with a short message.
     */
    public void handleError() {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), StringResources.network_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called twice: from onCreateDialog with creating true, before the content is set, and from
     * onResume with creating false, once the window is shown. The window fills the screen, and
     * with showKeyboard the soft keyboard opens with it and the content resizes above it.
     */
    public void configureDialog(Dialog dialog, boolean showKeyboard, boolean creating) {
        Window window = dialog.getWindow();
        if (creating) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (showKeyboard && window != null) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        } else if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Search signals are wrapped and delivered on the main thread to onNext, or to onError after
     * 12 seconds.
     */
    @Override
    public void onSearchStateChanged(int state) {
        // Observable.just emits at once on an io thread; since timeout follows observeOn, the 12
        // seconds only run out if the main thread does not take the value in time. The new
        // subscription replaces the one held.
        subscription = Observable.just(new ObservationWrapper(state))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(12, TimeUnit.SECONDS)
                .subscribe(this);
    }

    public void searchLocations(String terms) {
        presenter.searchLocations(terms);
    }

    public void searchBusinesses(String terms, double latitude, double longitude) {
        presenter.searchBusinesses(terms, latitude, longitude);
    }

    public void searchCategories(String terms) {
        presenter.searchCategories(terms);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // After onError the subscription has ended, so no later value of it reaches onNext.
        e.printStackTrace();
        handleError();
    }

    @Override
    public void onNext(Object o) {
        // Every value this Observer gets must be an Identifiable, or the cast throws.
        handleResponse((Identifiable) o);
    }

    /**
     * Records in the arguments, which outlive the view, that the view was taken down, so the next
     * onActivityCreated rebuilds from the data held instead of loading it again.
     */
    public void markViewDeconstructed() {
        // Without arguments nothing is recorded, and isViewDestroyed stays false.
        if (getArguments() != null) {
            getArguments().putBoolean("VIEW_DESTROYED", true);
        }
    }

    /**
     * isViewDestroyed answers false again until the next onDestroyView sets the key.
     */
    public void clearViewDeconstructed() {
        if (getArguments() != null) {
            getArguments().remove("VIEW_DESTROYED");
        }
    }

    public boolean isViewDestroyed() {
        // Only the key's presence counts; the stored boolean is never read.
        return getArguments() != null && getArguments().containsKey("VIEW_DESTROYED");
    }

    @Override
    public void onDestroyView() {
        // The arguments are kept with the fragment's saved state, so the mark also survives a
        // recreated fragment.
        markViewDeconstructed();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released after super so no search signal or pending result reaches a fragment that is
        // gone.
        if (presenter != null) {
            presenter.clear();
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
