/*
 * Shows a search box over a list of categories and hands the chosen category to whichever screen
 * opened it. initViews wires several small listeners that each hold this fragment and read or
 * write its package-private fields. The text watcher stores searchText and calls searchCategories.
 * Results come back through onNext and handleResponse to addCategories, which adds a "new" entry
 * for the typed text and filters the list by it. Tapping an entry or pressing the keyboard's
 * search action routes a Category to a RankingActivity host or to a parent dialog.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.app.Dialog;
import android.os.Bundle;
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
import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.myfab5.adapters.CategoryAdapter;
import com.selnevan.mobile.myfab5.base.ActivityFragment;

import java.util.List;

public class CategorySearchDialogFragment extends ActivityFragment {

    public static final String TAG = CategorySearchDialogFragment.class.getSimpleName();
    /**
     * These fields are package-private because the listener classes in this package read and write
     * them directly.
     */
    EditText searchView;
    /**
     * Written only by the text watcher, and only for non-empty text, so after typing "ab" and
     * clearing the box it still holds "ab". It is null until the first character is typed.
     */
    String searchText;
    CustomRecyclerView businessList;

    /**
     * Each listener gets this fragment rather than a copy of its state, so the fields they touch
     * must be set here before any callback can fire.
     */
    private void initViews(View view) {
        searchView = (EditText) view.findViewById(R.id.search_view);
        final ImageButton backButton = (ImageButton) view.findViewById(R.id.back_button);
        final ImageButton clearButton = (ImageButton) view.findViewById(R.id.clear_button);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        final CategoryAdapter adapter = new CategoryAdapter(getActivity());
        businessList = (CustomRecyclerView) view.findViewById(R.id.businesses);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);
        businessList.setLayoutManager(layoutManager);
        backButton.setOnClickListener(new CategorySearchDismissListener(this));
        clearButton.setOnClickListener(new CategorySearchClearListener(this));
        searchView.addTextChangedListener(new CategorySearchTextWatcher(this));
        searchView.setOnEditorActionListener(new CategorySearchEditorListener(this));
        adapter.setListener(new CategorySearchSelectionListener(this));
        businessList.setAdapter(adapter);
    }

    /**
     * The tag is stored in the arguments under "FRAGMENT_TAG". The caller still passes its own tag
     * to show().
     */
    public static CategorySearchDialogFragment newInstance(String tag) {
        final CategorySearchDialogFragment fragment = new CategorySearchDialogFragment();
        final Bundle args = new Bundle();
        args.putString("FRAGMENT_TAG", tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void handleResponse(Identifiable event) {
        // Event IDs other than 22 are ignored.
        switch (event.getID()) {
            case 22:
                // On event 22 the categories are read from the presenter, not from the event itself.
                addCategories(presenter.getCategoryResponse().getCategories());
                break;
            default:
                break;
        }
    }

    /**
     * The list passed in is changed in place. One entry is appended and marked new, so the typed
     * text can always be picked even when no existing category matches.
     */
    public void addCategories(List<Category> categories) {
        //Add the current search text as a new category.
        final Category category = new Category();
        category.setName(searchText);
        category.setNew(true);
        // The extra entry is added before filtering, so with searchText "piz" it goes through the
        // same filter pass as the fetched categories.
        categories.add(category);
        ((CategoryAdapter) businessList.getAdapter()).addCategories(categories);
        ((CategoryAdapter) businessList.getAdapter()).getFilter().filter(searchText);
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(Object event) {
        handleResponse((Identifiable) event);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        configureDialog(dialog, true, true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_category_search_dialog, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        final Dialog dialog = getDialog();
        // getDialog() is null when the fragment is shown embedded rather than as a dialog, so the
        // window settings are only reapplied when a dialog exists.
        if (dialog != null) {
            configureDialog(dialog, true, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is detached before the reference is cleared so the list stops holding it.
        // Callbacks that reach businessList or searchView after this point would find null.
        businessList.setAdapter(null);
        businessList = null;
        searchView = null;
    }
}
