/*
 * Hosts an EditableCategoryAdapter in removable mode, with this fragment as its listener. Each
 * removal is written back through the inherited setCategoryHidden, and the empty-state text is
 * kept in step. The empty view is decided once from the adapter's count when the view is built,
 * and after that only ever turned on, when the last row goes.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.myfab5.adapters.EditableCategoryAdapter;
import com.selnevan.mobile.myfab5.adapters.EditableCategoryListener;
import com.selnevan.mobile.myfab5.base.BaseActivity;
import com.selnevan.mobile.myfab5.base.HiddenCategoriesFragment;

/**
 * Settings screen listing the categories hidden from results (prefs HIDDEN_CATEGORIES). Removing
 * a row shows that category again.
 */
public class CategoryListFragment extends HiddenCategoriesFragment implements EditableCategoryListener {

    public static final String TAG = CategoryListFragment.class.getSimpleName();

    private TextView emptyView;

    /**
     * The tag is stored under FRAGMENT_TAG for the base fragment to read.
     */
    public static CategoryListFragment newInstance(String tag) {
        CategoryListFragment fragment = new CategoryListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("FRAGMENT_TAG", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setupRecyclerView(View rootView) {
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // removable: the adapter reads the hidden categories from the prefs itself.
        EditableCategoryAdapter adapter = new EditableCategoryAdapter(getActivity(), true, null);
        emptyView = (TextView) rootView.findViewById(R.id.text);

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter.setListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // With no hidden categories saved, the empty-state text shows from the start.
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCategoryToggled(Category category, boolean enabled) {
        // The adapter's enabled flag is passed on unchanged as the hidden flag.
        setCategoryHidden(category, enabled);
        // The adapter drops the row after telling this listener, so the last one leaves one row.
        RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);
        // Example: with one hidden category left, the count is still 1 here, so the empty view is
        // shown before that row disappears. With three rows, it stays hidden.
        if (recyclerView.getAdapter().getItemCount() <= 1) emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The action bar is set up first, and the toolbar title is set after it.
        setupActionBar();
        ((BaseActivity) getActivity()).setToolbarTitle(getString(R.string.hidden_categories));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category_list, container, false);
        setupRecyclerView(rootView);
        return rootView;
    }
}
