/*
 * Shows one selection as a card (photo, author, rank line, comment and a bucket list button) and
 * lets the user add its business to a bucket list. The bucket list button opens a BucketListDialog
 * as a child fragment, whose callbacks onBucketListSaved and onBusinessAdded update
 * localBucketLists and start the edit request. The request's result comes back on the main thread
 * through onNext, which passes it to onObservationReceived to dismiss the dialog and offer a
 * Snackbar link. selection and localBucketLists come from saved state, or else from the arguments
 * set by newInstance.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.interfaces.BucketListEditListener;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.model.Selection;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketList;
import com.selnevan.mobile.corecomponents.model.bucketlists.LocalBucketList;
import com.selnevan.mobile.corecomponents.model.response.BucketListItemResponse;
import com.selnevan.mobile.myfab5.activities.BusinessActivity;
import com.selnevan.mobile.myfab5.base.BaseActivity;
import com.selnevan.mobile.myfab5.base.HiddenCategoriesFragment;
import com.selnevan.mobile.myfab5.dialogs.BucketListDialog;
import com.selnevan.mobile.myfab5.services.UserApi;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BusinessDialogFragment extends HiddenCategoriesFragment implements View.OnClickListener, BucketListEditListener {

    private Selection       selection;
    /**
     * True when the signed-in user equals the guest user; in that case the bucket list button
     * shows sign-up instead of the dialog.
     */
    private boolean isOwner;
    /**
     * Package-visible so BucketListItemAttachMapper can add a business id to the matching list
     * after an edit. It is also handed to BucketListDialog and saved with the instance state.
     */
    ArrayList<LocalBucketList> localBucketLists;

    public static BusinessDialogFragment newInstance(String fragmentTag, Selection selection, ArrayList<LocalBucketList> localBucketLists){
        BusinessDialogFragment fragment = new BusinessDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString("FRAGMENT_TAG", fragmentTag);
        bundle.putParcelable("SELECTION", selection);
        bundle.putParcelableArrayList("LOCAL_BUCKET_LIST", localBucketLists);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void bindViews(View rootView){

        // Falls back to 720 when SCREEN_WIDTH was never stored. The value sets both sides of the
        // photo, making it square, and the Picasso resizes below use the same size.
        int screenWidth = getActivity().getSharedPreferences("PREFS", Context.MODE_PRIVATE).getInt("SCREEN_WIDTH", 720);

        CircleImageView profilePic = (CircleImageView) rootView.findViewById(R.id.profile_picture);
        ImageView image  = (ImageView) rootView.findViewById(R.id.photo);
        TextView userName = (TextView) rootView.findViewById(R.id.user_name);
        TextView myRank = (TextView) rootView.findViewById(R.id.my_rank);
        TextView comments = (TextView) rootView.findViewById(R.id.comment);
        TextView bucketListButton = (TextView) rootView.findViewById(R.id.bucket_List_button);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
        params.height = screenWidth;
        params.width = screenWidth;

        profilePic.setOnClickListener(this);
        userName.setOnClickListener(this);
        myRank.setOnClickListener(this);
        bucketListButton.setOnClickListener(this);



        bucketListButton.setText(LocalBucketList.getNumberOfOccurences(getContext(), selection.getBusiness(), localBucketLists));

        userName.setText(selection.getUser().getFormattedUserName());

        // Any exception, such as a missing category or location, drops to the plain ranked_in
        // line; if that also throws, the rank line is left empty.
        try {

            // With placement 0 only the ranked_in text and the location are shown. Otherwise, e.g.
            // placement 3, the part in the primary colour is "#3", the _for string and the
            // category name, followed uncoloured by the in string and the location description.
            if(selection.getPlacement() !=0){
                String rankText = "#" + selection.getPlacement() + ' ' + getString(R.string._for) + ' ' + selection.getCategory().getName();
                SpannableString rankPart= new SpannableString(rankText);
                rankPart.setSpan(new ForegroundColorSpan(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.primary)), 0, rankPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                CharSequence placePart = ' ' + getString(R.string.in) + ' ' + selection.getBusiness().getGeo().getLocation().getDesc();
                myRank.setText(TextUtils.concat(rankPart, placePart));
            }
            else {
                myRank.setText(getString(R.string.ranked_in) + " " + selection.getBusiness().getGeo().getLocation().getDesc());
            }
        } catch (Exception e) {
            try {
                myRank.setText(getString(R.string.ranked_in) + " " + selection.getBusiness().getGeo().getLocation().getDesc());
            } catch (Exception ignored) {
                myRank.setText("");
            }
        }


        // A null comment or null comment text clears the view. Other failures go to
        // ModelHelper.handleError and leave the text unchanged.
        try {

            if(selection.getComment() != null && selection.getComment().getText() != null) {
                comments.setText(selection.getComment().getText());
            }else {
                comments.setText("");
            }
        } catch (Exception e) {
            ModelHelper.handleError(e);
        }

        // If reading the photo path throws, for example because the selection has no photo, the
        // placeholder is loaded at the same square size.
        try {
            Picasso.with(getActivity()).load(selection.getPhoto().getImages().getStandardResolution()).resize(screenWidth, screenWidth).centerCrop().into(image);
        } catch (Exception e) {
            Picasso.with(getActivity()).load(R.drawable.image_placeholder).resize(screenWidth, screenWidth).centerCrop().into(image);
        }

        try {
            Picasso.with(getActivity()).load(selection.getUser().getProfilePicture()).fit().centerCrop().into(profilePic);

        } catch (Exception e) {
            Picasso.with(getActivity()).load(R.drawable.image_placeholder).fit().centerCrop().into(profilePic);
        }
    }

    @Override
    public void onObservationReceived(Identifiable response) {
        // Only ID 3, which BucketListItemAttachMapper gives the edit response, is handled. The
        // dialog is looked up by the tag that onClick shows it under, and it may already be gone.
        switch (response.getID()){
            case 3:
                BucketListItemResponse bucketListItemResponse = (BucketListItemResponse)response;
                BucketListDialog bucketListDialog = (BucketListDialog) getChildFragmentManager().findFragmentByTag("MODIFY_BUCKET_LISTS_TAG");
                if(bucketListDialog != null)
                    bucketListDialog.dismiss();

                String message = getString(R.string.added) + ' ' +  bucketListItemResponse.getBucketListItem().getBusiness().getName() + ' ' + getString(R.string.to) + ' ' + getString(R.string.bucket_list);

                // BucketListItemAttachMapper set this to the bucket list id; the Snackbar action
                // gets a BucketList holding just that id. The Snackbar needs the host to be a
                // BaseActivity with a coordinator layout.
                if(bucketListItemResponse.getParentBucketListID() != null) {
                    String id = bucketListItemResponse.getParentBucketListID();
                    BucketList bucketList = new BucketList();
                    bucketList.setId(id);
                    Snackbar.make(((BaseActivity) getActivity()).getCoordinatorLayout(), message, Snackbar.LENGTH_LONG)
                            .setAction(R.string.go_to, new BucketListOpenClickListener(this, bucketList)).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBucketListSaved(BucketList bucketList) {
        // Appends the new list to the cache so later dialogs and the attach mapper see it; this
        // assumes localBucketLists is non-null.
        LocalBucketList localBucketList = new LocalBucketList(bucketList);
        localBucketLists.add(localBucketList);
    }

    @Override
    public void onBusinessAdded(String bucketListId, String businessId, String photoId, String comment) {
        // The request runs on the io scheduler, fails after 12 seconds with a timeout, and
        // delivers to this fragment on the main thread. Its Subscription replaces whatever the
        // inherited subscription field held.
        subscription = UserApi.editBucketListItem(bucketListId, businessId, photoId, comment)
                .flatMap(new BucketListItemAttachMapper(this, bucketListId, businessId))
                .subscribeOn(Schedulers.io())
                .timeout(12, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        notifyActivity();

    }

    @Override
    public void onClick(View view) {
        // The casts require the host to be BusinessActivity. The rank line opens the ranking for
        // the selection's category, business location and author.
        switch(view.getId()){
            case R.id.profile_picture:
            case R.id.user_name:
                ((BusinessActivity)getActivity()).openUser(selection.getUser());
                break;
            case R.id.my_rank:
                ((BusinessActivity)getActivity()).openRanking(selection.getCategory(), selection.getBusiness().getGeo().getLocation(), selection.getUser());
                break;
            case R.id.bucket_List_button:
                // If isOwner is set, sign-up is shown. Otherwise the dialog is shown under
                // "MODIFY_BUCKET_LISTS_TAG", the tag that onObservationReceived uses to dismiss
                // it.
                if(isOwner) {
                    ((BaseActivity) getActivity()).showSignUpFragment();
                } else {
                    BucketListDialog.newInstance(0,selection.getBusiness(), selection.getPhoto(), localBucketLists).show(getChildFragmentManager(), "MODIFY_BUCKET_LISTS_TAG");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Recomputed on every creation from the user signed in at that moment; it is not saved in
        // the bundle.
        isOwner = ModelHelper.getSignedInUser(getContext()).equals(ModelHelper.guestUser());

        // Saved state wins over the arguments, so a recreated fragment keeps the lists it changed.
        if(savedInstanceState != null){
            selection = savedInstanceState.getParcelable("SELECTION");
            localBucketLists = savedInstanceState.getParcelableArrayList("LOCAL_BUCKET_LIST");
        } else {
            selection = getArguments().getParcelable("SELECTION");
            localBucketLists = getArguments().getParcelableArrayList("LOCAL_BUCKET_LIST");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_business_activity_dialog, container, false);

        bindViews(rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Writes the current selection back into the arguments bundle, so a later onCreate without
        // saved state reads this selection.
        getArguments().putParcelable("SELECTION", selection);
        super.onDestroyView();
    }

    @Override
    public void onNext(Object o) {
        onObservationReceived((Identifiable)o);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putParcelable("SELECTION", selection);
        outState.putParcelableArrayList("LOCAL_BUCKET_LIST", localBucketLists);
        super.onSaveInstanceState(outState);
    }
}
