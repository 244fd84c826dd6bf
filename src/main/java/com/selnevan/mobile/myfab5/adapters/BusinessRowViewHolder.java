/*
 * Holds the views of one row in the business ranking list and routes their clicks to a
 * RowActionCallback. The constructor looks up views by the view type the adapter passes. Type 0 is
 * the loading row, with only a container and drag handle. Type 1 is a business row whose click
 * targets depend on whether it sits in the rank list. The adapter must assign actionListener when
 * it binds a business row, because onClick calls it without a null check.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder;
import com.selnevan.mobile.R;

public class BusinessRowViewHolder extends AbstractDraggableSwipeableItemViewHolder implements View.OnClickListener{

    /**
     * The adapter reassigns this on every bind of a business row, so clicks reach the selection
     * currently shown.
     */
    public RowActionCallback actionListener;
    public View dragHandle;
    public ViewGroup container;
    public TextView businessName, rankingText, commentText, bucketListButton, userName;
    public ImageView photoView;
    public ProgressBar imageLoading;

    /**
     * Stays 0 for any type other than 1. The adapter checks it before setting swipe backgrounds or
     * allowing drags.
     */
    public int viewType;

    public BusinessRowViewHolder(View v, int type, boolean isRankList) {
        super(v);
        switch (type) {
            case 0:
                viewType = 0;
                container = (ViewGroup) v.findViewById(R.id.container);
                dragHandle = v.findViewById(R.id.drag_handle);

                container.setOnClickListener(this);
                break;
            case 1:
                viewType = 1;
                container = (ViewGroup) v.findViewById(R.id.container);
                dragHandle = v.findViewById(R.id.drag_handle);
                businessName = (TextView) v.findViewById(R.id.business_name);
                rankingText = (TextView) v.findViewById(R.id.ranking);
                commentText = (TextView) v.findViewById(R.id.comment);
                bucketListButton = (TextView)v.findViewById(R.id.bucket_List_button);
                photoView = (ImageView) v.findViewById(R.id.photo);
                imageLoading = (ProgressBar) v.findViewById(R.id.image_needs_reloading);
                // In the rank list, the whole row and its container open the selection. In the
                // view list, the drag handle is hidden and each field gets its own listener, so
                // the photo and bucket list button can trigger their own actions.
                if (isRankList) {
                    v.setOnClickListener(this);
                    container.setOnClickListener(this);
                } else {
                    // userName is looked up only here, so it stays null in rank rows.
                    userName = (TextView) v.findViewById(R.id.user_name);
                    dragHandle.setVisibility(View.GONE);

                    businessName.setOnClickListener(this);
                    rankingText.setOnClickListener(this);
                    commentText.setOnClickListener(this);
                    photoView.setOnClickListener(this);
                    bucketListButton.setOnClickListener(this);
                }
                break;
        }
    }

    @Override
    public View getSwipeableContainerView() {return container;}

    @Override
    public void onClick(View v) {
        // The container, parent, name, comment and ranking all open the selection. Ids not listed
        // here are ignored.
        switch (v.getId()) {
            case R.id.container:
            case R.id.parent:
            case R.id.business_name:
            case R.id.comment:
            case R.id.ranking:
                actionListener.onSelectionClicked();
                break;
            case R.id.photo:
                actionListener.onPhotoClicked();
                break;
            case R.id.bucket_List_button:
                actionListener.onAddToBucketListClicked();
                break;
        }
    }
}
