/*
 * Two load paths feed the same observer. On first creation, loadFriends reads the friends already
 * linked. showLoading first syncs them from the network and then reads them through
 * FriendsSyncMapper. In both cases a UsersResponse replaces the whole users list, and showFriends
 * switches between the list and the empty text with its connect button. The list survives
 * recreation through the saved state. recyclerView is set to null along with the view, so late
 * replies update only the data.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.CustomRecyclerView;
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
 * The signed-in user's friends on one social network (GENERIC_FLAG "instagram", "facebook" or
 * "twitter"), a page of SocialUserSearchFragment. With none found, the connect button links the
 * network through the parent, which calls showLoading once it is linked.
 */
public class UserListFragment extends HiddenCategoriesFragment implements UserListListener, View.OnClickListener {

    public static final String TAG = UserListFragment.class.getSimpleName();

    /**
     * Null between onDestroyView and the next onCreateView. Callbacks check it before touching any
     * views.
     */
    CustomRecyclerView recyclerView;

    private TextView emptyView;
    private Button connectButton;
    private RelativeLayout progressBar;
    /**
     * Replaced only in onCreate, before bindViews hands it to the adapter. After that it is only
     * cleared and refilled in place, never reassigned.
     */
    private ArrayList<User> users = new ArrayList<>();
    /**
     * One of the three network names taken from GENERIC_FLAG, used by onClick's switch and by both
     * requests. A null value would make the switch throw a NullPointerException.
     */
    private String network;

    public static UserListFragment newInstance(String network) {
        UserListFragment fragment = new UserListFragment();
        Bundle arguments = new Bundle();
        arguments.putString("GENERIC_FLAG", network);
        fragment.setArguments(arguments);
        return fragment;
    }

    private void bindViews(View rootView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        UserListAdapter adapter = new UserListAdapter(users, false);

        emptyView = (TextView) rootView.findViewById(R.id.text);
        connectButton = (Button) rootView.findViewById(R.id.connect);
        progressBar = (RelativeLayout) rootView.findViewById(R.id.progress_bar);
        recyclerView = (CustomRecyclerView) rootView.findViewById(R.id.recycler_view);

        adapter.setListener(this);
        connectButton.setOnClickListener(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void loadFriends() {
        subscription = UserApi.getSocialNetworkFriends(network, new HashMap<String, String>())
                .subscribeOn(Schedulers.io())
                .timeout(12, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * Called once the network is linked: syncs the friends from the network, then lists them.
     */
    public void showLoading() {
        // The empty text and connect button are hidden before the request, so no second connect
        // tap can start during the sync. showFriends brings them back if the result is empty or
        // the request fails. The sync reply goes to FriendsSyncMapper, and what that mapper
        // returns is what reaches this fragment's observer.
        progressBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        connectButton.setVisibility(View.GONE);
        subscription = UserApi.syncSocialNetworkFriends(network)
                .flatMap(new FriendsSyncMapper(network))
                .subscribeOn(Schedulers.io())
                .timeout(12, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    private void showFriends() {
        progressBar.setVisibility(View.GONE);
        // Ends the adapter's loading row and shows the users.
        ((UserListAdapter) recyclerView.getAdapter()).hideLoading();
        // Both follow the list size: 0 users shows the empty text and the connect button, while 5
        // users hides both.
        emptyView.setVisibility(users.size() == 0 ? View.VISIBLE : View.GONE);
        connectButton.setVisibility(users.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        // The cast requires this page to sit inside SocialUserSearchFragment; any other parent
        // throws. The clicked view is not checked because the connect button is the only view
        // bound to this listener.
        SocialUserSearchFragment parent = (SocialUserSearchFragment) getParentFragment();
        switch (network) {
            case "instagram":
                parent.connectInstagram();
                break;
            case "facebook":
                parent.connectFacebook();
                break;
            case "twitter":
                parent.connectTwitter();
                break;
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
        // Asks for the opposite of the user's current state: isFollowing true sends false. The
        // reply, mapped by FollowResultMapper, reaches the same observer, with a longer 18-second
        // timeout.
        subscription = UserApi.setFollowing(user.getId(), !user.isFollowing())
                .flatMap(new FollowResultMapper(this, user))
                .subscribeOn(Schedulers.io())
                .timeout(18, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    public void onObservationReceived(Identifiable identifiable) {
        // A follow result (3) has already redrawn its row.
        if (identifiable instanceof UsersResponse) {
            users.clear();
            // A null user list is treated as empty, so the empty text and the connect button then
            // show.
            if (((UsersResponse) identifiable).getUsers() != null) users.addAll(((UsersResponse) identifiable).getUsers());
            // Without a view the data is still kept, ready for the next showFriends call.
            if (recyclerView != null) showFriends();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        network = getArguments().getString("GENERIC_FLAG");
        // On recreation the saved list is restored, so onActivityCreated shows it without sending
        // a new request.
        if (savedInstanceState != null) {
            users = savedInstanceState.getParcelableArrayList("USERS");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_list, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When there is restored state or isViewDestroyed() reports true, only the held users are
        // redrawn. Only a fresh fragment shows the spinner and fetches.
        if (savedInstanceState != null || isViewDestroyed()) {
            showFriends();
            clearViewDeconstructed();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            loadFriends();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that replies arriving while the view is gone skip the view work instead of
        // touching a detached view.
        recyclerView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unsubscribes whichever request was started last, so its reply no longer reaches a
        // detached fragment.
        if (subscription != null) subscription.unsubscribe();
    }

    @Override
    public void onError(Throwable e) {
        // Not linked yet, or unreachable: the list stays empty and offers to connect.
        e.printStackTrace();
        if (recyclerView != null) showFriends();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the current list under USERS, the key onCreate reads back. Because User is
        // Parcelable, the whole list can go into the bundle.
        outState.putParcelableArrayList("USERS", users);
        super.onSaveInstanceState(outState);
    }
}
