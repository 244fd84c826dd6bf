/*
 * Lists a user's followers or followings in a CustomRecyclerView, loading pages by offset as the
 * list scrolls. Each page arrives as result 0 and is appended to users, which survives in saved
 * state. Follow toggles go through FollowToggleResponseMapper with the row's user. Requests run on
 * the io scheduler and report on the main thread, and the latest one is kept in subscription for
 * onDetach to cancel. Any type other than "FOLLOWING" is treated as followers.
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
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.UsersResponse;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.adapters.UserListAdapter;
import com.selnevan.mobile.myfab5.adapters.UserListListener;
import com.selnevan.mobile.myfab5.base.BaseActivity;
import com.selnevan.mobile.myfab5.base.HiddenCategoriesFragment;
import com.selnevan.mobile.myfab5.services.UserApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A user's followers (GENERIC_FLAG_2 "FOLLOWERS") or the users they follow ("FOLLOWING"), paged by
 * scrolling. A row opens the user; its button follows or unfollows (result 6, the row redrawn).
 */
public class FollowListFragment extends HiddenCategoriesFragment implements UserListListener {

    public static final String TAG = FollowListFragment.class.getSimpleName();

    /**
     * Package-visible and set to null in onDestroyView, so code reaching it must expect null while
     * the fragment sits on the back stack.
     */
    CustomRecyclerView recyclerView;

    private TextView emptyView;
    /**
     * Accumulates every page received; its size is the offset for the next page.
     */
    private ArrayList<User> users = new ArrayList<>();
    private User user;
    private String listType;
    private boolean signedInUser;

    /**
     * selectionMode is handed to the list adapter; signedInUser tells whether the list is the
     * signed-in user's own.
     */
    public static FollowListFragment newInstance(String tag, boolean selectionMode, boolean signedInUser, String listType, User user) {
        FollowListFragment fragment = new FollowListFragment();
        Bundle arguments = new Bundle();
        arguments.putString("FRAGMENT_TAG", tag);
        arguments.putBoolean("GENERIC_FLAG", selectionMode);
        arguments.putBoolean("SIGNED_IN_USER", signedInUser);
        arguments.putString("GENERIC_FLAG_2", listType);
        arguments.putParcelable("USER", user);
        fragment.setArguments(arguments);
        return fragment;
    }

    private void bindViews(View rootView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Built in onCreateView, after onCreate has swapped in any restored users, so the adapter
        // is created with the current list.
        UserListAdapter adapter = new UserListAdapter(users, getArguments().getBoolean("GENERIC_FLAG"));

        emptyView = (TextView) rootView.findViewById(R.id.text);
        recyclerView = (CustomRecyclerView) rootView.findViewById(R.id.recycler_view);

        adapter.setListener(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new FollowScrollListener(this, layoutManager));
    }

    void loadUsers(int offset) {
        HashMap<String, String> options = new HashMap<>();
        options.put("offset", offset + "");
        // An offset of 0 means a fresh load, so earlier users are dropped instead of being shown
        // twice.
        if (offset == 0) users.clear();

        // The two list types use different response mappers, and both results are handled as case
        // 0.
        if ("FOLLOWING".equals(listType)) {
            subscription = UserApi.getFollowing(user.getId(), options)
                    .flatMap(new UsersListMapper(this))
                    .subscribeOn(Schedulers.io())
                    .timeout(12, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this);
        } else {
            subscription = UserApi.getFollowers(user.getId(), options)
                    .flatMap(new UsersFeedMapper(this))
                    .subscribeOn(Schedulers.io())
                    .timeout(12, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this);
        }
    }

    /**
     * Read by FollowScrollListener to decide whether a first page exists and where the next page
     * starts.
     */
    int getUserCount() {
        return users.size();
    }

    private void refreshViews() {
        // Ends the adapter's loading row and shows the users.
        ((UserListAdapter) recyclerView.getAdapter()).hideLoading();
        // The empty text depends on both the list type and whether the list is the signed-in
        // user's own.
        if (users.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            if ("FOLLOWING".equals(listType)) {
                emptyView.setText(signedInUser ? R.string.no_following_user : R.string.no_following_other);
            } else {
                emptyView.setText(signedInUser ? R.string.no_followers_user : R.string.no_followers_other);
            }
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUserClicked(User user) {
        ((BaseActivity) getActivity()).openUser(user);
    }

    @Override
    public void onUserChecked(User user, boolean isChecked) {
    }

    @Override
    public void onUserFollowerAction(User user) {
        // Guests are sent to sign-up instead of following.
        if (ModelHelper.getSignedInUser(getActivity()).getId().equals("0")) {
            ((BaseActivity) getActivity()).showSignUpFragment();
            return;
        }
        // Asks for the opposite of the row user's current state, so a followed user is unfollowed.
        // This call waits up to 18 seconds rather than 12.
        subscription = UserApi.setFollowing(user.getId(), !user.isFollowing())
                .flatMap(new FollowToggleResponseMapper(this, user))
                .subscribeOn(Schedulers.io())
                .timeout(18, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    public void onObservationReceived(Identifiable identifiable) {
        // Only result 0, a page of users, is handled here; any other id is ignored.
        switch (identifiable.getID()) {
            case 0:
                UsersResponse response = (UsersResponse) identifiable;
                // A page without users leaves the list as it was but still ends the loading state.
                if (response.getUsers() != null) users.addAll(response.getUsers());
                refreshViews();
                ((BaseActivity) getActivity()).setLoadingState(false);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = getArguments().getParcelable("USER");
        listType = getArguments().getString("GENERIC_FLAG_2");
        signedInUser = getArguments().getBoolean("SIGNED_IN_USER");
        if (savedInstanceState != null) {
            users = savedInstanceState.getParcelableArrayList("USERS");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_follow_list, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After recreation or a return from the back stack, the kept users are shown without
        // refetching, and the destroyed-view flag is cleared for the next time.
        if (savedInstanceState != null || isViewDestroyed()) {
            refreshViews();
            clearViewDeconstructed();
        } else {
            ((BaseActivity) getActivity()).setLoadingState(true);
            loadUsers(0);
        }
        // The activity is notified in both branches.
        notifyActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are dropped so the destroyed view hierarchy is not kept alive while the
        // fragment waits on the back stack.
        recyclerView = null;
        emptyView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (subscription != null) subscription.unsubscribe();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        ((BaseActivity) getActivity()).setLoadingState(false);
        showNetworkErrorDialog();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The users are stored so a recreated fragment can show the list again without loading it.
        outState.putParcelableArrayList("USERS", users);
        super.onSaveInstanceState(outState);
    }
}
