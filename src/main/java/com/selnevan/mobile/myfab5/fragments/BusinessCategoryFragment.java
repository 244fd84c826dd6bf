/*
 * Shows one business's rank in a category: a collapsing toolbar titled with the business name, a
 * heading and subheading built from the Rank, and a two-tab pager of activity and photos for that
 * rank. Business and Rank arrive as parcelable arguments from newInstance and are read in
 * onCreate. onCreateView inflates and wires the views, and onActivityCreated fills them. The
 * heading strings are kept in fields and in the saved state, so a recreated fragment can redraw
 * them without the Rank.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.model.Rank;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.myfab5.activities.BusinessActivity;
import com.selnevan.mobile.myfab5.base.HiddenCategoriesFragment;

public class BusinessCategoryFragment extends HiddenCategoriesFragment {

    public static final String TAG = BusinessCategoryFragment.class.getSimpleName();

    private CollapsingToolbarLayout collapsingToolbar;
    private TextView headingView;
    private TextView subHeadingView;
    private Business business;
    private Rank rank;
    private String headingText;
    private String subHeadingText;
    private int barColor;
    private int headingHeight;
    private int subHeadingHeight;
    private TabLayout tabLayout;

    /**
     * Business and rank are read back from these arguments in onCreate, so this factory must be
     * used rather than the bare constructor.
     */
    public static BusinessCategoryFragment newInstance(String tag, Business business, Rank rank) {

        BusinessCategoryFragment fragment = new BusinessCategoryFragment();

        Bundle arguments = new Bundle();
        arguments.putString("FRAGMENT_TAG", tag);
        arguments.putParcelable("BUSINESS", business);
        arguments.putParcelable("RANK", rank);
        fragment.setArguments(arguments);

        return fragment;
    }


    /**
     * Set up Fragment views
     */
    public void setupViews(View root) {

        // A child fragment manager is used because the pager's pages are nested inside this
        // fragment.
        RankPagerAdapter rankPagerAdapter = new RankPagerAdapter(getChildFragmentManager());
        ViewPager pager = (ViewPager)root.findViewById(R.id.pager);
        tabLayout = (TabLayout)root.findViewById(R.id.tabs);
        collapsingToolbar = (CollapsingToolbarLayout)root.findViewById(R.id.collapsing_toolbar);
        headingView = (TextView)root.findViewById(R.id.text);
        subHeadingView = (TextView)root.findViewById(R.id.sub_text);

        // The rank is set before the adapter is attached because getItem passes it to each page it
        // builds.
        rankPagerAdapter.setRank(rank);
        pager.setAdapter(rankPagerAdapter);
        tabLayout.setupWithViewPager(pager);
    }

    public void bindBusiness(Business business, Rank rank) {

        // For example, place 2 in a category named Pizza gives "#2 Pizza", and 14 rankings with 30
        // photos gives a subheading of 14, the rankings string, " | ", 30 and the photos string.
        headingText = "#" + rank.getPlace() + " " + rank.getCategory().getName();
        subHeadingText = rank.getNumRanks() + " " + this.getResources().getString(R.string.rankings)
            + " | " + rank.getNumPhotos() + " " + this.getResources().getString(R.string.photos);

        headingView.setText(headingText);
        subHeadingView.setText(subHeadingText);

        headingView.setVisibility(View.VISIBLE);
        subHeadingView.setVisibility(View.VISIBLE);

        collapsingToolbar.setCollapsedTitleTextColor(ContextCompat.getColor(getContext(), R.color.white));
        // A transparent expanded title hides the business name while the toolbar is open, so it
        // shows in white only once the toolbar collapses.
        collapsingToolbar.setExpandedTitleColor(ContextCompat.getColor(getContext(), R.color.transparent));
        collapsingToolbar.setTitle(business.getName());
    }

    /**
     * Redraws from strings that are already built rather than from the Rank, and unlike
     * bindBusiness it also makes the tab strip visible; the title still comes from the business
     * field.
     */
    public void bindHeading(String heading, String subHeading) {

        headingView.setText(heading);
        subHeadingView.setText(subHeading);

        headingView.setVisibility(View.VISIBLE);
        subHeadingView.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        collapsingToolbar.setCollapsedTitleTextColor(ContextCompat.getColor(getContext(), R.color.white));
        collapsingToolbar.setExpandedTitleColor(ContextCompat.getColor(getContext(), R.color.transparent));
        collapsingToolbar.setTitle(business.getName());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        BusinessActivity businessActivity = (BusinessActivity)getActivity();
        businessActivity.getFab().a();

        // After recreation the heading strings were restored in onCreate, so they are reused here
        // instead of rebuilt.
        if (savedInstanceState != null) {

            bindHeading(headingText, subHeadingText);
        } else {

            // A "VIEW_DESTROYED" argument key also reuses the stored strings; otherwise they are
            // built fresh from the business and rank.
            if (getArguments().containsKey("VIEW_DESTROYED")) {

                bindHeading(headingText, subHeadingText);
            } else if (getActivity() instanceof BusinessActivity) {

                 bindBusiness(business, rank);
            } else {

                throw new IllegalArgumentException("Wrong Activity instance. " +
                "You supplied + " + getActivity().getClass().getSimpleName());
            }

        }

        notifyActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // The arguments supply the defaults, and a saved state overrides the business and brings
        // back the heading strings, heights and bar color.
        business = getArguments().getParcelable("BUSINESS");
        rank = getArguments().getParcelable("RANK");

        if (savedInstanceState != null) {

            headingText = savedInstanceState.getString("HEADING_TEXT");
            subHeadingText = savedInstanceState.getString("SUB_HEADING_TEXT");
            headingHeight = savedInstanceState.getInt("HEADING_HEIGHT");
            subHeadingHeight = savedInstanceState.getInt("SUBHEADING_HEIGHT");
            barColor = savedInstanceState.getInt("BAR_COLOR");
            business = savedInstanceState.getParcelable("BUSINESS");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View fragmentView = inflater.inflate(R.layout.fragment_business_category_view, container, false);

        setupViews(fragmentView);

        return fragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // subscription is not declared in this class and can be null, so it is checked before
        // unsubscribing.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // These keys must match the ones read in onCreate; the height key is "SUBHEADING_HEIGHT",
        // without an underscore, in both places.
        outState.putInt("BAR_COLOR", barColor);
        outState.putInt("HEADING_HEIGHT", headingHeight);
        outState.putInt("SUBHEADING_HEIGHT", subHeadingHeight);
        outState.putString("HEADING_TEXT", headingText);
        outState.putString("SUB_HEADING_TEXT", subHeadingText);
        outState.putString("CHILD_CALLBACK", "CHILD_CALLBACK");
        outState.putParcelable("BUSINESS", business);
        super.onSaveInstanceState(outState);
    }

}
