/*
 * Shows one toggle button per category in a flow layout, and each button's check listener keeps
 * selectedCategories in step. The single button then either saves that selection or skips to Home.
 * Both network calls run on the io scheduler with a 12-second timeout and report back on the main
 * thread to this fragment as observer. onObservationReceived then dispatches them by result id.
 * The running request is held in subscription so onDetach can cancel it. The selection survives
 * recreation through saved state, and fetched categories survive through the arguments.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.response.BaseResponse;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.activities.HomeActivity;
import com.selnevan.mobile.myfab5.base.HiddenCategoriesFragment;
import com.selnevan.mobile.myfab5.services.UserApi;

import org.apmem.tools.layouts.FlowLayout;
import org.json.JSONArray;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit.client.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Last onboarding step: the user ticks favourite categories. The skip button reads "done" once
 * one is ticked; done saves them (POST /favorite-categories) and skip goes straight to Home.
 * Without categories from the start screen, the sign-up categories are fetched (id 0).
 */
public class CategoryChooserFragment extends HiddenCategoriesFragment implements View.OnClickListener {

    public static final String TAG = CategoryChooserFragment.class.getSimpleName();

    /**
     * Package-visible and mutated by the CategoryCheckListener created for each toggle. It is
     * replaced by the saved copy in onCreate after a recreation.
     */
    ArrayList<Category> selectedCategories = new ArrayList<>();
    TextView skipButton;

    private ArrayList<Category> categories;
    private User user;
    private FlowLayout categoryLayout;
    private RelativeLayout progressBar;

    /**
     * categories may be null or empty; onActivityCreated then fetches the sign-up categories
     * instead of showing these.
     */
    public static CategoryChooserFragment newInstance(User user, ArrayList<Category> categories) {
        CategoryChooserFragment fragment = new CategoryChooserFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("USER", user);
        arguments.putParcelableArrayList("CATEGORY", categories);
        fragment.setArguments(arguments);
        return fragment;
    }

    private void bindViews(View rootView) {
        categoryLayout = (FlowLayout) rootView.findViewById(R.id.suggested_categories);
        skipButton = (TextView) rootView.findViewById(R.id.skipped_categories);
        progressBar = (RelativeLayout) rootView.findViewById(R.id.progress_bar);

        skipButton.setOnClickListener(this);
    }

    private void showCategories() {
        // Clearing first means a second call, such as after the fetch in case 0, rebuilds the
        // buttons rather than appending duplicates.
        categoryLayout.removeAllViews();
        for (Category category : categories) {
            ToggleButton toggleButton = new ToggleButton(getActivity());
            toggleButton.setText(category.getName());
            toggleButton.setTextOn(category.getName());
            toggleButton.setTextOff(category.getName());
            toggleButton.setBackgroundResource(R.drawable.bg_rounded_rectangle_state_dependent_off_white_accent);
            // The checked state is set before the listener is attached, so restoring a selection
            // after rotation does not fire the listener and change selectedCategories.
            toggleButton.setChecked(selectedCategories.contains(category));
            toggleButton.setOnCheckedChangeListener(new CategoryCheckListener(this, category, toggleButton));
            categoryLayout.addView(toggleButton);
        }
    }

    private void loadCategories() {
        setLoading(true);
        // Results go to onObservationReceived under id 0, and failures or the timeout go to
        // onError.
        subscription = UserApi.getSignUpCategories()
                .flatMap(new PageZeroMapper(this))
                .subscribeOn(Schedulers.io())
                .timeout(12, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    private void saveCategories() {
        setLoading(true);
        // The selected categories are sent as one joined id string. onObservationReceived answers
        // case 1 with a toast and opens Home.
        subscription = UserApi.postFavoriteCategories(ModelHelper.joinIds(selectedCategories))
                .flatMap(new ObservationWrapperMapper(this))
                .subscribeOn(Schedulers.io())
                .timeout(12, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    private void openHome() {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        // NEW_TASK with CLEAR_TASK empties the task, so Back from Home cannot return to
        // onboarding; the hosting activity is finished as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }

    public void setLoading(boolean showLoading) {
        // INVISIBLE rather than GONE keeps the overlay's space in the layout.
        progressBar.setVisibility(showLoading ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        // A guest has no account to save the choice to.
        if (selectedCategories.size() > 0 && !"0".equals(user.getId())) {
            saveCategories();
            AnalyticsLogger.logEvent(getActivity().getClass().getSimpleName(), "onCategoriesChosen()");
        } else {
            openHome();
            AnalyticsLogger.logEvent(getActivity().getClass().getSimpleName(), "onCategoriesSkipped()");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = getArguments().getParcelable("USER");
        categories = getArguments().getParcelableArrayList("CATEGORY");
        if (savedInstanceState != null) {
            // Only the selection comes from saved state. Fetched categories come back through the
            // arguments written in case 0.
            selectedCategories = savedInstanceState.getParcelableArrayList("SELECTED_CATEGORIES");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_category_chooser, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both null and an empty list trigger the fetch.
        if (categories == null || categories.isEmpty()) {
            loadCategories();
        } else {
            showCategories();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels any fetch or save still running, so its result is never delivered to a detached
        // fragment.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // Hides the spinner before the error dialog, so a failed save or fetch leaves the screen
        // usable for a retry.
        setLoading(false);
        showNetworkErrorDialog();
    }

    @Override
    public void onObservationReceived(Identifiable identifiable) {
        switch (identifiable.getID()) {
            case 0:
                setLoading(false);
                // The first metadata entry holds the raw HTTP response. Its response data is a
                // JSON array with one object per category, and each object is parsed into a
                // Category below.
                JSONArray data = BaseResponse.getResponseData(BaseResponse.getRawJson((Response) ((BaseResponse) identifiable).getMetaData().get(0)));
                categories = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    categories.add(ModelHelper.parseJson(data.optJSONObject(i).toString(), Category.class));
                }
                // Writing the list back into the arguments lets a recreated fragment read it in
                // onCreate and skip the fetch.
                getArguments().putParcelableArrayList("CATEGORY", categories);
                showCategories();
                break;
            case 1:
                Toast.makeText(getActivity(), R.string.preference_saved, Toast.LENGTH_SHORT).show();
                openHome();
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The list is stored before super so the framework saves it with the rest of the fragment
        // state.
        outState.putParcelableArrayList("SELECTED_CATEGORIES", selectedCategories);
        super.onSaveInstanceState(outState);
    }
}
