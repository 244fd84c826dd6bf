/*
 * Runs a profile search as the user types. SearchTextWatcher calls search with the field's text,
 * and search sends it to UserApi.searchProfile for the signed-in user. The tagged reply comes back
 * through onNext and handleResponse into showResults. The results list is shared by reference with
 * SearchResultsAdapter, so refilling it changes what the adapter shows. Taps on results go to
 * CategorySearchListener, and the back and clear buttons go to the close and clear listeners.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.CustomRecyclerView;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.ProfileSearchResponse;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.adapters.SearchResultsAdapter;
import com.selnevan.mobile.myfab5.base.ActivityFragment;
import com.selnevan.mobile.myfab5.services.UserApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CategorySearchDialog extends ActivityFragment {

    public static final String TAG = CategorySearchDialog.class.getSimpleName();

    EditText searchField;
    CustomRecyclerView resultsList;
    private User user;
    /**
     * Handed to SearchResultsAdapter in initViews, so it is changed in place with clear and
     * addAll; assigning a new list would not reach the adapter.
     */
    private ArrayList<Parcelable> results = new ArrayList<>();

    /**
     * The user goes in under USER and is read back in onCreate; search uses its id, so it cannot
     * run before onCreate.
     */
    public static CategorySearchDialog newInstance(int fragmentTag, User user) {
        CategorySearchDialog dialog = new CategorySearchDialog();
        Bundle args = new Bundle();
        args.putInt("FRAGMENT_TAG", fragmentTag);
        args.putParcelable("USER", user);
        dialog.setArguments(args);
        return dialog;
    }

    private void initViews(View rootView) {
        final ImageButton backButton = (ImageButton)rootView.findViewById(R.id.back_button);
        final ImageButton clearButton = (ImageButton)rootView.findViewById(R.id.clear_button);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        final SearchResultsAdapter resultsAdapter = new SearchResultsAdapter(results);
        resultsAdapter.setCallback(new CategorySearchListener(this));
        searchField = (EditText)rootView.findViewById(R.id.search_view);
        resultsList = (CustomRecyclerView)rootView.findViewById(R.id.businesses);

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.scrollToPosition(0);
        resultsList.setLayoutManager(linearLayoutManager);
        backButton.setOnClickListener(new CloseClickListener(this));
        clearButton.setOnClickListener(new ClearClickListener(this));
        searchField.setHint(getString(R.string.search_profile));
        searchField.addTextChangedListener(new SearchTextWatcher(this));
        resultsList.setAdapter(resultsAdapter);
    }

    @Override
    public void handleResponse(Identifiable event) {
        // Only event ID 0 is acted on, and it is cast to ProfileSearchResponse; any other ID is
        // ignored.
        switch (event.getID()) {
            case 0:
                showResults(((ProfileSearchResponse) event).getParcelables());
                break;
        }
    }

    /**
     * An empty result leaves the previous results on screen; either way the loading row ends.
     */
    public void showResults(ArrayList<Parcelable> result) {
        if (result.size() > 0) {
            results.clear();
            results.addAll(result);
        }
        ((SearchResultsAdapter)resultsList.getAdapter()).hideLoading();
    }

    public void search(HashMap<String, String> term) {
        // Cancelling the inherited subscription first keeps only the newest query alive, so a
        // reply for older text cannot arrive after a newer one. Each request gives up after 12
        // seconds, and results are observed on the main thread, where showResults touches the
        // adapter.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = UserApi.searchProfile(user.getId(), term)
                .flatMap(new ProfileSearchMapper(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(12, TimeUnit.SECONDS)
                .subscribe(this);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews and search both depend on this; user is null when the USER argument is absent.
        user = getArguments().getParcelable("USER");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The inherited configureDialog gets true, true here, while onResume repeats it with true,
        // false each time the fragment resumes.
        configureDialog(dialog, true, true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category_search_dialog, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelled so that a late reply cannot reach showResults after resultsList is set to null
        // below.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        resultsList.setAdapter(null);
        resultsList = null;
        searchField = null;
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(Object identifiable) {
        // The cast assumes that every item emitted by the search stream is an Identifiable.
        handleResponse((Identifiable)identifiable);
    }

    @Override
    public void onResume() {
        super.onResume();

        final Dialog dialog = getDialog();
        if (dialog != null) {
            configureDialog(dialog, true, false);
        }
    }
}
