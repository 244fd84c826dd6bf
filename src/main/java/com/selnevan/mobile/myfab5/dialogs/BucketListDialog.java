/*
 * Shows the user's bucket lists in a dialog so that a business, and optionally a photo, can be
 * added to one. newInstance packs the business, the photo and the local lists into the arguments.
 * onCreate first sends a guest user to sign-up and dismisses, then reads the business and the
 * lists and restores the photo state. initViews shows the photo's thumbnail when one was passed,
 * builds a BucketListAdapter from photoSelected, the business and the lists, and wires up the
 * attach-photo checkbox and the adapter's chooser callback. onBucketListCreated then reports a
 * newly created list, with the business and photo ids, to whichever host implements
 * BucketListEditListener.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.CustomRecyclerView;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.customcomponents.WrapContentLinearLayoutManager;
import com.selnevan.mobile.corecomponents.interfaces.BucketListEditListener;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketList;
import com.selnevan.mobile.corecomponents.model.bucketlists.LocalBucketList;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.corecomponents.transform.RoundedTransformation;
import com.selnevan.mobile.myfab5.adapters.BucketListAdapter;
import com.selnevan.mobile.myfab5.base.ActivityFragment;
import com.selnevan.mobile.myfab5.base.BaseActivity;
import com.squareup.picasso.Picasso;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;

public class BucketListDialog extends ActivityFragment {

    public final static String TAG = BucketListDialog.class.getSimpleName();

    /**
     * Id of the photo to attach, or null when none was passed; onBusinessAdded receives it as it
     * is.
     */
    String photoId = null;
    Business business;
    /**
     * Whether the photo is to be attached; the adapter receives this value once, when it is built.
     */
    boolean photoSelected = false;
    private ArrayList<LocalBucketList> localBucketLists;


    public static BucketListDialog newInstance(int fragmentTag, Business business, Photo photo, ArrayList<LocalBucketList> localBucketLists) {
        BucketListDialog dialogFragment = new BucketListDialog();
        Bundle args = new Bundle();
        args.putInt("FRAGMENT_TAG", fragmentTag);
        args.putParcelable("BUSINESS", business);
        args.putParcelable("PHOTO", photo);
        args.putParcelableArrayList("LOCAL_BUCKET_LIST", localBucketLists);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    private void initViews(View v) {
        Photo photo = getArguments().getParcelable("PHOTO");
        View attachPhotoLayout = v.findViewById(R.id.attach_photo);
        ImageButton cancel = (ImageButton) v.findViewById(R.id.back_button);
        AppCompatCheckBox checkBox = (AppCompatCheckBox) v.findViewById(R.id.cancel_action);
        ImageView imageThumbnail = (ImageView) v.findViewById(R.id.image_thumbnail);
        CustomRecyclerView recyclerView = (CustomRecyclerView) v.findViewById(R.id.recycler_view);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        // When a photo argument exists, this sets photoSelected to true on every view creation, so
        // it takes precedence over a restored false value.
        if (photo != null) {
            photoSelected = true;
            checkBox.setChecked(true);
            photoId = photo.getId();
            attachPhotoLayout.setVisibility(View.VISIBLE);
            Picasso.with(getActivity())
                    .load(photo.getImages().getThumbnail())
                    .transform(new RoundedTransformation(getResources().getDimensionPixelSize(R.dimen.eigth_margin), 0))
                    .into(imageThumbnail);
        }

        // Built after the photo check so that the adapter starts with the final photoSelected
        // value.
        BucketListAdapter adapter = new BucketListAdapter(photoSelected, business, localBucketLists);
        // Also covers the no-photo case, where the box is set unchecked to match.
        checkBox.setChecked(photoSelected);
        cancel.setOnClickListener(new DismissClickListener(this));
        checkBox.setOnClickListener(new CheckBoxClickListener(this, checkBox, adapter));
        adapter.setListener(new ChooserCallbackAdapter(this));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Transparent dividers an eighth margin wide act as plain spacing between items in both
        // directions.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).color(ContextCompat.getColor(getContext(),
                R.color.transparent)).sizeResId(R.dimen.eigth_margin).build());
        recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(getActivity()).color(ContextCompat.getColor(getContext(),
                R.color.transparent)).sizeResId(R.dimen.eigth_margin).build());
    }

    /**
     * A parent fragment is preferred over the activity, and if neither implements
     * BucketListEditListener nothing is reported and no toast is shown. The listener gets the
     * saved list, then the new list's id, the business id, photoId (which may be null) and a null
     * last argument.
     */
    public void onBucketListCreated(BucketList bucketList) {
        if (getParentFragment() instanceof BucketListEditListener) {
            Toast.makeText(getActivity(), getString(R.string.bucket_list_created), Toast.LENGTH_SHORT).show();
            ((BucketListEditListener) getParentFragment()).onBucketListSaved(bucketList);
            ((BucketListEditListener) getParentFragment()).onBusinessAdded(bucketList.getId(), business.getId(), photoId, null);
        } else if (getActivity() instanceof BucketListEditListener) {
            Toast.makeText(getActivity(), getString(R.string.bucket_list_created), Toast.LENGTH_SHORT).show();
            ((BucketListEditListener) getActivity()).onBucketListSaved(bucketList);
            ((BucketListEditListener) getActivity()).onBusinessAdded(bucketList.getId(), business.getId(), photoId, null);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The host activity must be a BaseActivity for the guest check. After dismiss the method still
     * goes on to read the arguments and saved state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A guest is asked to sign up instead
        if (ModelHelper.getSignedInUser(getActivity()).equals(((BaseActivity) getActivity()).getGuestUser())) {
            ((BaseActivity) getActivity()).showSignUpFragment();
            dismiss();
        }
        business = getArguments().getParcelable("BUSINESS");
        localBucketLists = getArguments().getParcelableArrayList("LOCAL_BUCKET_LIST");
        // Restores the photo fields that onSaveInstanceState stored under the generic keys.
        if (savedInstanceState != null) {
            photoId = savedInstanceState.getString("GENERIC_FLAG");
            photoSelected = savedInstanceState.getBoolean("GENERIC_FLAG_2");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        configureDialog(dialog, false, true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout as CategoryFilterDialog.
        View rootView = inflater.inflate(R.layout.fragment_recycler_view_dialog_back_button, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        if (dialog != null) {
            configureDialog(dialog, false, false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones onCreate reads back.
        outState.putString("GENERIC_FLAG", photoId);
        outState.putBoolean("GENERIC_FLAG_2", photoSelected);
        super.onSaveInstanceState(outState);
    }
}
