/*
 * Shows a vertical list of About entries through AboutAdapter in the layout's recycler_view.
 * onCreateView inflates the layout and wires the list before returning it, and onActivityCreated
 * then sets up the action bar. A selected string entry is passed by AboutAppSettingsListener to
 * the hosting activity's openUrl.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnevan.mobile.R;
import com.selnevan.mobile.myfab5.adapters.AboutAdapter;
import com.selnevan.mobile.myfab5.base.HiddenCategoriesFragment;

public class AboutAppFragment extends HiddenCategoriesFragment {

    /**
     * The tag is stored under "FRAGMENT_TAG" in the arguments, which survive fragment recreation,
     * unlike a field set here.
     */
    public static AboutAppFragment newInstance(String tag) {
        AboutAppFragment fragment = new AboutAppFragment();
        Bundle bundle = new Bundle();
        bundle.putString("FRAGMENT_TAG", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Called from onCreateView with the freshly inflated view, so recycler_view must exist in
     * fragment_settings_about_app.
     */
    public void setupRecyclerView(View v) {
        RecyclerView recyclerView = (RecyclerView)v.findViewById(R.id.recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        AboutAdapter adapter = new AboutAdapter();
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        // The listener keeps this fragment so it can reach the current activity when an entry is
        // chosen, not when it is created.
        adapter.setListener(new AboutAppSettingsListener( this));

        // Attach layout manager
        recyclerView.setLayoutManager(llm);

        // Attach the adapter to the recyclerview to populate items
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupActionBar();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
            View v = inflater.inflate(R.layout.fragment_settings_about_app, container, false);
        setupRecyclerView(v);
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
