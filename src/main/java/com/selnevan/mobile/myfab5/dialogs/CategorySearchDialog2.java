/*
 * A dialog fragment that searches users and lists them in a CustomRecyclerView. Typing goes
 * through SearchTextWatcher3 to searchUsers. Its reply is mapped by UsersSearchMapper and
 * delivered on the main thread to onNext, then handleResponse, then showUsers, which refills the
 * users list the adapter shows. Row actions come back through UserSearchListener, and follow
 * toggles run through followUser and FollowUserMapper. initViews, run from onCreateView, must
 * finish before any listener fires, since they all reach recyclerView.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.annotation.SuppressLint;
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
import com.selnevan.mobile.corecomponents.model.response.UsersResponse;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.adapters.UserListAdapter;
import com.selnevan.mobile.myfab5.base.ActivityFragment;
import com.selnevan.mobile.myfab5.services.UserApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressLint("CommitPrefEdits")
public class CategorySearchDialog2 extends ActivityFragment{

  public static final String TAG = CategorySearchDialog2.class.getSimpleName();

  /**
   * Handed to the adapter in initViews. showUsers clears and refills this same list rather than
   * assigning a new one, then notifies the adapter.
   */
  private ArrayList<User> users = new ArrayList<>();

  CustomRecyclerView recyclerView;

  /**
   * Tracks only the search request, apart from the inherited subscription that followUser also
   * overwrites. This lets a new keystroke cancel the old search without touching a follow request.
   */
  private Subscription searchSubscription;

  public static CategorySearchDialog2 newInstance(int fragmentTag, boolean genericColors,
                                                  ArrayList<User> bucketList) {
    // The optional bucket list travels in the arguments under BUCKET_LIST. A null list is stored
    // as is and skipped later in initViews.
    CategorySearchDialog2 dialog = new CategorySearchDialog2();
    Bundle arguments = new Bundle();
    arguments.putBoolean("GENERIC_FLAG", genericColors);
    arguments.putInt("FRAGMENT_TAG", fragmentTag);
    arguments.putParcelableArrayList("BUCKET_LIST", bucketList);
    dialog.setArguments(arguments);
    return dialog;
  }

  private void initViews(View view) {
    boolean isGeneric = this.getArguments().getBoolean("GENERIC_FLAG");
    ImageButton dismissButton = (ImageButton) view.findViewById(R.id.back_button);
    ImageButton clearSearchButton = (ImageButton) view.findViewById(R.id.clear_button);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    EditText searchView = (EditText) view.findViewById(R.id.search_view);
    recyclerView = (CustomRecyclerView) view.findViewById(R.id.businesses);
    UserListAdapter adapter;
    // Both branches build the same adapter. The only difference is that a non-null bucket list
    // pre-fills users, so those members show before any search.
    if (getArguments().containsKey("BUCKET_LIST")) {
      ArrayList<User> list = getArguments().getParcelableArrayList("BUCKET_LIST");
      if (list != null) {
        users.addAll(list);
      }
      adapter = new UserListAdapter(users, isGeneric);
    }
    else {
      adapter = new UserListAdapter(users, isGeneric);
    }
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    layoutManager.scrollToPosition(0);
    recyclerView.setLayoutManager(layoutManager);
    dismissButton.setOnClickListener(new DismissClickListener2(this));
    clearSearchButton.setOnClickListener(new ClearSearchClickListener(this, searchView));
    searchView.setHint(this.getString(R.string.search_users));
    searchView.addTextChangedListener(new SearchTextWatcher3(this));
    adapter.setListener(new UserSearchListener(this));
    recyclerView.setAdapter(adapter);
  }

  void followUser(User user, final boolean isFollowing) {
    // Times out after 6 * 3 = 18 seconds, longer than the 12 used for search. FollowUserMapper
    // updates the user and refreshes the row itself, then emits ID 6, which handleResponse
    // ignores.
    this.subscription =
        UserApi.setFollowing(user.getId(), isFollowing)
            .flatMap(new FollowUserMapper(this, user))
            .subscribeOn(Schedulers.io())
            .timeout(6 * 3, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this);
  }

  @Override
  public void handleResponse(Identifiable response) {
    // Only ID 0, search results, is acted on; any other ID falls out of the switch with no effect.
    switch (response.getID()) {
      case 0:
        UsersResponse search = (UsersResponse) response;
        // A response with no user list leaves the current rows on screen.
        if (search.getUsers() != null) {
          showUsers(search.getUsers());
        }
        break;
    }
  }

  /**
   * Every keystroke calls this and overwrites subscription. The earlier search request is
   * unsubscribed first, so only the latest result replaces the list.
   */
  public void searchUsers(HashMap<String, String> parameters) {
      if (searchSubscription != null) {
        searchSubscription.unsubscribe();
      }
      searchSubscription = this.subscription =
          UserApi.searchUsers(parameters)
              .flatMap(new UsersSearchMapper(this))
              .subscribeOn(Schedulers.io())
              .timeout(12, TimeUnit.SECONDS)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(this);
  }

  public void showUsers(List<User> list) {
    // Clearing then adding replaces the old results fully, so an empty result list empties the
    // view.
    users.clear();
    users.addAll(list);
    ((UserListAdapter) recyclerView.getAdapter()).setItemsEnabled(false);
    ((UserListAdapter) recyclerView.getAdapter()).notifyDataSetChanged();
  }

  @Override
  @NonNull
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    // configureDialog gets true, true at creation and true, false again in onResume.
    configureDialog(dialog, true, true);
    return dialog;
  }

  @Override
  public void onResume() {
    super.onResume();
    Dialog dialog = getDialog();
    if (dialog != null) {
      configureDialog(dialog, true, false);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_category_search_dialog, container, false);
    initViews(view);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Cancels a pending search so its result is not delivered to showUsers after the views are
    // gone. The adapter is detached before recyclerView is dropped.
    if (searchSubscription != null) {
      searchSubscription.unsubscribe();
      searchSubscription = null;
    }
    recyclerView.setAdapter(null);
    recyclerView = null;
  }

  @Override
  public void onNext(Object o) {
    // Every value from both request chains is an Identifiable built through ModelHelper, so the
    // cast lets handleResponse route it by ID.
    handleResponse((Identifiable) o);
  }

}
