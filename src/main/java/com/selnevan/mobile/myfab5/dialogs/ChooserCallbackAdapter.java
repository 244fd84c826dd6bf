/*
 * Bridges bucket-list picker events back to BucketListDialog. A new-list request opens a create
 * dialog as a child fragment. A chosen list is reported, with the dialog's business id and
 * optional photo id, to a parent fragment or activity that implements BucketListEditListener.
 */
package com.selnevan.mobile.myfab5.dialogs;

import com.selnevan.mobile.corecomponents.interfaces.BucketListEditListener;
import com.selnevan.mobile.myfab5.adapters.BucketListListener;

class ChooserCallbackAdapter implements BucketListListener {
    final BucketListDialog dialog;

    ChooserCallbackAdapter(BucketListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onNewBucketList() {
        BucketListCreateDialog.newInstanceForTag("CREATE_BUCKET_LIST").show(dialog.getChildFragmentManager(), "CREATE_BUCKET_LIST");
    }

    @Override
    public void onBucketListSelected(String bucketListId) {
        // With the checkbox off, photoId is cleared on the dialog itself, so no photo id is sent
        // now or on later picks.
        if(!dialog.photoSelected)dialog.photoId = null;
        // The parent fragment takes precedence over the activity; if neither implements the
        // listener, the selection is dropped.
        if (dialog.getParentFragment() instanceof BucketListEditListener) {
            ((BucketListEditListener) dialog.getParentFragment()).onBusinessAdded(bucketListId, dialog.business.getId(), dialog.photoId, null);
        } else if (dialog.getActivity() instanceof BucketListEditListener) {
            ((BucketListEditListener) dialog.getActivity()).onBusinessAdded(bucketListId, dialog.business.getId(), dialog.photoId, null);
        }
    }
}
