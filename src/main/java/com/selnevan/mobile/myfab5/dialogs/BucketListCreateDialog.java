/*
 * Lets the user enter a title, a description and a set of members, then either creates a new
 * bucket list or updates an existing one, depending on the parent fragment. initViews binds the
 * member RecyclerView to the shared members list and attaches listeners that call back into
 * createBucketList, updateBucketList, showUserSearchDialog and updateMember. Requests run on the
 * io scheduler, time out after 12 seconds and deliver on the main thread to this fragment, where
 * onNext passes each result to handleResponse. The mappers tag a create result with id 1 and an
 * update result with id 3, and handleResponse uses that id to decide which parent receives the
 * list.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketList;
import com.selnevan.mobile.corecomponents.model.response.BucketListResponse;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.adapters.BucketUserAdapter;
import com.selnevan.mobile.myfab5.base.ActivityFragment;
import com.selnevan.mobile.myfab5.fragments.BucketListFragment;
import com.selnevan.mobile.myfab5.fragments.BucketListViewFragment;
import com.selnevan.mobile.myfab5.services.UserApi;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressLint("CommitPrefEdits") public class BucketListCreateDialog extends ActivityFragment {

  /**
   * Used as the analytics category by this dialog's click listeners.
   */
  static final String TAG = BucketListCreateDialog.class.getSimpleName();
  /**
   * Shared with the adapter and the click listeners; the adapter is built on this same list, so
   * changes made here appear after notifyDataSetChanged.
   */
  ArrayList<User>     members = new ArrayList<>();
  EditText            titleView;
  EditText            descriptionView;
  private RecyclerView recyclerView;

  /**
   * Use this factory to edit a list: "BUCKET_LIST" fills the title and description, and supplies
   * the id for the update; "BUCKET_LIST_MEMBERS" fills the members.
   */
  public static BucketListCreateDialog newInstance(String fragmentTag, BucketList bucketList) {
    BucketListCreateDialog dialog = new BucketListCreateDialog();
    Bundle                 args   = new Bundle();
    args.putString("FRAGMENT_TAG", fragmentTag);
    args.putParcelable("BUCKET_LIST", bucketList);
    args.putParcelableArrayList("BUCKET_LIST_MEMBERS", bucketList.getMembers());
    dialog.setArguments(args);
    return dialog;
  }

  /**
   * Must run before onActivityCreated, which writes into titleView and descriptionView without a
   * null check.
   */
  private void initViews(View rootView) {
    final ImageButton backButton        = (ImageButton) rootView.findViewById(R.id.back_button);
    final ImageButton createButton      = (ImageButton) rootView.findViewById(R.id.create);
    final ImageButton userSearchButton  = (ImageButton) rootView.findViewById(R.id.user_search);
    final ProgressBar progressBar       = (ProgressBar) rootView.findViewById(R.id.progress_bar);
    final LinearLayoutManager  layoutManager;
    final BucketUserAdapter    adapter;

    layoutManager = new LinearLayoutManager(getActivity());
    adapter = new BucketUserAdapter(members);
    titleView = (EditText) rootView.findViewById(R.id.title);
    descriptionView = (EditText) rootView.findViewById(R.id.description);
    recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
    adapter.setCallback(new MemberRemoveListener(this));
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);

    // Members from the arguments are appended to the shared list; only newInstance sets this key,
    // so a dialog from newInstanceForTag starts with no members.
    if (getArguments().containsKey("BUCKET_LIST_MEMBERS")) {
      final ArrayList<User> users = getArguments().getParcelableArrayList("BUCKET_LIST_MEMBERS");
      if (users != null) {
        members.addAll(users);
        adapter.notifyDataSetChanged();
      }
    }

    backButton.setOnClickListener(new DismissClickListener3(this));
    userSearchButton.setOnClickListener(new UserSearchClickListener(this));
    createButton.setOnClickListener(new CreateBucketListClickListener(this, progressBar));
  }

  /**
   * With no BUCKET_LIST argument, the title and description start blank and no members are
   * preloaded.
   */
  public static BucketListCreateDialog newInstanceForTag(String tag) {
    BucketListCreateDialog dialog;
    Bundle                 args;

    dialog = new BucketListCreateDialog();

    args = new Bundle();
    args.putString("FRAGMENT_TAG", tag);
    dialog.setArguments(args);
    return dialog;
  }

  @Override public void handleResponse(Identifiable response) {

    // Cases 1 and 3 match the ids set by the create and update mappers; any other id is ignored.
    switch (response.getID()) {

      case 1: {
        BucketListResponse response1 = (BucketListResponse) response;

        // A null list in the response leaves the dialog open and changes nothing.
        if (response1.getBucketList() != null) {
          // Only a BucketListFragment parent causes dismissal here; a BucketListDialog parent is
          // told about the new list, but this dialog stays open.
          if (getParentFragment() instanceof BucketListFragment) {
            ((BucketListFragment) getParentFragment()).addBucketList(response1.getBucketList());
            dismiss();
          }

          if (getParentFragment() instanceof BucketListDialog) {
            ((BucketListDialog) getParentFragment()).onBucketListCreated(response1.getBucketList());
          }

        }

        break;
      }

      case 3: {

        BucketListResponse response1 = (BucketListResponse) response;

        if (response1.getBucketList() != null) {

          // An update result goes only to a BucketListViewFragment parent, the one parent for
          // which the create button sends an update.
          if (getParentFragment() instanceof BucketListViewFragment) {

            ((BucketListViewFragment) getParentFragment()).updateBucketList(response1.getBucketList());
            dismiss();
          }
        }
        break;
      }
    }

  }

  public void updateBucketList(BucketList bucketList) {
    // Stored so onDestroy can unsubscribe; each call replaces the stored subscription, and a
    // 12-second timeout arrives through onError.
    subscription = UserApi.updateBucketList(bucketList).flatMap(new BucketListUpdateMapper(this)).subscribeOn(Schedulers.io()
    ).timeout(12L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this);
  }

  /**
   * Appends when selected and otherwise removes the first equal entry; add does not check for an
   * existing entry, and removing an absent user changes nothing.
   */
  public void updateMember(User member, boolean selected) {

    if (selected) {
      members.add(member);
    } else {
      members.remove(member);
    }

    recyclerView.getAdapter().notifyDataSetChanged();

  }

  public void createBucketList(String name, String details, String mfIds) {
    subscription = UserApi.createBucketList(name, details, mfIds).flatMap(new BucketListCreateMapper(this)).subscribeOn(Schedulers.io()
    ).timeout(12L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this);
  }

  public void showUserSearchDialog() {
    // Passes the current members to the search dialog and shows it as a child fragment tagged
    // ADD_USER.
    CategorySearchDialog2.newInstance(2, true, members).show(getChildFragmentManager(), "ADD_USER");
  }

  @Override public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (getArguments() != null) {
      if (getArguments().getString("TITLE") != null) {
        titleView.setText(getArguments().getString("TITLE"));
      }

      if (getArguments().getString("DESCRIPTION") != null) {
        descriptionView.setText(getArguments().getString("DESCRIPTION"));
      }

      // Checked after TITLE and DESCRIPTION, so a BUCKET_LIST argument overrides them; null
      // details become an empty field.
      if (getArguments().getParcelable("BUCKET_LIST") != null) {
        BucketList bucketList = getArguments().getParcelable("BUCKET_LIST");

        assert bucketList != null;
        titleView.setText(bucketList.getName());
        descriptionView.setText(bucketList.getDetails() != null ? bucketList.getDetails() : "");
      }

    }

  }

  @Override public void onAttach(final Activity activity) {
    super.onAttach(activity);
  }

  @NonNull @Override public Dialog onCreateDialog(final Bundle savedInstanceState) {
    final Dialog dialog = super.onCreateDialog(savedInstanceState);
    configureDialog(dialog, true, true);
    return dialog;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_bucket_list_create_dialog, container, false);
    initViews(rootView);
    return rootView;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Stops a pending result from reaching handleResponse after the fragment is destroyed.
    if (subscription != null) {
      subscription.unsubscribe();
    }
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Detaching the adapter and clearing the view fields lets the old view hierarchy be released;
    // the members list itself is kept.
    recyclerView.setAdapter(null);
    recyclerView = null;
    titleView = null;
    descriptionView = null;
  }

  /**
   * Errors, including the 12-second timeout, print their trace and then go to handleError.
   */
  @Override public void onError(final Throwable throwable) {
    throwable.printStackTrace();
    handleError();
  }

  @Override public void onNext(final Object o) {
    handleResponse((Identifiable) o);
  }

  /**
   * Reapplies the dialog configuration on every resume, with the third flag false instead of the
   * true passed in onCreateDialog.
   */
  @Override public void onResume() {
    super.onResume();
    Dialog dialog = getDialog();
    if (dialog != null) {

      configureDialog(dialog, true, false);
    }
  }
}
