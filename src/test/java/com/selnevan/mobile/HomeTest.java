/*
 * Robolectric tests cover the home screen after launch. home() signs in, feeds a device location,
 * launches the app and waits until HomeActivity shows both the feed and the user. The tests then
 * tap drawer rows, cards, dialogs and menu items. They check the toolbar title, the fragment in
 * R.id.container, the next started intent, the saved preferences, and the requests and records in
 * Host.SERVER. Helpers find a shown TextView by its exact text, climb to its clickable view or
 * list row, and wait on conditions through Host.settle. Every test starts from the server state
 * reset in @Before.
 */
package com.selnevan.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.activities.BusinessActivity;
import com.selnevan.mobile.myfab5.activities.HomeActivity;
import com.selnevan.mobile.myfab5.activities.PhotoActivity;
import com.selnevan.mobile.myfab5.activities.RankingActivity;
import com.selnevan.mobile.myfab5.activities.SearchActivity;
import com.selnevan.mobile.myfab5.activities.SettingsActivity;
import com.selnevan.mobile.myfab5.activities.SplashActivity;
import com.selnevan.mobile.myfab5.activities.UserActivity;
import com.selnevan.mobile.myfab5.fragments.BestOfFragment;
import com.selnevan.mobile.myfab5.fragments.CommunityFragment;
import com.selnevan.mobile.myfab5.fragments.SignUpFragment2;
import com.selnevan.mobile.start.Host;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home: drawer, best-of feed, community, notifications, log out. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.HostGeocoder.class)
public class HomeTest {

    @Before
    public void reset() {
        // The reset runs before each test, so records put or requests made by an earlier test are
        // not seen here.
        Host.SERVER.reset();
    }

