/*
 * Shows a user's bucket lists in a vertical recycler backed by the base class's primaryItems. It
 * can add an extra "discovered on Instagram" entry that BucketListAdapter2 is told about. That
 * flag comes from the activity's settings JSON and is only on when signedInUser is true. The flag
 * is kept across state saves, changes where inserts are notified, and decides whether the empty
 * text may show. Clicks go to BucketListClickListener3, and newly created lists come in through
 * addBucketList.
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
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketList;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.adapters.BucketListAdapter2;
import com.selnevan.mobile.myfab5.base.BaseActivity;
import com.selnevan.mobile.myfab5.dialogs.BucketListCreateDialog;

import org.json.JSONObject;

public class BucketListFragment extends BaseUserListFragment {
    public static final String TAG = BucketListFragment.class.getSimpleName();

    private static final String SHOW_DISCOVERED_ON_INSTAGRAM = "SHOW_DISCOVERED_ON_INSTAGRAM";
    private boolean showDiscoveredOnInstagram;

    private void setupViews(View v) {
        // This recomputes the flag each time the view is built, so it replaces any value onCreate
        // restored from saved state.
        showDiscoveredOnInstagram = readShowDiscoveredOnInstagram() && signedInUser;

        emptyView = (TextView) v.findViewById(R.id.text);

        primaryLayoutManager = new LinearLayoutManager(getActivity());
        primaryLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        primaryLayoutManager.scrollToPosition(0);

        primaryRecycler = (CustomRecyclerView) v.findViewById(R.id.recycler_view);
        primaryRecycler.setLayoutManager(primaryLayoutManager);

        // The adapter shares the primaryItems list itself, so changes to primaryItems only reach
        // the screen through the notify calls.
        final BucketListAdapter2 adapter = new BucketListAdapter2(showDiscoveredOnInstagram, primaryItems);
        adapter.setListener(new BucketListClickListener3(this));

        primaryRecycler.setAdapter(adapter);
    }

    /**
     * Expects settings shaped like {"data":{"showDiscoveredOnInstagram":true}}. Null settings, bad
     * JSON, a missing key or a wrong type all throw, are caught, and give false.
     */
    private boolean readShowDiscoveredOnInstagram() {
        boolean returnValue = false;

        try {
            String data = ((BaseActivity) getActivity()).getSettingsTag();
            JSONObject json = new JSONObject(data);
            JSONObject dataObject = (JSONObject) json.get("data");
            returnValue = dataObject.getBoolean("showDiscoveredOnInstagram");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    // adds a newly created bucket list at the top of the list
    public void addBucketList(BucketList bucketList) {
        // The list index is 0, but the notified adapter position below is offset. It is 1 without
        // the discovered row and 2 with it, so with that row shown and two lists already present,
        // the new third list is notified at position 2.
        primaryItems.add(0, bucketList);

        // When this is the first list, the whole data set is refreshed instead of a single insert.
        if (primaryItems.size() == 1 && !showDiscoveredOnInstagram) primaryRecycler.getAdapter().notifyDataSetChanged();
        else if (primaryItems.size() == 1 && showDiscoveredOnInstagram) primaryRecycler.getAdapter().notifyDataSetChanged();
        else if (primaryItems.size() > 1 && !showDiscoveredOnInstagram) primaryRecycler.getAdapter().notifyItemInserted(1);
        else if (primaryItems.size() > 1 && showDiscoveredOnInstagram) primaryRecycler.getAdapter().notifyItemInserted(2);

        // With at least one list present, the empty text is hidden in either mode.
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        // The saved flag is restored before the base onCreate runs.
        if (savedInstance != null) showDiscoveredOnInstagram = savedInstance.getBoolean(SHOW_DISCOVERED_ON_INSTAGRAM);
        super.onCreate(savedInstance);
    }

    /**
     * Packs the tag, the signed-in flag and the profile user into the fragment arguments, so they
     * survive re-creation.
     */
    public static BucketListFragment newInstance(String fragmentTag, boolean loggedInUserFragment, User id) {
        BucketListFragment fragment = new BucketListFragment();
        Bundle args = new Bundle();
        args.putString("FRAGMENT_TAG", fragmentTag);
        args.putBoolean("SIGNED_IN_USER", loggedInUserFragment);
        args.putParcelable("USER", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void refreshViews() {
        dataLoaded = true;

        ((BucketListAdapter2) primaryRecycler.getAdapter()).hideLoading();

        // The empty text shows only when there are no lists and no discovered row. With the
        // discovered row on, the screen is never treated as empty.
        if (primaryItems.size() == 0 && !showDiscoveredOnInstagram) {
            emptyView.setVisibility(View.VISIBLE);
            // The wording depends on whether the lists belong to the signed-in user or to someone
            // else.
            emptyView.setText(signedInUser ? R.string.no_bucket_lists_user : R.string.no_bucket_lists_other);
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

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean(SHOW_DISCOVERED_ON_INSTAGRAM, showDiscoveredOnInstagram);
        super.onSaveInstanceState(savedInstanceState);
    }

    public void showCreateBucketListDialog() {
        // The dialog goes on the child fragment manager, so it is tied to this fragment, and the
        // same tag is used to create and to show it.
        BucketListCreateDialog.newInstanceForTag("CREATE_BUCKET_LIST_TAG").show(getChildFragmentManager(), "CREATE_BUCKET_LIST_TAG");
    }
}
