/*
 * Shows a business's hours, social links, parking, payment options, services and specialties as
 * labelled sections added to a single container. The BusinessDetails object comes from the
 * arguments, is replaced by saved state when the fragment is recreated, and is written back to the
 * arguments on pause. initViews renders it at once when present and otherwise shows the progress
 * bar; showDetails is public and can also be called with a later result. Each social link row gets
 * a BusinessLinkClickListener, which opens the link through the host activity.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.model.NameValuePair;
import com.selnevan.mobile.corecomponents.model.business.BusinessDetails;
import com.selnevan.mobile.corecomponents.model.business.BusinessHour;
import com.selnevan.mobile.myfab5.base.ActivityFragment;

public class BusinessDetailsDialog extends ActivityFragment implements View.OnClickListener {
  /**
   * The dialog's only data; it is kept in the arguments and in the saved state so it survives
   * recreation.
   */
  private BusinessDetails details;
  private LinearLayout    container;
  private ProgressBar     progressBar;

  public static BusinessDetailsDialog newInstance(BusinessDetails details) {
    BusinessDetailsDialog dialog = new BusinessDetailsDialog();
    Bundle args = new Bundle();
    args.putParcelable("BUSINESS_DETAILS", details);
    dialog.setArguments(args);
    return dialog;
  }

  private void initViews(View rootView) {
    final ImageButton backButton  = (ImageButton) rootView.findViewById(R.id.back_button);

    container = (LinearLayout) rootView.findViewById(R.id.container);
    progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);

    if (details != null) {
      showDetails(details);
    } else {
      showLoading(true);
    }

    backButton.setOnClickListener(this);
  }

  /**
   * Switches between the container and the spinner; INVISIBLE keeps each view's space in the
   * layout, so the size of the dialog does not change.
   */
  private void showLoading(boolean loading) {
    container.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
    progressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
  }

  /**
   * Rows are appended to the container and never replaced; only onDestroyView clears it, so a
   * second call on the same view repeats every section.
   */
  public void showDetails(BusinessDetails businessDetails) {
    LinearLayout rowView;
    TextView field1;
    TextView field2;
    TextView headerView;

    if (businessDetails != null) {
      // Each section, header included, is added only when its collection is non-null and
      // non-empty, so a missing section leaves no empty header.
      if ((businessDetails.getBusinessHours() != null) && (businessDetails.getBusinessHours().size() > 0)) {
        headerView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.dark_textview_row, container, false);
        headerView.setText(getString(R.string.hours));
        container.addView(headerView);

        for (BusinessHour businessHour : businessDetails.getBusinessHours()) {
          // This two-column row layout is reused below for the parking, payment options, services
          // and specialties name/value pairs.
          rowView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.fragment_business_details_hours_row, container, false);
          field1 = (TextView) rowView.findViewById(R.id.field_1);
          field2 = (TextView) rowView.findViewById(R.id.field_2);

          field1.setText(businessHour.getDay());
          // For example, open 9:00 and close 17:00 appear as "9:00 - 17:00"; a null open or close
          // value is printed as the text "null".
          field2.setText(businessHour.getOpen() + " - " + businessHour.getClose());
          container.addView(rowView);
        }
      }

      // The social data is flattened here and again for the loop; only the values of the flattened
      // collection, the link texts, are shown.
      if ((businessDetails.getBusinessSocial() != null) && (businessDetails.getBusinessSocial().flattenBussinessSocial().size() > 0)) {
        TextView textView;
        RelativeLayout rl;
        headerView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.dark_textview_row, container, false);
        headerView.setText(getString(R.string.social));
        container.addView(headerView);

        for (String link : businessDetails.getBusinessSocial().flattenBussinessSocial().values()) {
          // Social rows reuse the bucket list row layout, restyled with a right arrow icon and
          // 16sp text.
          rl = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.fragment_local_bucket_list_row, container, false);
          textView = (TextView) rl.findViewById(R.id.text);
          textView.setText(link);
          textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_right_grey_600_24dp, 0);
          textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

          // Each row gets its own listener holding that row's link.
          textView.setOnClickListener(new BusinessLinkClickListener(this, link));
          container.addView(rl);
        }
      }

      if ((businessDetails.getParking() != null) && (businessDetails.getParking().size() > 0)) {
        headerView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.dark_textview_row, container, false);
        headerView.setText(getString(R.string.parking));
        container.addView(headerView);

        for (NameValuePair parking : businessDetails.getParking()) {
          rowView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.fragment_business_details_hours_row, container, false);
          field1 = (TextView) rowView.findViewById(R.id.field_1);
          field2 = (TextView) rowView.findViewById(R.id.field_2);

          field1.setText(parking.getName());
          field2.setText(parking.getValue());
          container.addView(rowView);
        }
      }

      if ((businessDetails.getPaymentOptions() != null) && (businessDetails.getPaymentOptions().size() > 0)) {
        headerView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.dark_textview_row, container, false);
        headerView.setText(getString(R.string.payment_options));
        container.addView(headerView);

        for (NameValuePair paymentOptions : businessDetails.getPaymentOptions()) {
          rowView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.fragment_business_details_hours_row, container, false);
          field1 = (TextView) rowView.findViewById(R.id.field_1);
          field2 = (TextView) rowView.findViewById(R.id.field_2);

          field1.setText(paymentOptions.getName());
          field2.setText(paymentOptions.getValue());

          container.addView(rowView);
        }
      }

      if ((businessDetails.getRestaurantServices() != null) && (businessDetails.getRestaurantServices().size() > 0)) {
        headerView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.dark_textview_row, container, false);
        headerView.setText(getString(R.string.services));
        container.addView(headerView);

        for (NameValuePair services : businessDetails.getRestaurantServices()) {
          rowView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.fragment_business_details_hours_row, container, false);
          field1 = (TextView) rowView.findViewById(R.id.field_1);
          field2 = (TextView) rowView.findViewById(R.id.field_2);

          field1.setText(services.getName());
          field2.setText(services.getValue());
          container.addView(rowView);
        }
      }

      if ((businessDetails.getRestaurantSpecialties() != null) && (businessDetails.getRestaurantSpecialties().size() > 0)) {

        headerView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.dark_textview_row, container, false);
        headerView.setText(getString(R.string.specialties));
        container.addView(headerView);

        for (NameValuePair restaurantSpecialties : businessDetails.getRestaurantSpecialties()) {
          rowView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.fragment_business_details_hours_row, container, false);
          field1 = (TextView) rowView.findViewById(R.id.field_1);
          field2 = (TextView) rowView.findViewById(R.id.field_2);

          field1.setText(restaurantSpecialties.getName());
          field2.setText(restaurantSpecialties.getValue());

          container.addView(rowView);
        }
      }

      // The container becomes visible only after every section has been added, even when all of
      // them were empty.
      showLoading(false);
    } else {
      // A null details object shows a no details message and closes the dialog instead of leaving
      // the spinner running.
      Toast.makeText(getActivity(), R.string.no_details, Toast.LENGTH_SHORT).show();
      dismiss();
    }
  }

  @Override public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  /**
   * Only the back button is wired to this listener; any other id does nothing.
   */
  @Override public void onClick(final View v) {
    switch (v.getId()) {
      case R.id.back_button: {
        dismiss();
        break;
      }
    }
  }

  @Override public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Arguments supply the first value and saved state overrides it when present; getArguments is
    // read without a null check, so the fragment must be created through newInstance.
    details = getArguments().getParcelable("BUSINESS_DETAILS");
    if (savedInstanceState != null) {
      details = savedInstanceState.getParcelable("BUSINESS_DETAILS");
    }
  }

  @NonNull @Override public Dialog onCreateDialog(final Bundle savedInstanceState) {
    final Dialog dialog = super.onCreateDialog(savedInstanceState);
    configureDialog(dialog, false, true);
    return dialog;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_business_details_dialog, container, false);
    initViews(rootView);
    return rootView;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Removes the generated rows and drops the view references so the destroyed view can be
    // released.
    container.removeAllViews();
    container = null;
    progressBar = null;
  }

  @Override public void onPause() {
    // Keeps the arguments in step with details, so onCreate finds the current value when the
    // fragment is rebuilt.
    getArguments().putParcelable("BUSINESS_DETAILS", details);
    super.onPause();
  }

  @Override public void onResume() {
    super.onResume();
    Dialog dialog = getDialog();
    if (dialog != null) {
      configureDialog(dialog, false, false);
    }
  }

  @Override public void onSaveInstanceState(@NonNull final Bundle outState) {
    // Saved before the call to super, so the state bundle carries details for onCreate to read
    // back.
    outState.putParcelable("BUSINESS_DETAILS", details);
    super.onSaveInstanceState(outState);
  }
}
