/*
 * Drives the bucket-list screens end to end under Robolectric. Each test reaches a screen the way
 * a user would (launcher, Home, drawer, profile tab, list) through Host, acts on real views, and
 * checks both what the window shows and what Host.SERVER stored. The private helpers find
 * fragments by tag and rows by visible text, and simulate swipes and dialog clicks. Most helpers
 * wait with Host.settle, so they also pace the test. Tests that need other data either sign in as
 * another seeded user after the alice default, or put extra items on the server before the screens
 * load.
 */
package com.selnevan.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketList;
import com.selnevan.mobile.myfab5.activities.BucketListActivity;
import com.selnevan.mobile.myfab5.activities.HomeActivity;
import com.selnevan.mobile.myfab5.fragments.BucketListFragment;
import com.selnevan.mobile.start.Host;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Bucket lists: alice owns "Date night" (bl1: Sushi Ko bi1, Burger Barn bi2 checked), bob is a member. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.HostGeocoder.class)
public class BucketListTest {

    @Before
    public void reset() {
        // Every test starts from the seeded data, signed in as alice, with a fix at the Ann Arbor
        // coordinates that HostGeocoder knows.
        Host.SERVER.reset();
        Host.signIn("alice");
        Host.feedLocation(42.2808, -83.7430);
    }

    /** Alice on Home, as the launcher takes her there, once her feed (of her favourite categories) shows. */
    private static Activity home() {
        // The launcher activity hands over to another activity, which next() starts and which must
        // be Home.
        Host.launch();
        Activity home = Host.next();
        assertTrue(home instanceof HomeActivity);
        // Home counts as loaded once any text starts with "#1 ".
        Host.settle(() -> Host.texts(home).stream().anyMatch(t -> t.startsWith("#1 ")));
        return home;
    }

    /** Alice on Home, her profile opened from the drawer, on its bucket-list tab. */
    private static Activity profileTab() {
        Activity home = home();
        // Drawer entry 2 opens the profile; the wait makes sure the drawer has laid out at least
        // three rows.
        RecyclerView drawer = home.findViewById(R.id.navigation_drawer).findViewById(R.id.recycler_view);
        Host.settle(() -> drawer.getChildCount() > 2);
        drawer.getChildAt(2).performClick();
        // The profile has four tabs and tab 2 holds the bucket lists. The final wait needs both
        // that tab's list and the seeded row.
        Host.settle(() -> home.findViewById(R.id.tabs) != null && ((TabLayout) home.findViewById(R.id.tabs)).getTabCount() == 4);
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(2).select();
        Host.settle(() -> bucketLists(home) != null && row(bucketLists(home), "Date night") != null);
        return home;
    }

    private static RecyclerView bucketLists(Activity home) {
        Fragment tab = tab(home);
        // Returns null instead of throwing while the tab or its view is still missing, so settle
        // conditions can poll it.
        return tab == null || tab.getView() == null ? null : tab.getView().findViewById(R.id.recycler_view);
    }

