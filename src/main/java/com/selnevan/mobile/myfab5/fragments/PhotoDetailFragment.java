/*
 * Shows one photo on screen: a square image scaled to the screen width, a blurred copy behind it,
 * the poster's picture and name, an optional business and comment, and a sliding panel sized from
 * stored screen dimensions. newInstance packs position, count, generic flag and Photo into the
 * arguments. onCreate reads them back, preferring saved state, and compares the photo's user with
 * the signed-in user to choose the owner or the other options menu. onStop clears both large
 * images and onStart reloads them with Picasso if the view survived. Deletion goes through a
 * confirm dialog whose ConfirmDeleteListener hands the photo ID to the host activity or pager.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.AnalyticsLogger;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.model.bucketlists.LocalBucketList;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.corecomponents.transform.BlurTransformation;
import com.selnevan.mobile.myfab5.activities.BusinessActivity;
import com.selnevan.mobile.myfab5.activities.UserActivity;
import com.selnevan.mobile.myfab5.base.BaseActivity;
import com.selnevan.mobile.myfab5.base.HiddenCategoriesFragment;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;

import de.hdodenhof.circleimageview.CircleImageView;

public class PhotoDetailFragment extends HiddenCategoriesFragment implements View.OnClickListener{

    public static final String TAG = PhotoDetailFragment.class.getSimpleName();

    /**
     * Pixel sizes read in onCreate from the PREFS shared preferences, with 720 as the default for
     * each. The photo is drawn as a screenWidth square, and the panel heights are derived from
     * both values.
     */
    private int screenWidth, screenHeight;

    // The index of the image in the parent pager
    private int position;
    // The number of images that a user can browse through
    private int numPhotos;

    /**
     * isOwner is set in onCreate when the photo's user equals the signed-in user, and it picks the
     * owner menu. isGenericFlag comes from the arguments and blanks the position counter.
     */
    private boolean isOwner = false, isGenericFlag = false;

    /**
     * Package-private so ConfirmDeleteListener can read the photo ID. It is set in onCreate before
     * any view work, and setupViews, onClick and the menu handlers all dereference it.
     */
    Photo photo;

    /**
     * Empty constructor so the framework can recreate the fragment; all state arrives through the
     * arguments set by newInstance.
     */
    public PhotoDetailFragment() {
    }

    /**
     * The position is stored under FRAGMENT_TAG. onCreate reads all four values back, so they must
     * be set here before the fragment is added.
     */
    public static PhotoDetailFragment newInstance(int position, int numPhotos, boolean isGeneric, Photo photo){
        PhotoDetailFragment photoDetailFragment = new PhotoDetailFragment();
        Bundle args = new Bundle();
        args.putInt("FRAGMENT_TAG", position);
        args.putInt("NUM_PHOTOS", numPhotos);
        args.putBoolean("GENERIC_FLAG", isGeneric);
        args.putParcelable("PHOTO", photo);
        photoDetailFragment.setArguments(args);
        return photoDetailFragment;
    }

    /**
     * Builds a yes/no dialog. No dismisses it and logs a cancel; yes passes the photo ID on for
     * deletion. The delete menu item only opens this dialog, so nothing is deleted without the
     * confirmation.
     */
    private void showDeleteConfirmation(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        CancelDeleteListener canListener = new CancelDeleteListener(this);
        ConfirmDeleteListener conListener = new ConfirmDeleteListener(this);

        builder.setNegativeButton(R.string.no, canListener);

        builder.setPositiveButton(R.string.yes, conListener);

        builder.setTitle(R.string.confirm_photo_delete);

        AlertDialog dialog = builder.create();

        dialog.show();
    }

    /**
     * Sizes and fills the inflated layout. It relies on screenWidth, screenHeight, position,
     * numPhotos and photo having been set in onCreate.
     */
    public void setupViews(View v){

        // Get the status bar height
        int navigationBarHeight = 0;
        // The status bar height comes from the system dimension resource. If that resource isn't
        // found the value stays 0, and both panel heights come out that much taller.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            navigationBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        // Set the height for the sliding up layout
        int height = screenHeight - navigationBarHeight - screenWidth -
                getResources().getDimensionPixelSize(R.dimen.septuple_margin);

        // Set the height for the slide in layout
        int slideInHeight = screenHeight - navigationBarHeight - getResources().getDimensionPixelSize(R.dimen.septuple_margin);

        // Example for the heights above: a 1080x1920 screen with a 63 px status bar and a 100 px
        // septuple_margin gives a panel height of 1920-63-1080-100 = 677, the space left under the
        // square photo. The slide-in height is 1920-63-100 = 1757.
        SlidingUpPanelLayout slidingUpPanelLayout = (SlidingUpPanelLayout) v.findViewById(R.id.sliding_layout);
        CircleImageView profilePicture = (CircleImageView) v.findViewById(R.id.profile_picture);
        ImageView blurredBackground = (ImageView) v.findViewById(R.id.blurred_background);
        ImageView photoImageView = (ImageView) v.findViewById(R.id.photo);
        TextView userName = (TextView) v.findViewById(R.id.user_name);
        TextView viewDetails = (TextView) v.findViewById(R.id.view_details);
        TextView businessName = (TextView) v.findViewById(R.id.business_name);
        TextView imageSource = (TextView) v.findViewById(R.id.image_source);
        TextView comment = (TextView) v.findViewById(R.id.comment);
        View slideInLayout = v.findViewById(R.id.slide_in_layout);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photoImageView.getLayoutParams();
        SlidingUpPanelLayout.LayoutParams slideInParams = (SlidingUpPanelLayout.LayoutParams) slideInLayout.getLayoutParams();

        // Set the proper width and height for the photo.
        params.width = screenWidth;
        // Height equals width, so the image view is a screenWidth square, matching the resize in
        // the Picasso load below.
        params.height = screenWidth;
        // The slide-in layout gets the full height below the status bar minus the margin, not just
        // the space under the photo.
        slideInParams.height = slideInHeight;

        // Set the Sliding Panel Height to the calculated value above
        slidingUpPanelLayout.setPanelHeight(height);

        String detailString = "";
        // Generic views show no counter. Otherwise the 0-based position is shown 1-based with the
        // localized "of" string, e.g. position 2 of 10 photos reads 3 of 10.
        if(isGenericFlag){
            detailString = "";
        } else {
            detailString = (position + 1) + " " + getResources().getString(R.string.of) + " " + numPhotos;
        }

        viewDetails.setText(detailString);

        // Both the picture and the name go to onClick, which opens UserActivity only for a user
        // that passes its class check.
        profilePicture.setOnClickListener(this);
        userName.setOnClickListener(this);

        // Only a photo with a business makes this line visible and clickable, so onClick's
        // business_name case always has a business to pass.
        if(photo.getBusiness() != null){
            businessName.setVisibility(View.VISIBLE);
            businessName.setText(photo.getBusiness().getName());
            businessName.setOnClickListener(this);
        }

        // Any exception, such as a missing user or a null get_class, is printed and leaves the
        // source link untouched.
        try{
            // Only users whose get_class equals this string get the source link; onClick handles
            // it in the image_source case.
            if(photo.getUser().get_class().equals("InstagramUser")){
                imageSource.setVisibility(View.VISIBLE);
                imageSource.setOnClickListener(this);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        try{
            userName.setText(photo.getUser().getFormattedUserName());
        } catch (Exception e){
            e.printStackTrace();
        }

        try{
            // A missing comment or missing comment text hides the view. Exceptions in this block
            // go to ModelHelper.handleError instead of being printed.
            if(photo.getComment() != null && photo.getComment().getText() != null){
                comment.setText(photo.getComment().getText());
                comment.setVisibility(View.VISIBLE);
            } else {
                comment.setVisibility(View.GONE);
            }
        } catch (Exception e){
            ModelHelper.handleError(e);
        }

        // Set a blur transformation on the background
        Transformation blurTransformation = new BlurTransformation(20.0F, getActivity());

        // NO_STORE keeps these images out of Picasso's memory cache. The blurred low-resolution
        // copy fills the background through fit, which waits until the view has been measured.
        Picasso.with(getActivity())
                .load(photo.getImages().getLowResolution())
                .memoryPolicy(MemoryPolicy.NO_STORE)
                .fit()
                .centerCrop()
                .transform(blurTransformation)
                .into(blurredBackground);

        // resize uses screenWidth for both sides, so the standard image is center-cropped to the
        // same square the layout params set above.
        Picasso.with(getActivity())
                .load(photo.getImages().getStandardResolution())
                .memoryPolicy(MemoryPolicy.NO_STORE)
                .resize(screenWidth, screenWidth)
                .centerCrop()
                .into(photoImageView);

        // The ternary avoids calling a method on a null user; with no user, the profile view is
        // given a null path.
        Picasso.with(getActivity())
                .load(photo.getUser() != null ? photo.getUser().getProfilePicture() : null)
                .memoryPolicy(MemoryPolicy.NO_STORE)
                .fit()
                .centerCrop()
                .into(profilePicture);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Dispatches the clickable areas wired in setupViews; any other ID does nothing.
        switch (v.getId()){
            case R.id.profile_picture:
            case R.id.user_name:
                // Check if we have a valid user first
                if(photo.getUser() != null && !photo.getUser().get_class().equals("InstagramUser")){
                    Intent userIntent = new Intent(getActivity(), UserActivity.class);
                    userIntent.putExtra("USER", photo.getUser());

                    // Pass along the activity's local bucket lists
                    ArrayList<LocalBucketList> localBucketLists = ((BaseActivity) getActivity()).getBucketLists();
                    userIntent.putParcelableArrayListExtra("LOCAL_BUCKET_LIST", localBucketLists);

                    startActivity(userIntent);
                }
                break;
            case R.id.business_name:
                // Only reachable once setupViews has made the business name clickable, which it
                // does only when photo.getBusiness() is non-null.
                Intent businessIntent = new Intent(getActivity(), BusinessActivity.class);
                businessIntent.putExtra("BUSINESS", photo.getBusiness());

                startActivity(businessIntent);
                break;
            case R.id.image_source:
                // Builds a profile link from the user name and first targets the native app
                // package. If no activity handles that intent, the same link is opened with a
                // plain view intent and no package.
                if(photo.getUser() != null && photo.getUser().getUserName() != null){

                    String link = "http://instagram.com/_u/" + photo.getUser().getUserName();

                    Uri uri = Uri.parse(link);
                    Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

                    likeIng.setPackage("com.instagram.android");

                    try {
                        startActivity(likeIng);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(link)));
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Screen size is read from the PREFS preferences, with 720 as the fallback for each side
        // if it was never stored.
        SharedPreferences sp = getContext().getSharedPreferences("PREFS", Context.MODE_PRIVATE);

        User user = ModelHelper.getSignedInUser(getContext());

        screenWidth = sp.getInt("SCREEN_WIDTH", 720);
        screenHeight = sp.getInt("SCREEN_HEIGHT", 720);

        // The generic flag always comes from the arguments; onSaveInstanceState doesn't write it,
        // and the arguments are kept across recreation.
        isGenericFlag = getArguments().getBoolean("GENERIC_FLAG");

        // Saved state wins over the arguments. Both branches use the keys that newInstance and
        // onSaveInstanceState write.
        if(savedInstanceState != null){
            position = savedInstanceState.getInt("FRAGMENT_TAG");
            numPhotos = savedInstanceState.getInt("NUM_PHOTOS");
            photo = savedInstanceState.getParcelable("PHOTO");
        } else {
            position = getArguments().getInt("FRAGMENT_TAG");
            numPhotos = getArguments().getInt("NUM_PHOTOS");
            photo = getArguments().getParcelable("PHOTO");
        }

        assert photo != null;
        User photoUser = photo.getUser();

        // A photo without a user is never owned. Otherwise equals is called on the signed-in user,
        // so one must be available here.
        if(photoUser != null && user.equals(photoUser)){
            isOwner = true;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // isOwner picks between the two child menus. onOptionsItemSelected handles share, flag and
        // delete from whichever menu was inflated.
        if(isOwner){
            inflater.inflate(R.menu.menu_fragment_photo_child_user, menu);
        } else {
            inflater.inflate(R.menu.menu_fragment_photo_child_other, menu);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_photo_child, container, false);

        setupViews(view);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Clears both image views and removes the children before the view is released, then asks
        // for a garbage collection, so the views no longer hold the bitmaps.
        ViewGroup v = (ViewGroup) getView();

        if (v != null){

            ImageView blurredBackground = (ImageView) v.findViewById(R.id.blurred_background);
            ImageView photoImageView = (ImageView) v.findViewById(R.id.photo);

            // Both setters are called for each view to drop whatever drawable or bitmap Picasso
            // assigned.
            blurredBackground.setImageDrawable(null);
            blurredBackground.setImageBitmap(null);
            photoImageView.setImageDrawable(null);
            photoImageView.setImageBitmap(null);

            v.removeAllViews();
        }

        System.gc();

        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.share:
                // getShareTextBuilder and shareText are inherited; the photo's sharable link is
                // appended as the last part of the shared text.
                shareText(getShareTextBuilder().append(photo.getSharableLink()));
                return true;
            // Flagging is handed to the host BaseActivity by photo ID and logged under the
            // activity's class name.
            case R.id.flag:
                ((BaseActivity) getActivity()).flagPhoto(photo.getId());
                AnalyticsLogger.logEvent(getActivity().getClass().getSimpleName(), "onFlagPhoto");
                return true;
            // Delete only opens the confirmation; the actual request starts in
            // ConfirmDeleteListener.
            case R.id.delete:
                showDeleteConfirmation();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same keys as newInstance so onCreate can read from either source.
        outState.putInt("FRAGMENT_TAG", position);
        outState.putInt("NUM_PHOTOS", numPhotos);
        outState.putParcelable("PHOTO", photo);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        // onStop clears the images to save memory
        // When the fragment is started again reload the images
        if(wasStopped()){
            // wasStopped is inherited. The images are requested again only when it reports a stop
            // and the view still exists, with the same settings as setupViews.
            ViewGroup v = (ViewGroup) getView();
            if ( v != null){

                ImageView blurredBackground = (ImageView) v.findViewById(R.id.blurred_background);
                ImageView photoImageView = (ImageView) v.findViewById(R.id.photo);

                // Set a blur transformation on the background
                Transformation blurTransformation = new BlurTransformation(20.0F, getActivity());

                Picasso.with(getActivity())
                        .load(photo.getImages().getLowResolution())
                        .memoryPolicy(MemoryPolicy.NO_STORE)
                        .fit()
                        .centerCrop()
                        .transform(blurTransformation)
                        .into(blurredBackground);

                Picasso.with(getActivity())
                        .load(photo.getImages().getStandardResolution())
                        .memoryPolicy(MemoryPolicy.NO_STORE)
                        .resize(screenWidth, screenWidth)
                        .centerCrop()
                        .into(photoImageView);
            }
        }
        // super.onStart runs after the reload requests are made; Picasso finishes the loads
        // asynchronously.
        super.onStart();
    }

    @Override
    public void onStop() {
        // The view can outlive a stop, so only the two large images are cleared here and onStart
        // reloads them; the profile picture and texts are kept.
        ViewGroup v = (ViewGroup) getView();
        if ( v != null){

            ImageView blurredBackground = (ImageView) v.findViewById(R.id.blurred_background);
            ImageView photoImageView = (ImageView) v.findViewById(R.id.photo);

            blurredBackground.setImageDrawable(null);
            blurredBackground.setImageBitmap(null);
            photoImageView.setImageDrawable(null);
            photoImageView.setImageBitmap(null);
        }
        super.onStop();
    }

}
