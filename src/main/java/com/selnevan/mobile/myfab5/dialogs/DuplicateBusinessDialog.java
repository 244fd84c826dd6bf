/*
 * Warns that a new business may duplicate existing ones and lets the user pick one of them or
 * create it anyway. newInstance packs an ignore key, a reference location and the candidate list
 * into arguments, onCreate reads them back, and onCreateView builds one row per candidate. Rows
 * and buttons use small listener classes that call the hosting NewBusinessActivity, and the window
 * width comes from the "PREFS" preferences.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.myfab5.base.ActivityFragment;

import java.util.ArrayList;

/**
 * The dialog class for the duplicate business warning
 */
public class DuplicateBusinessDialog extends ActivityFragment {
    public static final String TAG = DuplicateBusinessDialog.class.getSimpleName();

    private ArrayList<Business> localBuckets;
    private Location googleLocation;
    /**
     * Package-private; CreateClickListener reads it and passes it to createBusiness.
     */
    String ignoreKey;

    public DuplicateBusinessDialog() {
    }

    /**
     * Creates a new instance
     *
     * @return instance
     */
    public static DuplicateBusinessDialog newInstance(String ignoreKey, Location location, ArrayList<Business> localBuckets) {
        // These argument keys must match the ones read back in onCreate.
        DuplicateBusinessDialog fragment = new DuplicateBusinessDialog();
        Bundle args = new Bundle();
        args.putString("IGNORE_KEY", ignoreKey);
        args.putParcelable("GOOGLE_LOCATION", location);
        args.putParcelableArrayList("LOCAL_BUCKET_LIST", localBuckets);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the UI
     *
     * @param v View
     */
    private void setupViews(View v) {
        ImageButton backButton = (ImageButton) v.findViewById(R.id.back_button);
        LinearLayout containerButton = (LinearLayout) v.findViewById(R.id.container);
        TextView createButton = (TextView) v.findViewById(R.id.create);
        ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);

        backButton.setOnClickListener(new BackClickListener(this));
        createButton.setOnClickListener(new CreateClickListener(this, progressBar));

        // If localBuckets is null or a row fails to inflate, this outer catch stops adding rows
        // and keeps the ones already added.
        try {
            for (Business bucket : localBuckets) {
                RelativeLayout row = (RelativeLayout) LayoutInflater.from(containerButton.getContext()).inflate(R.layout.fragment_new_business_duplicates_row, containerButton, false);
                TextView title = (TextView) row.findViewById(R.id.business_name);
                TextView location = (TextView) row.findViewById(R.id.location);
                TextView distance = (TextView) row.findViewById(R.id.distance);
                TextView price = (TextView) row.findViewById(R.id.price_tier);
                // A failure in this block skips the row's click listener, yet the row is still
                // added below with whatever text was already set.
                try {
                    title.setText(bucket.getName());
                    // Distance and price views are made visible only when the business has a geo
                    // location; the price text below is set either way.
                    if (bucket.getGeo() != null && bucket.getGeo().getLocation() != null) {
                        location.setText(bucket.getFormattedAddress());
                        distance.setVisibility(View.VISIBLE);
                        price.setVisibility(View.VISIBLE);
                        float[] result = new float[4];
                        // distanceBetween writes metres into result[0], and 0.00062 turns that
                        // into roughly miles: 1609 m gives 0.99758 before ModelHelper.roundTo with
                        // 1 place. A null googleLocation throws here.
                        Location.distanceBetween(googleLocation.getLatitude(), googleLocation.getLongitude(), bucket.getGeo().getLatitude(), bucket.getGeo().getLongitude(), result);
                        distance.setText((ModelHelper.roundTo(result[0] * 0.00062, 1)) + " mi");
                    }
                    try {
                        if (bucket.getPriceTier() != null) {
                            // The tier is the index where the grey colour starts, so tier "2"
                            // greys the last two signs of $$$$. A tier above 4, below 0 or not a
                            // number throws, goes to handleError and leaves the price text unset.
                            String text = "$$$$";
                            SpannableStringBuilder sb = new SpannableStringBuilder(text);
                            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.rgb(158, 158, 158));
                            sb.setSpan(fcs, Integer.valueOf(bucket.getPriceTier()), sb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            price.setText(sb);
                        }
                    } catch (Exception e) {
                        ModelHelper.handleError(e);
                    }
                    row.setOnClickListener(new BusinessClickListener(this, bucket));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                containerButton.addView(row);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handler for the dismiss event
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Handles canceling the dialog
     *
     * @param dialog The dialog
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the bundle set by newInstance; without it getArguments() returns null and this
        // throws.
        ignoreKey = getArguments().getString("IGNORE_KEY");
        googleLocation = getArguments().getParcelable("GOOGLE_LOCATION");
        localBuckets = getArguments().getParcelableArrayList("LOCAL_BUCKET_LIST");
    }

    @Override
    public
    @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        // Width is SCREEN_WIDTH from "PREFS", or 720 when absent; height wraps the content.
        SharedPreferences preferences = getActivity().getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        int screenWidth = preferences.getInt("SCREEN_WIDTH", 720);
        Dialog d = super.onCreateDialog(savedInstanceState);
        // requestWindowFeature must run before the dialog gets any content, so it comes right
        // after creation.
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window w = d.getWindow();
        w.setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = w.getAttributes();
        w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Clears only FLAG_DIM_BEHIND so the screen behind is not darkened; setAttributes applies
        // the change.
        params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        w.setAttributes(params);
        return d;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment lifecycle runs onCreate first, so localBuckets and googleLocation are
        // already filled when setupViews reads them.
        View v = inflater.inflate(R.layout.fragment_new_business_duplicate_dialog, container, false);
        setupViews(v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the width and soft-input mode on each resume when a dialog exists; the dim
        // flag is left as onCreateDialog set it.
        Dialog dialog = getDialog();
        if (dialog != null) {
            SharedPreferences preferences = getActivity().getSharedPreferences("PREFS", Context.MODE_PRIVATE);
            int screenWidth = preferences.getInt("SCREEN_WIDTH", 720);
            Window w = dialog.getWindow();
            w.setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams params = w.getAttributes();
            w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            w.setAttributes(params);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
