package com.selnevan.mobile.myfab5.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.adapters.NavigationAdapter;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * Resolved in setUp from the activity, not from onCreateView's layout; the drawer calls and
     * isDrawerOpen act on this view.
     */
    private View fragmentView;
    private DrawerLayout drawerLayout;
    /**
     * Whether the user has already learned about the drawer, read from the shared preferences.
     */
    boolean drawerLearned;
    /**
     * A flag that check if the saved state has been restored.
     */
    private boolean savedStateRestored = false;
    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    ActionBarDrawerToggle drawerToggle;

    /**
     * The navigation drawer recyclerview.
     */
    private RecyclerView recyclerView;

    /**
     * Kept across recreation under "selected_navigation_drawer_position"; 0 is the first-launch
     * default.
     */
    private int selectedPosition = 0;

    /**
     * The current signed in user.
     */
    private User user;

    private NavigationDrawerCallbacks callbacks;

    /**
     * Prepares the action bar while the drawer is open.
     */
    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(R.string.home_nav_open);
    }

    /**
     * Selects the navigation item specified by {@code position}.
     */
    final void selectPosition(int position) {
        // Stored and passed to the callbacks even when outside 0..3, where highlightItem does
        // nothing.
        selectedPosition = position;
        highlightItem(position);
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(fragmentView);
        }
        // Null between onDetach and the next onAttach, so a selection at that time updates only
        // this fragment.
        if (callbacks != null) {
            callbacks.onItemSelected(position);
        }
    }

    /**
     * Get the action bar.
     *
     * @return The activity's action bar.
     */
    private ActionBar getActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    /**
     * Highlight the selected item.
     */
    public void highlightItem(int position) {
        // Only positions 0 to 3 reach the adapter; anything else leaves the current highlight
        // unchanged.
        if (recyclerView != null && position >= 0 && position < 4) {
            ((NavigationAdapter) recyclerView.getAdapter()).setSelectedIndex(position);
        }
    }

    /**
     * Sets up the drawer shadow, the action bar and the drawer toggle.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // setUp must run after the activity's layout is set, and before onActivityCreated, which
        // uses drawerLayout unguarded.
        fragmentView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // ActionBarDrawerToggle ties together the the proper interactions
        drawerToggle = new NavigationDrawerToggle(this, getActivity(), this.drawerLayout, R.string.home_nav_open, R.string.home_nav_close);

        // Post deferred setup to the drawer layout's message queue.
        this.drawerLayout.post(new NavigationDrawerRunnable(this));

        // The toggle must exist before it is registered, so this line stays after its
        // construction.
        this.drawerLayout.setDrawerListener(drawerToggle);
    }

    /**
     * Assign a new signed in user and notify the adapter that the signed in user has changed.
     *
     * @param user the signed in user.
     */
    public void setUser(User user) {
        this.user = user;
        recyclerView.setVisibility(View.VISIBLE);
        ((NavigationAdapter) recyclerView.getAdapter()).setUser(user);
    }

    public boolean isDrawerOpen() {
        // False whenever setUp has not run yet.
        return drawerLayout != null && drawerLayout.isDrawerOpen(fragmentView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        // Read in the flag indicating whether or not the user has demonstrated awareness of the
        // drawer.

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Defaults to false, so a first launch shows the drawer.
        drawerLearned = sp.getBoolean("navigation_drawer_learned", false);

        // On restore the saved user goes back to the adapter and selectPosition is not called, so
        // callbacks are not fired again for the restored position.
        if (savedInstanceState != null) {
            setUser(user);
        } else {
            // Select either the saved position, or the default position.
            selectPosition(selectedPosition);
        }

        // Show the drawer until the user has learned about it.
        if (!drawerLearned && !savedStateRestored) {
            drawerLayout.openDrawer(fragmentView);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement NavigationDrawerCallbacks fails here at attach time,
            // not later on a click.
            callbacks = (NavigationDrawerCallbacks) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Needs setUp to have created drawerToggle.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restore the previously serialized current selected navigation item position.
        if (savedInstanceState != null) {
            // Set only when a saved bundle exists; it keeps onActivityCreated from showing the
            // drawer again after recreation.
            savedStateRestored = true;
            selectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
            // onCreate runs before onCreateView, so the adapter built there already gets this
            // user.
            user = (User) savedInstanceState.getParcelable("SIGNED_IN_USER");
        } else {
            user = ModelHelper.getSignedInUser(getActivity());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The global menu is added only while the drawer is open; otherwise nothing is inflated
        // here.
        if (drawerLayout != null && isDrawerOpen()) {
            inflater.inflate(R.menu.global, menu);
            setupActionBar();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        NavigationAdapter adapter = new NavigationAdapter(getResources().getStringArray(R.array.home_navigation), user);

        // RecyclerView layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());

        // handle item click event from adapter
        adapter.setListener(new NavigationDrawerListener(this));

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle gets the item first; if it consumes it, the superclass is not asked.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onCreate.
        outState.putInt("selected_navigation_drawer_position", selectedPosition);
        outState.putParcelable("SIGNED_IN_USER", user);
        super.onSaveInstanceState(outState);
    }
}