    private static Fragment tab(Activity home) {
        // The bucket-list tab is a child of the PROFILE_TAG fragment and is found by type rather
        // than by tag.
        return fragment(home, "PROFILE_TAG").getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BucketListFragment).findFirst().orElse(null);
    }

    /** Bucket list bl1 opened from its row on the profile tab. */
    private static Activity openList(Activity profile) {
        View row = row(bucketLists(profile), "Date night");
        // The click goes to the row's card_view, the part that opens the list.
        row.findViewById(R.id.card_view).performClick();
        Activity list = Host.next();
        // The list counts as loaded once one of its items shows.
        Host.settle(() -> Host.texts(list).contains("Sushi Ko"));
        return list;
    }

    @Test
    public void profileTabListsMyBucketListsAndOpensOne() {
        Activity profile = profileTab();
        // Row 0 is the header row, above the user's own lists.
        assertTrue(shows(bucketLists(profile).getChildAt(0), "Bucket listed places"));
        View row = row(bucketLists(profile), "Date night");
        // Checks the owner line, the item count and the collaborator count of the seeded list.
        for (String text : new String[]{"by alice", "2", "1 Collaborator"}) {
            assertTrue(text, shows(row, text));
        }
        Activity list = openList(profile);
        assertTrue(list instanceof BucketListActivity);
        assertEquals("bl1", ((BucketList) list.getIntent().getParcelableExtra("BUCKET_LIST")).getId());
        assertTrue(Host.texts(list).containsAll(List.of("Date night", "2 Places | 1 Collaborator", "Shared bucket list alice",
                "Places to try together", "Sushi Ko", "Checked places", "Burger Barn")));
        // the map shows its places
        shadowOf(list).clickMenuItem(R.id.map);
        // Choosing the map menu item must add a MAP_TAG fragment.
        Host.settle(() -> fragment(list, "MAP_TAG") != null);
    }

    @Test
    public void createABucketListWithAMemberAfterTheEmptyNameCheck() {
        Activity profile = profileTab();
        profile.findViewById(R.id.fab).performClick();
        Fragment tab = tab(profile);
        View form = child(tab, "CREATE_BUCKET_LIST_TAG").getView();
        // Pressing create with an empty title must only show the title_too_short toast.
        form.findViewById(R.id.create).performClick();
        assertEquals(profile.getString(R.string.title_too_short), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.title)).setText("Brunch spots");
        ((EditText) form.findViewById(R.id.description)).setText("Sundays");
        addMember(child(tab, "CREATE_BUCKET_LIST_TAG"), "bob");
        RecyclerView members = form.findViewById(R.id.recycler_view);
        // Both the adapter and the laid-out children must reach one, so the check below sees a
        // drawn row.
        Host.settle(() -> members.getAdapter().getItemCount() == 1 && members.getChildCount() == 1);
        assertTrue(shows(members, "bob"));
        form.findViewById(R.id.create).performClick();
        // The seeded list is record 0, so the new one is record 1 once there are two.
        Host.settle(() -> Host.SERVER.records("bucketLists").size() == 2);
        JsonObject created = Host.SERVER.records("bucketLists").get(1);
        assertEquals("Brunch spots", created.get("name").getAsString());
        // Member ids are compared as JSON text, so their order and quoting matter.
        assertEquals("[\"u2\"]", created.get("memberIds").toString());
        Host.settle(() -> row(bucketLists(profile), "Brunch spots") != null);
    }

    @Test
    public void renameThenDeleteMyBucketList() {
        Activity list = openList(profileTab());
        shadowOf(list).clickMenuItem(R.id.edit);
        Fragment view = fragment(list, "BUCKET_LIST_VIEW_TAG");
        View form = child(view, "CREATE_BUCKET_LIST_TAG").getView();
        EditText title = form.findViewById(R.id.title);
        assertEquals("Date night", title.getText().toString());
        RecyclerView members = form.findViewById(R.id.recycler_view);
        // The form loads the existing collaborator before new ones are added, so the stored member
        // list keeps it first.
        Host.settle(() -> row(members, "bob") != null); // the list's collaborator
        title.setText("Date nights");
        addMember(child(view, "CREATE_BUCKET_LIST_TAG"), "carol");
        form.findViewById(R.id.create).performClick();
        Host.settle(() -> Host.texts(list).contains("Date nights"));
        assertEquals("Date nights", Host.SERVER.record("bucketLists", "bl1").get("name").getAsString());
        // The kept member comes first and the added one after it.
        assertEquals("[\"u2\",\"u3\"]", Host.SERVER.record("bucketLists", "bl1").get("memberIds").toString());

        shadowOf(list).clickMenuItem(R.id.delete);
        // Deleting asks for confirmation; the positive button confirms.
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        // The activity finishes only after the server has removed the list. The list's items are
        // gone too, as the next line checks.
        Host.settle(() -> Host.SERVER.record("bucketLists", "bl1") == null && list.isFinishing());
        assertTrue(Host.SERVER.records("bucketListItems").isEmpty());
    }

    @Test
    public void aCollaboratorRenamesTheList() {
        // Replaces alice's session from reset(); bob sees the list on his own profile as a member.
        Host.signIn("bob");
        Activity list = openList(profileTab());
        shadowOf(list).clickMenuItem(R.id.edit);
        View form = child(fragment(list, "BUCKET_LIST_VIEW_TAG"), "CREATE_BUCKET_LIST_TAG").getView();
        ((EditText) form.findViewById(R.id.title)).setText("Our date nights");
        form.findViewById(R.id.create).performClick();
        Host.settle(() -> Host.texts(list).contains("Our date nights"));
        assertEquals("Our date nights", Host.SERVER.record("bucketLists", "bl1").get("name").getAsString());
        // A rename by a member leaves the member list unchanged.
        assertEquals("[\"u2\"]", Host.SERVER.record("bucketLists", "bl1").get("memberIds").toString());
    }

    /** Picks the user in the form's people search and goes back to the form. */
    private static void addMember(Fragment form, String name) {
        // Opens the people search inside the form; each later step waits through child().
        form.getView().findViewById(R.id.user_search).performClick();
        View search = child(form, "ADD_USER").getView();
        ((EditText) search.findViewById(R.id.search_view)).setText(name);
        RecyclerView people = search.findViewById(R.id.businesses);
        Host.settle(() -> row(people, name) != null);
        // Ticking the checkbox picks the person; going back returns to the form with the member
        // added.
        row(people, name).findViewById(R.id.checkbox).performClick();
        search.findViewById(R.id.back_button).performClick();
    }

    @Test
    public void swipedItemIsDeletedAfterTheDelayUnlessUndone() {
        Activity list = openList(profileTab());
        RecyclerView items = list.findViewById(R.id.recycler_view);
        swipeRight(items, row(items, "Sushi Ko"));
        // The row disappears at once while the server still holds bi1; the server record goes only
        // after the delay.
        Host.settle(() -> row(items, "Sushi Ko") == null);
        assertTrue(Host.texts(list).contains(list.getString(R.string.deleted)));
        assertTrue(Host.SERVER.record("bucketListItems", "bi1") != null);
        Host.settle(() -> Host.SERVER.record("bucketListItems", "bi1") == null);
        Host.settle(() -> list.getString(R.string.delete_success).equals(ShadowToast.getTextOfLatestToast()));

        swipeRight(items, row(items, "Burger Barn"));
        Host.settle(() -> row(items, "Burger Barn") == null);
        // Undo on the snackbar brings the row back.
        list.findViewById(R.id.snackbar_action).performClick();
        Host.settle(() -> row(items, "Burger Barn") != null);
        // Waits 5 s of looper and real time so that any pending removal would have run, then
        // checks that bi2 survived.
        Host.settle(5000);
        assertTrue(Host.SERVER.record("bucketListItems", "bi2") != null);
    }

    @Test
    public void checkingAnItemOffIsStored() {
        Activity list = openList(profileTab());
        RecyclerView items = list.findViewById(R.id.recycler_view);
        row(items, "Sushi Ko").findViewById(R.id.checkbox).performClick();
        // The wait ends once the stored item is checked off, and times out otherwise.
        Host.settle(() -> Host.SERVER.record("bucketListItems", "bi1").get("checkedOff").getAsBoolean());
    }

    @Test
    public void someoneElsesListIsReadOnly() {
        Host.signIn("carol");
        home();
        BucketList bl1 = new BucketList();
        bl1.setId("bl1");
        // Opened directly with a BucketList carrying only its id, since carol has no row for it;
        // calling home() first gives her a started app.
        Activity list = Host.start(new Intent(Host.app(), BucketListActivity.class).putExtra("BUCKET_LIST", bl1));
        Host.settle(() -> Host.texts(list).contains("Sushi Ko"));
        RecyclerView items = list.findViewById(R.id.recycler_view);
        row(items, "Sushi Ko").findViewById(R.id.checkbox).performClick();
        Host.settle(500);
        // No request for a single item reached the server, so the checkbox click changed nothing
        // stored.
        assertFalse(Host.SERVER.requests().toString().contains("/v1/bucket-list-items/"));
        assertFalse(((BucketListActivity) list).getToolbar().getMenu().findItem(R.id.edit).isVisible());
    }

    @Test
    public void allMyBucketListedPlacesSorted() {
        // An extra item, the newest by creation time, for the third sort order.
        String taco = putItem("b6", "2016-03-09 10:00:00", false);
        Activity profile = profileTab();
        // the header row opens all of my bucket-listed places
        bucketLists(profile).getChildAt(0).findViewById(R.id.card_view).performClick();
        Activity all = Host.next();
        Fragment tabs = fragment(all, "BUCKET_LIST_VIEW_ALL_TAG");
        ((TabLayout) all.findViewById(R.id.tabs)).getTabAt(2).select();
        // Expected names for pages 0, 1 and 2, matching the orders checked below: nearby, name,
        // recent.
        String[][] orders = {{"Sushi Ko", "Burger Barn", "Taco Loco"}, {"Burger Barn", "Sushi Ko", "Taco Loco"},
                {"Taco Loco", "Burger Barn", "Sushi Ko"}};
        for (int page = 0; page < 3; page++) {
            int p = page;
            Host.settle(() -> names(page(tabs, p)).size() == 3);
            assertEquals(List.of(orders[page]), names(page(tabs, page)));
        }
        // each order's first page is asked for once
        for (String order : new String[]{"nearby", "name", "recent"}) {
            // Counts first-page requests for each order; an offset starting with a nonzero digit
            // marks a later page. For example, offset=20 is excluded while offset=0 or no offset
            // counts, and exactly one request must remain.
            assertEquals(1, Host.SERVER.requests().stream().filter(r -> r.startsWith("GET /v1/users/u1/bucket-list-items?")
                    && r.contains("orderBy=" + order) && !r.matches(".*offset=[1-9].*")).count());
        }
        // swiped away here too, it goes from the server after the delay
        swipeRight(page(tabs, 2), row(page(tabs, 2), "Taco Loco"));
        Host.settle(() -> names(page(tabs, 2)).size() == 2);
        // The same delayed removal applies here as on the list screen.
        assertTrue(Host.SERVER.record("bucketListItems", taco) != null);
        Host.settle(() -> Host.SERVER.record("bucketListItems", taco) == null);
    }

    private static RecyclerView page(Fragment tabs, int position) {
        // The pager's child fragments carry their position under FRAGMENT_TAG; only one that has a
        // view counts.
        return tabs.getChildFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments().getInt("FRAGMENT_TAG") == position && f.getView() != null)
                .map(f -> (RecyclerView) f.getView().findViewById(R.id.recycler_view)).findFirst().orElse(null);
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new java.util.ArrayList<>();
        // A null list gives an empty result. Rows without business_name, such as headers, are
        // skipped, and only laid-out rows are read.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.business_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    @Test
    public void placesDiscoveredOnInstagramSortOnTheDeviceAndASwipeDeletes() {
        // Three items with different creation times, so the three tabs give three different
        // orders.
        putItem("b2", "2016-03-01 10:00:00", true);
        String beanThere = putItem("b4", "2016-03-05 10:00:00", true);
        putItem("b1", "2016-03-09 10:00:00", true);
        Activity profile = profileTab();
        row(bucketLists(profile), profile.getString(R.string.discovered_on_instagram)).findViewById(R.id.card_view).performClick();
        Activity feed = Host.next();
        RecyclerView list = feed.findViewById(R.id.recycler_view);
        Host.settle(() -> names(list).size() == 3);
        // This is the default tab's order; the other two tabs reorder the same three rows on the
        // device.
        assertEquals(List.of("Burger Barn", "Slice House", "Bean There"), names(list));
        TabLayout tabs = feed.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        Host.settle(() -> names(list).equals(List.of("Bean There", "Burger Barn", "Slice House")));
        tabs.getTabAt(2).select();
        Host.settle(() -> names(list).equals(List.of("Slice House", "Bean There", "Burger Barn")));
        swipeRight(list, row(list, "Bean There"));
        Host.settle(() -> names(list).size() == 2);
        // The swipe removes the row at once and the server record only after the delay.
        assertTrue(Host.SERVER.record("bucketListItems", beanThere) != null);
        Host.settle(() -> Host.SERVER.record("bucketListItems", beanThere) == null);
    }

    @Test
    public void planAnItemWithACommentAndAPhotoThenDeleteTheComment() {
        Activity list = openList(profileTab());
        RecyclerView items = list.findViewById(R.id.recycler_view);
        row(items, "Sushi Ko").findViewById(R.id.container_child).performClick();
        // The plan screen is open once the seeded comment shows.
        Host.settle(() -> Host.texts(list).contains("Friday?"));
        View plan = fragment(list, "BUCKET_LIST_PLAN_TAG").getView();
        ((EditText) plan.findViewById(R.id.comment)).setText("Saturday works");
        plan.findViewById(R.id.send).performClick();
        Host.settle(() -> Host.texts(list).contains("Saturday works"));
        // One comment is seeded, so the sent one is record 1.
        JsonObject comment = Host.SERVER.records("comments").get(1);
        assertEquals("Saturday works", comment.get("text").getAsString());

        // a photo of the place, picked in the photo screen
        plan.findViewById(R.id.add_photo).performClick();
        RecyclerView photos = child(fragment(list, "BUCKET_LIST_PLAN_TAG"), "WEB_PICK_TAG").getView().findViewById(R.id.recycler_view);
        Host.settle(() -> photos.getChildCount() > 0 && photos.getChildAt(0).findViewById(R.id.photo) != null);
        photos.getChildAt(0).findViewById(R.id.photo).performClick();
        // peek rather than get: the intent is kept for receiveResult below, and next() consumes it
        // to start the photo screen.
        Host.settle(() -> shadowOf(Host.app()).peekNextStartedActivity() != null);
        Intent pick = shadowOf(Host.app()).peekNextStartedActivity();
        Activity photo = Host.next();
        shadowOf(photo).clickMenuItem(R.id.done);
        // Hands the photo screen's result back to the list activity as the reply to that intent,
        // as the system would when the photo screen finishes.
        shadowOf(list).receiveResult(pick, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
        Host.settle(() -> Host.SERVER.records("comments").size() == 3);
        // The third comment carries the picked photo's id.
        assertEquals("p4", Host.SERVER.records("comments").get(2).get("photoId").getAsString());

        // long press on my comment, confirm
        RecyclerView feed = plan.findViewById(R.id.recycler_view);
        Host.settle(() -> row(feed, "Saturday works") != null);
        // A long press on the comment's parent view asks for deletion; the positive button
        // confirms.
        row(feed, "Saturday works").findViewById(R.id.parent).performLongClick();
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        // The server forgets the comment first, then the feed drops its row.
        Host.settle(() -> Host.SERVER.record("comments", comment.get("id").getAsString()) == null);
        Host.settle(() -> row(feed, "Saturday works") == null);
    }

    /** An item of alice's "Date night", stored on the server. */
    private static String putItem(String businessId, String created, boolean viaInstagram) {
        JsonObject item = new JsonObject();
        item.addProperty("bucketListId", "bl1");
        item.addProperty("businessId", businessId);
        item.addProperty("userId", "u1");
        item.addProperty("viaInstagram", viaInstagram);
        item.addProperty("created", created);
        // The server's returned id is what later record lookups use.
        return Host.SERVER.put("bucketListItems", item);
    }

    private static Fragment fragment(Activity activity, String tag) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static Fragment child(Fragment parent, String tag) {
        // Waits until the child exists and has a view, so callers can use getView() at once; fails
        // after settle's 15 s.
        Host.settle(() -> parent.getChildFragmentManager().findFragmentByTag(tag) != null
                && parent.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
        return parent.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** The list's row that shows the text, or null. */
    private static View row(RecyclerView list, String text) {
        // Only laid-out children are searched, so an off-screen row counts as absent.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        // Matches exact text at any depth, regardless of visibility.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Drags the row across the list from left to right, as a finger would. */
    private static void swipeRight(RecyclerView list, View row) {
        long t = SystemClock.uptimeMillis();
        // The row's vertical middle, in list coordinates.
        float y = row.getTop() + row.getHeight() / 2f;
        float width = list.getWidth();
        // Down at x 5, then ten moves of a tenth of the width every 16 ms, then up at the right
        // edge after 176 ms. For a 1000-pixel list the moves reach 105, 205 and so on up to 1005,
        // and the up lands at 1000.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 5 + i * width / 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, width, y, 0));
    }

    private static void clickLatestDialog(int button) {
        // Waits until an AlertDialog is showing before clicking its button; the short settle
        // afterwards lets the click's handlers run.
        Host.settle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        Host.settle(100);
    }
}
