/*
 * Handles the create button. With a non-empty title it shows the progress bar, collects the title,
 * description and member ids, and then either creates a list or updates the list passed in,
 * depending on the parent fragment. An empty title shows a title too short message and sends
 * nothing.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketList;
import com.selnevan.mobile.myfab5.fragments.BucketListFragment;
import com.selnevan.mobile.myfab5.fragments.BucketListViewFragment;

class CreateBucketListClickListener implements View.OnClickListener {
  final BucketListCreateDialog outer;
  final ProgressBar progressBar;

  CreateBucketListClickListener(final BucketListCreateDialog outer, final ProgressBar progressBar) {
    this.outer = outer;
    this.progressBar = progressBar;
  }

  @Override public void onClick(final View v) {

    if (outer.titleView.getText().toString().length() > 0) {

      String name;
      String details;
      String mfIds;

      progressBar.setVisibility(View.VISIBLE);

      name = "" + outer.titleView.getText().toString();
      details = "" + outer.descriptionView.getText().toString();
      // Member ids are joined by ModelHelper from the shared members list; only the create call
      // sends this string, while the update carries the member list itself.
      mfIds = ModelHelper.joinIds(outer.members);

      // Under any other parent, the progress bar still appears and the event is still logged, but
      // no request is sent.
      if (outer.getParentFragment() instanceof BucketListFragment) {
        outer.createBucketList(name, details, mfIds);
      } else if (outer.getParentFragment() instanceof BucketListDialog) {
        outer.createBucketList(name, details, mfIds);
      } else if (outer.getParentFragment() instanceof BucketListViewFragment) {

        BucketList originalBL;
        BucketList updateBL;

        // Only the id of the original list is reused; this requires a BUCKET_LIST argument, which
        // newInstance sets.
        originalBL = outer.getArguments().getParcelable("BUCKET_LIST");

        assert originalBL != null;

        // The update sends the edited name, details and members with the original id.
        updateBL = new BucketList();

        updateBL.setId(originalBL.getId());
        updateBL.setName(name);
        updateBL.setDetails(details);
        updateBL.setMembers(outer.members);

        outer.updateBucketList(updateBL);

      }
      // Logged once for each accepted click, whichever branch ran.
      AnalyticsLogger.logEvent(BucketListCreateDialog.TAG, "createBucketList");

    } else {
      Toast.makeText(outer.getActivity(), outer.getString(R.string.title_too_short), Toast.LENGTH_SHORT).show();
    }
  }
}