    @Test
    public void drawerShowsTheUserAndOpensEachScreen() {
        HomeActivity home = home();
        assertTrue(Host.texts(home).containsAll(List.of("Alice Archer", "alice")));
        // the drawer is open on the first start; the best-of feed has its own title
        assertEquals("myfab5", home.getToolbar().getTitle().toString());
        ((DrawerLayout) home.findViewById(R.id.navigation_layout)).closeDrawer(GravityCompat.START, false);
        Host.settle(200);
        assertEquals("Best of", home.getToolbar().getTitle().toString());
        // Index 3 is Community; drawer() adds one to reach the list child.
        drawer(home, 3);
        ((DrawerLayout) home.findViewById(R.id.navigation_layout)).closeDrawer(GravityCompat.START, false);
        Host.settle(200);
        assertEquals("Community", home.getToolbar().getTitle().toString());
        drawer(home, 1);
        Host.settle(() -> Host.texts(home).contains("2 Followers"));
        // Title index 1 puts the profile into the container under PROFILE_TAG.
        assertEquals("PROFILE_TAG", current(home).getTag());
        // Tapping the followers count replaces the profile with the follow list under FOLLOW_TAG.
        click(find(current(home).getView(), "2 Followers"));
        Host.settle(() -> "FOLLOW_TAG".equals(current(home).getTag()) && Host.texts(home).contains("Carol Chen"));
        drawer(home, 5);
        // Index 5 starts SettingsActivity instead of swapping the container's fragment.
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void bestOfFeedChangesItsPlace() {
        HomeActivity home = home();
        // Exactly one request for the first page shows the feed does not fetch it twice while
        // starting up.
        assertEquals("the first page is asked for once", 1, count("offset=0&location=ann-arbor-mi"));
        View feed = current(home).getView();
        click(feed.findViewById(R.id.current_location));
        ((SearchView) feed.findViewById(R.id.location_search_view)).setQuery("Detr", false);
        RecyclerView places = feed.findViewById(R.id.locations);
        Host.settle(() -> places.getChildCount() > 0 && find(places, "Detroit, MI") != null);
        click(find(places, "Detroit, MI"));
        Host.settle(() -> Host.texts(home).contains("Motor City Pizza"));
        assertFalse(Host.texts(home).contains("Slice House"));
        // The feed reloads from offset 0 for the chosen place's slug.
        assertTrue(Host.SERVER.requests().toString().contains("/discover?hiddenCategories=&offset=0&location=detroit-mi"));
        // The chosen place is saved under DYNAMIC_LOCATION.
        assertTrue(prefs().getString("DYNAMIC_LOCATION", "").contains("Detroit"));
    }

    @Test
    public void bestOfFeedPagesOnScroll() {
        // Adds nine more pizza places to the same ranking, placed 2 to 10, so the feed has more
        // than one page to show.
        for (int i = 0; i < 9; i++) {
            Host.SERVER.put("businesses", json("{id:'z" + i + "',name:'Pie " + i + "',locationId:'l1',priceTier:'1',categoryIds:['1']}"));
            Host.SERVER.put("selections", json("{id:'zs" + i + "',rankingId:'rk1',userId:'u1',businessId:'z" + i
                    + "',categoryId:'1',locationId:'l1',placement:" + (i + 2) + "}"));
        }
        HomeActivity home = home();
        RecyclerView feed = current(home).getView().findViewById(R.id.best_of_recycler_view);
        // The first page leaves 11 items in the adapter; scrolling to position 10, the last one,
        // must fetch offset=10 once and grow the adapter to 12.
        assertEquals(11, feed.getAdapter().getItemCount());
        feed.scrollToPosition(10);
        Host.settle(() -> feed.getAdapter().getItemCount() == 12);
        assertEquals(1, count("offset=10&location=ann-arbor-mi"));
    }

    @Test
    public void aChangedLocationIsOfferedAndTaken() {
        HomeActivity home = home();
        // Moves the fed location to other coordinates; onRefresh is then called directly, so the
        // feed compares its saved place with the new one.
        Host.feedLocation(42.3314, -83.0458);
        Host.settle(200);
        ((BestOfFragment) current(home)).onRefresh();
        Host.settle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The prompt names the saved place and the place found at the new coordinates.
        assertEquals("It appears your location has changed from Ann Arbor, MI. Change to Detroit, MI?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Accepting reloads the feed for the new place and saves it, as the next two checks show.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(() -> Host.texts(home).contains("Motor City Pizza"));
        assertTrue(prefs().getString("DYNAMIC_LOCATION", "").contains("Detroit"));
    }

    @Test
    public void favouriteCategoriesAreEditedAndTheFeedReloaded() {
        HomeActivity home = home();
        click(current(home).getView().findViewById(R.id.filter));
        // The favourites dialog is added to the feed fragment's own child manager, so it is looked
        // up there.
        Fragment dialog = current(home).getChildFragmentManager().findFragmentByTag("FAVORITE_CATEGORIES_TAG");
        Host.settle(() -> dialog.getView() != null && find(dialog.getView(), "Pizza") != null);
        View pizza = find(dialog.getView(), "Pizza");
        // The row's toggle is reached from the category text's grandparent, where the row keeps
        // its button.
        click(((View) pizza.getParent().getParent()).findViewById(R.id.row_button));
        // The discover-request count is taken before done, so the wait below needs a new reload
        // and not one made earlier.
        int discovers = count("/discover?");
        click(dialog.getView().findViewById(R.id.done));
        Host.settle(() -> count("/discover?") > discovers);
        // The saved favourites hold one category id after Pizza is toggled.
        assertEquals("[\"4\"]", Host.SERVER.record("users", "u1").get("favoriteCategoryIds").toString());
        // the feed now holds the favourite Coffee places only
        Host.settle(() -> Host.texts(home).contains("Bean There") && !Host.texts(home).contains("Slice House"));
        assertEquals(Host.app().getString(R.string.update_successful), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCardOpensItsBusinessCategoryPhotosAndRanking() {
        HomeActivity home = home();
        click(find(current(home).getView(), "Slice House"));
        Intent business = nextStarted();
        assertEquals(BusinessActivity.class.getName(), business.getComponent().getClassName());
        assertEquals("b1", ((Business) business.getParcelableExtra("BUSINESS")).getId());
        // the page opens with its map, on the permissions the system grants at install
        Activity page = Host.start(business);
        Host.settle(() -> page.findViewById(R.id.button_panel).getVisibility() == View.VISIBLE);
        assertTrue(Host.texts(page).contains("120 Main St, Ann Arbor, MI"));
        click(find(current(home).getView(), "#1 Pizza"));
        Intent search = nextStarted();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("Pizza", search.getStringExtra("CATEGORY"));
        // rowOf confines the search to one card, because every card has its own business_image.
        click(rowOf(find(current(home).getView(), "Slice House")).findViewById(R.id.business_image));
        assertEquals(PhotoActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The floating action button starts the ranking screen.
        click(home.findViewById(R.id.fab));
        assertEquals(RankingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aCardIsAddedToABucketListAndExcluded() {
        HomeActivity home = home();
        // The bucket list button is taken from the card whose text is the business name, since
        // every card has one.
        click(rowOf(find(current(home).getView(), "Slice House")).findViewById(R.id.bucket_List_button));
        Fragment dialog = current(home).getChildFragmentManager().findFragmentByTag("MODIFY_BUCKET_LISTS");
        Host.settle(() -> dialog.getView() != null && find(dialog.getView(), "Date night") != null);
        click(find(dialog.getView(), "Date night"));
        // The wait ends once a stored bucket list item names b1.
        Host.settle(() -> Host.SERVER.records("bucketListItems").toString().contains("\"b1\""));
        click(rowOf(find(current(home).getView(), "Bean There")).findViewById(R.id.discover_preferences));
        AlertDialog exclude = (AlertDialog) ShadowDialog.getLatestDialog();
        // The exclude dialog's first entry is picked; null and 0 stand for the row view and id,
        // which the listener gets.
        exclude.getListView().performItemClick(null, 0, 0);
        // Picking the entry stores a discover preference naming b4, and the saved toast follows.
        Host.settle(() -> Host.SERVER.records("discoverPreferences").toString().contains("b4"));
        Host.settle(() -> Host.app().getString(R.string.preference_saved).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void communityFiltersFoodiesFollowsAndShowsTheFeedOnce() {
        HomeActivity home = home();
        drawer(home, 3);
        View community = current(home).getView();
        Host.settle(() -> find(community, "Bob Baker") != null && Host.texts(home).contains("bob ranked the best Burgers in Ann Arbor, MI."));
        // The activity line must appear exactly once, so a feed loaded twice would fail here.
        assertEquals(1, Collections.frequency(Host.texts(home), "bob ranked the best Burgers in Ann Arbor, MI."));
        click(rowOf(find(community, "Bob Baker")).findViewById(R.id.follow));
        // The follow button toggles: the wait ends when u2 is no longer among u1's following.
        Host.settle(() -> !Host.SERVER.record("users", "u1").get("following").toString().contains("u2"));

        click(community.findViewById(R.id.filter));
        // The category filter lives in the child manager of the community's first child fragment.
        Fragment featured = current(home).getChildFragmentManager().getFragments().get(0);
        Fragment filter = featured.getChildFragmentManager().findFragmentByTag("CATEGORY");
        Host.settle(() -> filter.getView() != null && find(filter.getView(), "Coffee") != null);
        click(find(filter.getView(), "Coffee"));
        // After Coffee is picked, the list must drop the first foodie and show the other.
        Host.settle(() -> find(community, "Bob Baker") == null && find(community, "Alice Archer") != null);
        assertTrue(Host.texts(home).contains("Alice Archer"));
        // The filtered foodies request carries the place slug, categories=true and the picked
        // category's name.
        assertTrue(Host.SERVER.requests().toString().contains("/foodies?location=ann-arbor-mi&categories=true&category=Coffee"));
    }

    @Test
    public void quickSearchPanelFindsAPlace() {
        HomeActivity home = home();
        shadowOf(home).clickMenuItem(R.id.search);
        SlidingUpPanelLayout panel = home.findViewById(R.id.sliding_layout);
        // the panel slides open frame by frame
        Host.settle(() -> {
            // computeScroll is called on every check, so each check advances the slide; the wait
            // ends once the panel reports EXPANDED.
            panel.computeScroll();
            return panel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED;
        });
        View search = home.findViewById(R.id.search_fragment);
        assertTrue(Host.texts(home).containsAll(List.of("Breakfast", "Coffee")));
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("Sli", false);
        Host.settle(() -> find(search, "Slice House") != null);
        click(find(search, "Slice House"));
        Intent business = nextStarted();
        assertEquals(BusinessActivity.class.getName(), business.getComponent().getClassName());
        assertEquals("b1", ((Business) business.getParcelableExtra("BUSINESS")).getId());
    }

    @Test
    public void aGuestIsAskedToSignUpForProfileAndNotifications() {
        Host.feedLocation(42.2808, -83.7430);
        Host.launch();
        // Host.next() gives the next activity the launch started, here the login screen.
        Activity login = Host.next();
        click(login.findViewById(R.id.continue_as_guest));
        // Continuing as a guest leads to the category step, which shows its skip view once it is
        // ready.
        Host.settle(() -> login.findViewById(R.id.skipped_categories) != null);
        click(login.findViewById(R.id.skipped_categories));
        // Skipping the categories leads on to home.
        HomeActivity home = (HomeActivity) Host.next();
        Host.settle(() -> Host.texts(home).containsAll(List.of("Slice House", "Guest")));
        assertTrue(Host.texts(home).contains("Guest"));
        drawer(home, 1);
        assertTrue(current(home) instanceof SignUpFragment2);
        home.onBackPressed();
        Host.settle(200);
        drawer(home, 2);
        assertTrue(current(home) instanceof SignUpFragment2);
        // A guest never makes a notifications request, even after opening the notifications row.
        assertFalse(Host.SERVER.requests().toString().contains("/notifications"));
        // back from Community, once its place list is closed, onto the sign-up entry below it
        drawer(home, 3);
        CommunityFragment community = (CommunityFragment) current(home);
        // The back presses below are only meaningful once Community's featured list has loaded.
        Host.settle(community::isFeaturedLoaded);
        home.onBackPressed();
        home.onBackPressed();
        Host.settle(200);
        assertTrue(current(home) instanceof SignUpFragment2);
    }

    @Test
    public void backToTheRankingScreenShowsItsTitle() {
        HomeActivity home = home();
        drawer(home, 1);
        ((DrawerLayout) home.findViewById(R.id.navigation_layout)).closeDrawer(GravityCompat.START, false);
        // Closing the drawer lets the profile screen show its sort option.
        Host.settle(() -> find(current(home).getView(), "Sort rankings by location") != null);
        click(find(current(home).getView(), "Sort rankings by location"));
        Host.settle(() -> find(current(home).getView(), "Sort rankings by date") != null);
        // The list of cities sits in the parent of the row holding the date sort text.
        View cities = (View) rowOf(find(current(home).getView(), "Sort rankings by date")).getParent();
        click(find(cities, "Ann Arbor, MI"));
        Host.settle(() -> find(current(home).getView(), "Pizza") != null);
        assertEquals("PROFILE_RANKING_TAG", current(home).getTag());
        // The per-city ranking screen sets a title with the city's name.
        assertEquals("Rankings in Ann Arbor, MI", home.getToolbar().getTitle().toString());
        shadowOf(home).clickMenuItem(R.id.user_search);
        // Opening user search replaces the title; back must bring the city title back.
        Host.settle(200);
        home.onBackPressed();
        Host.settle(200);
        assertEquals("Rankings in Ann Arbor, MI", home.getToolbar().getTitle().toString());
    }

    @Test
    public void notificationsShowOnceAndOpenWhatTheyPointAt() {
        HomeActivity home = home();
        drawer(home, 2);
        Host.settle(() -> Host.texts(home).contains("carol started following alice."));
        // An extra settle lets any second load run before the count; the line must still appear
        // only once.
        Host.settle(500);
        assertEquals(1, Collections.frequency(Host.texts(home), "carol started following alice."));
        click(find(current(home).getView(), "carol started following alice."));
        Intent started = nextStarted();
        assertEquals(UserActivity.class.getName(), started.getComponent().getClassName());
        // The tapped notification opens the profile of the user it points at, passed as a
        // parcelable User under USER.
        assertEquals("alice", ((User) started.getParcelableExtra("USER")).getUserName());
    }

    @Test
    public void logoutClearsTheSessionAndGoesBackToTheStart() {
        HomeActivity home = home();
        shadowOf(home).clickMenuItem(R.id.logout);
        // Logging out finishes home.
        Host.settle(() -> home.isFinishing());
        // The default is true, so a missing key fails this check just as a true value would; the
        // flag must be stored as false.
        assertFalse(prefs().getBoolean("USER_LOGGED_IN", true));
        // The access key must be removed, not emptied.
        assertFalse(prefs().contains("MF5_ACCESS_KEY"));
        assertTrue(Host.SERVER.requests().toString().contains("/logout"));
        // After logging out, the next started activity is the splash screen.
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void backOnTheLastScreenAsksBeforeLeaving() {
        HomeActivity home = home();
        home.onBackPressed();
        // Back on the only screen shows a confirmation dialog instead of leaving at once.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(100);
        assertTrue(home.isFinishing());
    }

    private static HomeActivity home() {
        // Signs in and feeds a location before launch, so the app opens straight onto home with a
        // place for its feed.
        Host.signIn("alice");
        Host.feedLocation(42.2808, -83.7430);
        Host.launch();
        Activity next = Host.next();
        // Fails here if the launch led anywhere but home, such as the login screen.
        assertTrue(next instanceof HomeActivity);
        HomeActivity home = (HomeActivity) next;
        // Waits until both the feed and the drawer's user name show before handing home to the
        // test.
        Host.settle(() -> Host.texts(home).containsAll(List.of("Slice House", "Alice Archer")));
        return home;
    }

    private static com.google.gson.JsonObject json(String text) {
        return com.google.gson.JsonParser.parseString(text).getAsJsonObject();
    }

    private static SharedPreferences prefs() {
        // The same preferences file BusinessTest.signIn writes the session to.
        return Host.app().getSharedPreferences("PREFS", 0);
    }

    private static int count(String request) {
        // Counts every logged request whose text contains the fragment, so a short fragment can
        // also match other requests.
        return (int) Host.SERVER.requests().stream().filter(r -> r.toString().contains(request)).count();
    }

    /** The list row that holds the view. */
    private static View rowOf(View view) {
        // Climbs parents until the parent is the RecyclerView; the view must sit inside one, since
        // the cast cannot climb past the view tree.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static Fragment current(HomeActivity home) {
        // The screen currently shown is whatever fragment sits in the container view.
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static Intent nextStarted() {
        // peekNextStartedActivity waits without removing the intent, so the get below still
        // receives it.
        Host.settle(() -> shadowOf(Host.app()).peekNextStartedActivity() != null);
        return shadowOf(Host.app()).getNextStartedActivity();
    }

    /** Taps the drawer row of the given title index (0 = best-of). */
    private static void drawer(HomeActivity home, int row) {
        RecyclerView list = home.findViewById(R.id.navigation_drawer).findViewById(R.id.recycler_view);
        // Drawer titles start at child 1, so title index n is child n+1, and the list needs more
        // than n+1 children before the tap.
        Host.settle(() -> list.getChildCount() > row + 1);
        list.getChildAt(row + 1).performClick();
        Host.settle(200);
    }

    private static View find(View root, String text) {
        // Matching needs the exact text and a shown view, so hidden copies are skipped; the first
        // match in depth-first order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view or the nearest clickable view around it. */
    private static void click(View view) {
        assertNotNull(view);
        // Climbs to the nearest clickable ancestor, because list rows often take the click rather
        // than their text; the view must have one.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Settles after the click so what it opens can appear before the next lookup.
        Host.settle(200);
    }
}
