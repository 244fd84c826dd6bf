/*
 * Lets the user search for businesses near a given location and pick one from a filtered list. The
 * location comes from the arguments and is shared by the adapter and by the text watcher on the
 * search field, while the add, back and clear buttons and the adapter's selection each get their
 * own listener. Results arrive through onNext as responses with id 21; their businesses are read
 * from the presenter, added to the adapter and filtered by searchText. Errors and completion are
 * ignored, so a failed search leaves the list as it was.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.CustomRecyclerView;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.location.Location;
import com.selnevan.mobile.myfab5.adapters.BusinessAdapter;
import com.selnevan.mobile.myfab5.base.ActivityFragment;

import java.util.List;

public class BusinessSearchDialog extends ActivityFragment {
  public static final  String TAG = BusinessSearchDialog.class.getSimpleName();
  CustomRecyclerView  businessList;
  EditText            searchView;
  /**
   * The query applied as the adapter filter whenever results arrive; it is null until assigned.
   */
  String              searchText;
  /**
   * Shown only when the latest batch of results is empty.
   */
  private LinearLayout parentLayout;

  public static BusinessSearchDialog newInstance(String tag, Location location) {
    BusinessSearchDialog dialog;
    Bundle               args;

    dialog = new BusinessSearchDialog();
    args = new Bundle();
    args.putString("FRAGMENT_TAG", tag);
    args.putParcelable("DYNAMIC_LOCATION", location);

    dialog.setArguments(args);
    return dialog;
  }

  private void initViews(View rootView) {
    // Requires a DYNAMIC_LOCATION argument; the same location is passed to both the adapter and
    // the search watcher.
    final Location location = getArguments().getParcelable("DYNAMIC_LOCATION");
    assert location != null;
    searchView = (EditText) rootView.findViewById(R.id.search_view);
    final ImageButton      backButton = (ImageButton) rootView.findViewById(R.id.back_button);
    final ImageButton      clear      = (ImageButton) rootView.findViewById(R.id.clear_button);
    final TextView         addBusinessView   = (TextView) rootView.findViewById(R.id.add_business);
    final LinearLayoutManager        manager    = new LinearLayoutManager(getActivity());
    final BusinessAdapter adapter    = new BusinessAdapter(getActivity(), location);

    parentLayout = (LinearLayout) rootView.findViewById(R.id.parent);
    businessList = (CustomRecyclerView) rootView.findViewById(R.id.businesses);

    // scrollToPosition(0) before the manager is attached makes the list start at its first row.
    manager.setOrientation(LinearLayoutManager.VERTICAL);
    manager.scrollToPosition(0);

    businessList.setLayoutManager(manager);

    addBusinessView.setOnClickListener(new NewBusinessClickListener(this));
    backButton.setOnClickListener(new DismissClickListener4(this));
    clear.setOnClickListener(new ClearTextClickListener(this));
    searchView.addTextChangedListener(new LocationSearchWatcher(this, location));
    adapter.setListener(new BusinessSelectionListener(this));

    businessList.setAdapter(adapter);
  }

  @Override public void handleResponse(Identifiable response) {
    // Only id 21 is acted on; any other id reaches default and is ignored.
    switch (response.getID()) {
      case 21: {

        // Response 21 takes businesses from the presenter rather than from the response object.
        showBusinesses(presenter.getBusinessResponse().getBusinesses());

      }
      default: {
        break;
      }
    }
  }

  /**
   * businesses must be non-null because its size is read, and the empty state depends only on the
   * size of this list.
   */
  public void showBusinesses(List<Business> businesses) {
    ((BusinessAdapter) businessList.getAdapter()).addBusinesses(businesses);
    ((BusinessAdapter) businessList.getAdapter()).getFilter().filter(searchText);

    parentLayout.setVisibility(businesses.size() == 0 ? View.VISIBLE : View.GONE);
  }

  @Override public void onCompleted() {

  }

  @NonNull @Override public Dialog onCreateDialog(final Bundle savedInstanceState) {
    final Dialog dialog = super.onCreateDialog(savedInstanceState);
    configureDialog(dialog, true, true);
    return dialog;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_business_search_dialog, container, false);
    initViews(rootView);
    return rootView;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Detaching the adapter and clearing the view fields lets the destroyed view be released.
    businessList.setAdapter(null);
    businessList = null;
    searchView = null;
    parentLayout = null;
  }

  @Override public void onDetach() {
    super.onDetach();
  }

  /**
   * Errors show nothing and leave the dialog unchanged.
   */
  @Override public void onError(final Throwable throwable) {

  }

  @Override public void onNext(final Object o) {
    handleResponse((Identifiable) o);
  }

  @Override public void onResume() {
    super.onResume();
    Dialog dialog = getDialog();
    if (dialog != null) {
      configureDialog(dialog, true, false);
    }
  }
}
