/*
 * Holds one user row's views and sorts its clicks by view id into UserRowActions calls. Only type
 * 1 looks up views. Selection mode is fixed per holder: it shows the checkbox and hides the follow
 * button and spinner, and outside it the reverse holds. Outside selection mode, taps on the row
 * areas open the user and the follow button starts a follow action; in selection mode the same
 * taps flip the checkbox. The adapter sets actionListener on each bind.
 */
package com.selnevan.mobile.myfab5.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnevan.mobile.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserRowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public int viewType;
    final boolean selectionMode;
    CircleImageView profilePicture;
    TextView userName, fullName, followToggle;
    CheckBox checkbox;
    ProgressBar progressBar;
    public UserRowActions actionListener;

    public UserRowViewHolder(View view, int viewType, boolean selectionMode) {
        super(view);
        this.selectionMode = selectionMode;
        switch (viewType) {
            case 0:
                this.viewType = 0;
                break;
            case 1:
                this.viewType = 1;
                profilePicture = (CircleImageView) view.findViewById(R.id.profile_picture);
                userName = (TextView) view.findViewById(R.id.user_name);
                fullName = (TextView) view.findViewById(R.id.full_name);
                checkbox = (CheckBox) view.findViewById(R.id.checkbox);

                followToggle = (TextView) view.findViewById(R.id.toggle);
                progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

                checkbox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
                // Outside selection mode the bind step hides the spinner again and restyles the
                // follow button.
                followToggle.setVisibility(selectionMode ? View.GONE : View.VISIBLE);
                progressBar.setVisibility(selectionMode ? View.GONE : View.VISIBLE);

                ((RelativeLayout) view.findViewById(R.id.container)).setOnClickListener(this);
                profilePicture.setOnClickListener(this);
                userName.setOnClickListener(this);
                view.setOnClickListener(this);
                checkbox.setOnClickListener(this);
                followToggle.setOnClickListener(this);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (!selectionMode)
            switch (v.getId()) {
                case R.id.container:
                case R.id.profile_picture:
                case R.id.user_name:
                case R.id.full_name:
                    actionListener.onUserClicked();
                    break;
                case R.id.toggle:
                    // The button is swapped for the spinner before the listener runs; the next
                    // bind of this row restores the button.
                    followToggle.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    actionListener.onUserFollowerAction();
                    break;
            }
        else
            switch (v.getId()) {
                case R.id.container:
                case R.id.profile_picture:
                case R.id.user_name:
                case R.id.full_name:
                    // No break: after a row-area tap flips the checkbox, control falls into the
                    // checkbox case and reports the new state.
                    checkbox.toggle();
                case R.id.checkbox:
                    // A direct tap has already flipped the CheckBox before this handler runs, so
                    // its current state is what gets reported.
                    actionListener.onUserChecked(checkbox.isChecked());
            }
    }
}
