/*
 * Shows a user's activity feed in a vertical recycler. ActivityAdapter2 is backed by the base
 * class's primaryItems and wired to ActivityMessageListener, which handles photo and message taps.
 * newInstance puts the tag, the signed-in flag and the user into the arguments. The view is built
 * in onCreateView, and refreshViews runs after loading to mark the data loaded, hide the spinner,
 * and choose between the list and the empty text.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.CustomRecyclerView;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.adapters.ActivityAdapter2;

public class UserActivityFragment extends BaseUserListFragment {
    public static final String TAG = UserActivityFragment.class.getSimpleName();

    private void setupViews(View v) {
        // The empty text and the recycler come from the shared wrapped_recyclerview_base layout.
        emptyView = (TextView) v.findViewById(R.id.text);

        primaryLayoutManager = new LinearLayoutManager(getActivity());
        primaryLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        primaryLayoutManager.scrollToPosition(0);
        primaryRecycler = (CustomRecyclerView) v.findViewById(R.id.recycler_view);
        primaryRecycler.setLayoutManager(primaryLayoutManager);

        ActivityAdapter2 adapter = new ActivityAdapter2(primaryItems);
        // The listener holds this fragment and reaches its activity on each tap.
        adapter.setListener(new ActivityMessageListener(this));

        primaryRecycler.setAdapter(adapter);
    }

    public static UserActivityFragment newInstance(String fragmentTag, boolean loggedInUserFragment, User id) {
        UserActivityFragment fragment = new UserActivityFragment();
        Bundle args = new Bundle();
        args.putString("FRAGMENT_TAG", fragmentTag);
        args.putBoolean("SIGNED_IN_USER", loggedInUserFragment);
        args.putParcelable("USER", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void refreshViews() {
        // Sets the base class's dataLoaded flag before the loading row is hidden.
        dataLoaded = true;

        ((ActivityAdapter2)primaryRecycler.getAdapter()).hideLoading();

        // With no items, the empty text shows, worded for the signed-in user or for another user.
        // Otherwise it is hidden.
        if (primaryItems.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(signedInUser ? R.string.no_activity_user : R.string.no_activity_other);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.wrapped_recyclerview_base, container, false);
        setupViews(v);
        return v;
    }
}
