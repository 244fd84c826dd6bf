/*
 * Lets the user build a list of favourite categories and send it to the server. The current
 * favourites are loaded when the activity is created. Categories picked in a child
 * CategorySearchDialogFragment come back through onCategorySelected and are appended, with
 * duplicates rejected. The done button turns the list into a JSON array and posts it. Both
 * requests run on the io scheduler with an 18-second timeout, deliver results to onNext on the
 * main thread, and share the one subscription field that onDetach cancels. The list is saved and
 * restored across recreation.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.WrapContentLinearLayoutManager;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.response.BaseResponse;
import com.selnevan.mobile.corecomponents.model.response.CategoriesResponse;
import com.selnevan.mobile.corecomponents.model.response.Meta;
import com.selnevan.mobile.myfab5.adapters.CategoryListener;
import com.selnevan.mobile.myfab5.adapters.EditableCategoryAdapter;
import com.selnevan.mobile.myfab5.base.ActivityFragment;
import com.selnevan.mobile.myfab5.fragments.BestOfFragment;
import com.selnevan.mobile.myfab5.services.UserApi;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit.client.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FavoriteCategoriesDialogFragment extends ActivityFragment implements View.OnClickListener, CategoryListener {

    public static final String TAG = FavoriteCategoriesDialogFragment.class.getSimpleName();
    /**
     * This list is the single source of truth for what is shown and what is submitted. onCreate
     * may replace it with the saved copy.
     */
    private ArrayList<Category> selectedCategories = new ArrayList<>();
    private RecyclerView recyclerView;
    private RelativeLayout progressBar;

    private void initViews(View view) {
        final ImageButton doneButton = (ImageButton) view.findViewById(R.id.done);
        final ImageButton backButton = (ImageButton) view.findViewById(R.id.back_button);
        final Button addButton = (Button) view.findViewById(R.id.add);
        // The adapter is built from whatever selectedCategories refers to at this moment. onCreate
        // runs before onCreateView, so a restored list is already in place. Reassigning the field
        // later would not change what the adapter was given.
        final EditableCategoryAdapter adapter = new EditableCategoryAdapter(getActivity(), false, selectedCategories);
        final WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        progressBar = (RelativeLayout) view.findViewById(R.id.progress_bar);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        doneButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        // The progress view stays visible until the fetch response, event 0, arrives.
        setProgressVisible(true);
    }

    /**
     * The int is stored in the arguments under "FRAGMENT_TAG".
     */
    public static FavoriteCategoriesDialogFragment newInstance(int addedCategories) {
        final FavoriteCategoriesDialogFragment fragment = new FavoriteCategoriesDialogFragment();
        final Bundle arguments = new Bundle();
        arguments.putInt("FRAGMENT_TAG", addedCategories);
        fragment.setArguments(arguments);
        return fragment;
    }

    private void submitCategories(String categories) {
        // Assigning here replaces any earlier fetch subscription, so onDetach only cancels the
        // latest request.
        subscription = UserApi.postFavoriteCategories(categories)
                .flatMap(new ResponseMapper(this))
                .subscribeOn(Schedulers.io())
                .timeout(18L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    private void submitSelected() {
        final String categories = buildCategoriesJson().toString();
        submitCategories(categories);
    }

    /**
     * Existing categories are written as bare ids and new ones as quoted names. For example, id 7
     * plus a new "Tacos" gives [7,"Tacos"], and an empty list gives [].
     */
    private CharSequence buildCategoriesJson() {
        final StringBuilder response = new StringBuilder();
        response.append("[");
        for (int i = 0; i < selectedCategories.size(); i++) {
            Category category = selectedCategories.get(i);
            // JSONObject.quote adds the quotes and escapes the name, so a name containing " or \
            // still yields valid JSON.
            response.append(category.getId() != null ? category.getId() : JSONObject.quote(category.getName()));
            // A comma goes after every element but the last, so no trailing comma is produced.
            if (i != selectedCategories.size() - 1) {
                response.append(",");
            }
        }
        return response.append("]");
    }

    private void fetchCategories() {
        subscription = UserApi.getFavoriteCategories()
                .flatMap(new CategoriesMapper(this))
                .subscribeOn(Schedulers.io())
                .timeout(18L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    public void handleResponse(Identifiable event) {
        switch (event.getID()) {
            // Event 0 is the fetched favourites. Those not already in the current list, which may
            // hold entries restored in onCreate, are appended.
            case 0:
                final CategoriesResponse response = (CategoriesResponse) event;
                if (response.getCategories() != null) {
                    for (Category category : response.getCategories()) {
                        // contains relies on Category's equals, so a restored entry and its server
                        // copy count as one only if equals matches them.
                        if (!selectedCategories.contains(category)) {
                            selectedCategories.add(category);
                        }
                    }
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                setProgressVisible(false);
                break;
            case 1:
                final BaseResponse baseResponse = (BaseResponse) event;
                //Response code.
                final Response metaData = (Response) baseResponse.getMetaData().get(0);
                final int responseCode = Meta.getResponseCode(metaData);
                // A status of 200 tells the parent BestOfFragment, if there is one, to reload from
                // page 0, then closes this dialog. Any other code shows an error and keeps the
                // dialog open so the user can retry.
                if (responseCode == 200) {
                    Toast.makeText(getActivity(), R.string.update_successful, Toast.LENGTH_SHORT).show();
                    if (getParentFragment() instanceof BestOfFragment) {
                        ((BestOfFragment) getParentFragment()).loadPage(0);
                    }
                    dismiss();
                } else {
                    Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
                }
                setProgressVisible(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCategorySelected(Category category) {
        // A category already in the list is refused with a toast, so the submitted array never
        // holds the same entry twice.
        if (!selectedCategories.contains(category)) {
            selectedCategories.add(category);
            recyclerView.getAdapter().notifyDataSetChanged();
            Toast.makeText(getActivity(), R.string.category_added, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), R.string.duplicate_item, Toast.LENGTH_SHORT).show();
        }
    }

    public void setProgressVisible(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void showSearchDialog() {
        // It is shown through the child fragment manager, so it becomes a child of this fragment.
        // That is how CategorySearchSelectionListener finds this fragment as its parent.
        CategorySearchDialogFragment.newInstance("CATEGORY_SEARCH_TAG").show(getChildFragmentManager(), "CATEGORY_SEARCH_TAG");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fetch starts here rather than in onCreate, so it runs after onCreateView has built
        // the recycler view and progress view that its response updates.
        fetchCategories();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                dismiss();
                break;
            case R.id.business_name:
                // Opens SearchDialog as a child when a view with the business_name id reports a
                // click through this listener.
                SearchDialog.newInstance("SEARCH_DIALOG_TAG").show(getChildFragmentManager(), "SEARCH_DIALOG_TAG");
                break;
            case R.id.done:
                submitSelected();
                break;
            case R.id.add:
                showSearchDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the saved list replaces the empty one. fetchCategories then appends the
        // server categories it does not already hold.
        if (savedInstanceState != null) {
            // The saved list replaces the empty one. The later fetch then appends only the server
            // categories not already present.
            selectedCategories = savedInstanceState.getParcelableArrayList("CATEGORY");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        configureDialog(dialog, false, true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_favorite_categories_dialog, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is detached before the view references are dropped, so the list no longer
        // holds it.
        recyclerView.setAdapter(null);
        recyclerView = null;
        progressBar = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelling here stops a pending fetch or post from delivering to onNext after the
        // fragment has left its activity.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        handleError();
    }

    @Override
    public void onNext(Object event) {
        handleResponse((Identifiable) event);
    }

    @Override
    public void onResume() {
        super.onResume();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            configureDialog(dialog, false, false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The current list, including unsaved additions, is written before the base state so
        // onCreate can restore it.
        outState.putParcelableArrayList("CATEGORY", selectedCategories);
        super.onSaveInstanceState(outState);
    }
}
