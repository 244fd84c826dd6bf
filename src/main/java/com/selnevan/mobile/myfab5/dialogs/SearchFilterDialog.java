/*
 * Builds the filter form from the SearchQuery and Location passed through newInstance. onCreate
 * unpacks the query. initViews then creates the tabs, presets every widget from the query's
 * current values and only then attaches this fragment as each widget's listener. After that,
 * onTabSelected maps a tab's tag, and onCheckedChanged maps a toggle's id, to the matching query
 * value. The tab tags, the preset switches and the listener switches must therefore agree. onClick
 * ends the dialog, either handing the query to the parent or just dismissing.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.app.Dialog;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.model.SearchQuery;
import com.selnevan.mobile.myfab5.adapters.EditableCategoryAdapter;
import com.selnevan.mobile.myfab5.base.ActivityFragment;
import com.selnevan.mobile.myfab5.fragments.SearchResultsFragment;

/**
 * Lets the user edit a SearchQuery's radius, sort order, price tiers and open-now flag. Each
 * change is written into searchQuery at once, but it is handed to the parent SearchResultsFragment only
 * when done is pressed.
 */
public class SearchFilterDialog
        extends ActivityFragment
        implements TabLayout.OnTabSelectedListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public static final String TAG = SearchFilterDialog.class.getSimpleName();

    /**
     * Unpacked from the arguments in onCreate and edited in place by the listeners. onClick hands
     * this same object to the parent when done is pressed.
     */
    private SearchQuery searchQuery;
    /**
     * Coloured bars under the four price toggles, kept so onCheckedChanged can recolour them:
     * accent when checked, primary when not. Cleared in onDestroyView.
     */
    private View tier1Indicator, tier2Indicator, tier3Indicator, tier4Indicator;


    /**
     * The query is stored under GENERIC_FLAG and read back in onCreate. A null location makes
     * initViews hide the distance and sort-by sections.
     */
    public static SearchFilterDialog newInstance(int fragmentId,
                                                 SearchQuery searchQuery,
                                                 Location location) {
        SearchFilterDialog searchFilterDialog = new SearchFilterDialog();
        Bundle args = new Bundle();
        args.putInt("FRAGMENT_TAG", fragmentId);
        args.putParcelable("GENERIC_FLAG", searchQuery);
        args.putParcelable("GOOGLE_LOCATION", location);
        searchFilterDialog.setArguments(args);
        return searchFilterDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before onCreateView, because initViews uses searchQuery straight away.
        searchQuery = getArguments().getParcelable("GENERIC_FLAG");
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
        View view = inflater.inflate(R.layout.fragment_search_filter_dialog, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {

        ImageButton backButton = (ImageButton) view.findViewById(R.id.back_button);
        ImageButton doneButton = (ImageButton) view.findViewById(R.id.done);
        TextView distanceTextView = (TextView) view.findViewById(R.id.distance_text_view);
        TextView sortByTextView = (TextView) view.findViewById(R.id.sort_by_text_view);
        TextView skippedCategories = (TextView) view.findViewById(R.id.skipped_categories);
        LinearLayout distanceLayout = (LinearLayout) view.findViewById(R.id.distance_layout);
        LinearLayout sortByLayout = (LinearLayout) view.findViewById(R.id.sort_by_layout);

        TabLayout distanceTabLayout = (TabLayout) view.findViewById(R.id.distance);
        TabLayout sortByTabLayout = (TabLayout) view.findViewById(R.id.sort_by);
        ToggleButton toggleButton1 = (ToggleButton) view.findViewById(R.id.tier_1);
        ToggleButton toggleButton2 = (ToggleButton) view.findViewById(R.id.tier_2);
        ToggleButton toggleButton3 = (ToggleButton) view.findViewById(R.id.tier_3);
        ToggleButton toggleButton4 = (ToggleButton) view.findViewById(R.id.tier_4);
        SwitchCompat openNowButton = (SwitchCompat) view.findViewById(R.id.toggle);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(getActivity());
        // The adapter receives the query's skip-category collection. The list is only made visible
        // below when that collection has at least one entry.
        EditableCategoryAdapter categoryAdapter = new EditableCategoryAdapter(getActivity(), false, searchQuery.getSkipCategories());
        categoryLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(categoryLayoutManager);
        recyclerView.setAdapter(categoryAdapter);

        tier1Indicator = view.findViewById(R.id.tier_1_indicator);
        tier2Indicator = view.findViewById(R.id.tier_2_indicator);
        tier3Indicator = view.findViewById(R.id.tier_3_indicator);
        tier4Indicator = view.findViewById(R.id.tier_4_indicator);

        // Each tier toggle shows its dollar label in white when on and in grey_200 when off.
        // setText gives the grey label before any checked state is applied.
        toggleButton1.setTextOn(ModelHelper.colorText("$",
                ContextCompat.getColor(getContext(), R.color.white)));
        toggleButton1.setText(ModelHelper.colorText("$",
                ContextCompat.getColor(getContext(), R.color.grey_200)));
        toggleButton1.setTextOff(ModelHelper.colorText("$",
                ContextCompat.getColor(getContext(), R.color.grey_200)));
        toggleButton2.setTextOn(ModelHelper.colorText("$$",
                ContextCompat.getColor(getContext(), R.color.white)));
        toggleButton2.setText(ModelHelper.colorText("$$",
                ContextCompat.getColor(getContext(), R.color.grey_200)));
        toggleButton2.setTextOff(ModelHelper.colorText("$$",
                ContextCompat.getColor(getContext(), R.color.grey_200)));
        toggleButton3.setTextOn(ModelHelper.colorText("$$$",
                ContextCompat.getColor(getContext(), R.color.white)));
        toggleButton3.setText(ModelHelper.colorText("$$$",
                ContextCompat.getColor(getContext(), R.color.grey_200)));
        toggleButton3.setTextOff(ModelHelper.colorText("$$$",
                ContextCompat.getColor(getContext(), R.color.grey_200)));
        toggleButton4.setTextOn(ModelHelper.colorText("$$$$",
                ContextCompat.getColor(getContext(), R.color.white)));
        toggleButton4.setText(ModelHelper.colorText("$$$$",
                ContextCompat.getColor(getContext(), R.color.grey_200)));
        toggleButton4.setTextOff(ModelHelper.colorText("$$$$",
                ContextCompat.getColor(getContext(), R.color.grey_200)));

        // Without a location, the distance and sort-by sections are hidden, but their tabs are
        // still built and preset below.
        Location location = getArguments().getParcelable("GOOGLE_LOCATION");

        // hide the search options
        if (location == null) {
            distanceTextView.setVisibility(View.GONE);
            sortByTextView.setVisibility(View.GONE);
            distanceLayout.setVisibility(View.GONE);
            sortByLayout.setVisibility(View.GONE);
        }


        // The skipped-categories heading and list are made visible here only for a non-empty
        // collection; otherwise they keep the visibility the layout gives them.
        if (searchQuery.getSkipCategories().size() > 0) {
            skippedCategories.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        // populate the TabLayouts
        for (int i = 0; i < 5; i++) {
            // Creation order fixes the index used when presetting: 0 CITY, 1 POINT_3, 2 ONE, 3
            // FIVE, 4 FIFTEEN. onTabSelected maps the tag to a radius, not the visible text.
            TabLayout.Tab tl = distanceTabLayout.newTab();
            switch (i) {
                case 0:
                    tl.setText(getString(R.string.city));
                    tl.setTag("CITY");
                    break;
                case 1:
                    tl.setText("0.3");
                    tl.setTag("POINT_3");
                    break;
                case 2:
                    tl.setText("1");
                    tl.setTag("ONE");
                    break;
                case 3:
                    tl.setText("5");
                    tl.setTag("FIVE");
                    break;
                case 4:
                    tl.setText("15");
                    tl.setTag("FIFTEEN");
                    break;
            }
            distanceTabLayout.addTab(tl);

        }


        for (int i = 0; i < 2; i++) {
            TabLayout.Tab tl = sortByTabLayout.newTab();
            switch (i) {
                case 0:
                    tl.setText(getString(R.string.ranking));
                    // The sort tabs are tagged GENERIC_FLAG for ranking and GENERIC_FLAG_2 for
                    // distance, and onTabSelected matches these exact strings.
                    tl.setTag("GENERIC_FLAG");
                    break;
                case 1:
                    tl.setText(getString(R.string.distance));
                    tl.setTag("GENERIC_FLAG_2");
                    break;
            }
            sortByTabLayout.addTab(tl);

        }

        // select tabs
        if (searchQuery.getRadius() != null) {
            TabLayout.Tab t = null;
            // The radius value picks a tab by index, matching the creation order above. For
            // example, "5" selects index 3, tagged FIVE, which onTabSelected maps back to "5". A
            // value outside the five cases leaves t null, and no tab is selected here.
            switch (searchQuery.getRadius()) {
                case "city":
                    t = distanceTabLayout.getTabAt(0);
                    break;
                case "0.3":
                    t = distanceTabLayout.getTabAt(1);
                    break;
                case "1":
                    t = distanceTabLayout.getTabAt(2);
                    break;
                case "5":
                    t = distanceTabLayout.getTabAt(3);
                    break;
                case "15":
                    t = distanceTabLayout.getTabAt(4);
                    break;
            }
            if (t != null) {
                t.select();
            }
        }

        if (searchQuery.getSortBy() != null) {
            TabLayout.Tab t = null;
            // The same mapping for sort order: only "ranking" (index 0) and "distance" (index 1)
            // select a tab.
            switch (searchQuery.getSortBy()) {
                case "ranking":
                    t = sortByTabLayout.getTabAt(0);
                    break;
                case "distance":
                    t = sortByTabLayout.getTabAt(1);
                    break;
            }
            if (t != null) {
                t.select();
            }
        }

        // select toggle buttons
        for (String tier : searchQuery.getPriceTiers()) {
            // Only tiers "1" to "4" check a toggle and colour its indicator. Any other value stays
            // in the query and is only logged.
            switch (tier) {
                case "1":
                    toggleButton1.setChecked(true);
                    tier1Indicator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.accent));
                    break;
                case "2":
                    toggleButton2.setChecked(true);
                    tier2Indicator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.accent));
                    break;
                case "3":
                    toggleButton3.setChecked(true);
                    tier3Indicator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.accent));
                    break;
                case "4":
                    toggleButton4.setChecked(true);
                    tier4Indicator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.accent));
                    break;
            }
            Log.i(TAG, "PRICETIER: " + tier);
        }

        // "1" turns the switch on and any other non-null value turns it off. A null value leaves
        // the switch as the layout sets it.
        if (searchQuery.getOpenNow() != null) {
            if (searchQuery.getOpenNow().equals("1")) {
                openNowButton.setChecked(true);
            } else openNowButton.setChecked(false);
        }


        // onClickListeners
        backButton.setOnClickListener(this);
        // Listeners are attached only after every widget has been preset. The presetting above
        // therefore does not pass through onTabSelected or onCheckedChanged, and cannot add again
        // tiers already in the query.
        doneButton.setOnClickListener(this);

        //SetOnTabSelectedListener
        distanceTabLayout.setOnTabSelectedListener(this);
        sortByTabLayout.setOnTabSelectedListener(this);

        //setOncheckedListener
        toggleButton1.setOnCheckedChangeListener(this);
        toggleButton2.setOnCheckedChangeListener(this);
        toggleButton3.setOnCheckedChangeListener(this);
        toggleButton4.setOnCheckedChangeListener(this);
        openNowButton.setOnCheckedChangeListener(this);
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        // Every tab built in initViews is given a String tag, so the cast and switch always see
        // one of the seven handled values.
        assert tab.getTag() != null;
        // Both tab layouts share this listener, so the tag alone tells which one fired. The five
        // distance tags set the radius, and the two GENERIC_FLAG tags set the sort order.
        switch ((String) tab.getTag()) {

            case "CITY":
                searchQuery.setRadius("city");
                break;
            case "POINT_3":
                searchQuery.setRadius("0.3");
                break;
            case "ONE":
                searchQuery.setRadius("1");
                break;
            case "FIVE":
                searchQuery.setRadius("5");
                break;
            case "FIFTEEN":
                searchQuery.setRadius("15");
                break;
            case "GENERIC_FLAG":
                searchQuery.setSortBy("ranking");
                break;
            case "GENERIC_FLAG_2":
                searchQuery.setSortBy("distance");
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                dismiss();
                break;
            // getParentFragment() must be a SearchResultsFragment, or the cast throws ClassCastException.
            // The back button dismisses without calling setSearchQuery.
            case R.id.done:
                ((SearchResultsFragment) getParentFragment()).setSearchQuery(searchQuery);
                dismiss();
                break;
        }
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // getView() is checked after super.onDestroyView(). When it still returns the view, the
        // RecyclerView's adapter is set to null so the RecyclerView drops its link to the adapter.
        View v = getView();
        RecyclerView rv;
        if (v != null) {
            if ((rv = (RecyclerView) v.findViewById(R.id.recycler_view)) != null) {
                rv.setAdapter(null);
            }
        }
        // Cleared because they belong to the destroyed view; initViews binds them again on the
        // next onCreateView.
        tier1Indicator = null;
        tier2Indicator = null;
        tier3Indicator = null;
        tier4Indicator = null;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Toggle ids map to query changes: the open-now switch writes "1" or "0", and each tier
        // toggle adds or removes its tier string and recolours its indicator. For example,
        // unchecking and then rechecking tier 2 removes "2" and then adds it back.
        switch (buttonView.getId()) {
            case R.id.toggle:
                if (isChecked) {
                    searchQuery.setOpenNow("1");
                } else {
                    searchQuery.setOpenNow("0");
                }
                break;
            case R.id.tier_1:
                if (isChecked) {
                    searchQuery.getPriceTiers().add("1");
                    tier1Indicator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.accent));
                } else {
                    searchQuery.getPriceTiers().remove("1");
                    tier1Indicator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.primary));
                }
                break;
            case R.id.tier_2:
                if (isChecked) {
                    searchQuery.getPriceTiers().add("2");
                    tier2Indicator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.accent));
                } else {
                    searchQuery.getPriceTiers().remove("2");
                    tier2Indicator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.primary));
                }
                break;
            case R.id.tier_3:
                if (isChecked) {
                    searchQuery.getPriceTiers().add("3");
                    tier3Indicator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.accent));
                } else {
                    searchQuery.getPriceTiers().remove("3");
                    tier3Indicator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.primary));
                }
                break;
            case R.id.tier_4:
                if (isChecked) {
                    searchQuery.getPriceTiers().add("4");
                    tier4Indicator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.accent));
                } else {
                    searchQuery.getPriceTiers().remove("4");
                    tier4Indicator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.primary));
                }
                break;
        }
    }
}
