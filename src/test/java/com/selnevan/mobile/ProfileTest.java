/*
 * Drives the profile and people screens end to end under Robolectric, against Host.SERVER, an
 * in-process server whose stored records and logged request lines the tests read back. Each test
 * signs a user in and opens a screen through Host, then taps views and uses Host.settle to wait
 * until a condition over the screen's texts, views or server records holds before it asserts.
 * ownProfile and findCarol bring Alice to her own profile or to the people search. row, find and
 * click locate shown views by their text, and profile and child reach fragments by tag. Requests
 * are matched as strings such as "GET /v1/users/u1", so assertions depend on the exact path and
 * query the app sends.
 */
package com.selnevan.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.activities.HomeActivity;
import com.selnevan.mobile.myfab5.activities.PhotoActivity;
import com.selnevan.mobile.myfab5.activities.UserActivity;
import com.selnevan.mobile.start.Host;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Profiles and people. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.HostGeocoder.class)
public class ProfileTest {

    /**
     * Runs before every test, so follows, edits and uploads made by one test are not seen by the
     * next.
     */
    @Before
    public void reset() {
        Host.SERVER.reset();
    }

    /** Alice signed in, on Home, her own profile opened from the drawer. */
    private static Activity ownProfile() {
        // Sign-in and location are set before launch, so the first screen starts already signed
        // in.
        Host.signIn("alice");
        Host.feedLocation(42.2808, -83.7430);
        Host.launch();
        // The launched activity is checked to be HomeActivity, so a launch that lands on another
        // screen fails here rather than at a later view lookup.
        Activity home = Host.next();
        assertTrue(home instanceof HomeActivity);
        // Waiting for a home feed text first means the screen has loaded before the drawer is
        // used.
        Host.settle(() -> Host.texts(home).contains("Slice House"));
        RecyclerView drawer = home.findViewById(R.id.navigation_drawer).findViewById(R.id.recycler_view);
        // More than two children must be laid out because the child at index 2 is the one tapped;
        // fewer would make getChildAt(2) return null.
        Host.settle(() -> drawer.getChildCount() > 2);
        drawer.getChildAt(2).performClick();
        // Alice's bio showing is the sign that her profile has replaced the home content.
        Host.settle(() -> Host.texts(home).contains("Pizza first, questions later."));
        return home;
    }

    /**
     * Matches by prefix, so query strings after the path still count. For example
     * "/users/u1/photos?" matches "GET /v1/users/u1/photos?offset=0" but not
     * ".../photos/by-category", while "/users/u1" also matches every deeper path under it.
     */
    private static boolean requested(String path) {
        return Host.SERVER.requests().stream().anyMatch(r -> r.startsWith("GET /v1" + path));
    }

    /**
     * Reads the server's stored "following" array for the user, not what the screen shows, so
     * follow state is checked at its source.
     */
    private static List<String> following(String userId) {
        List<String> ids = new ArrayList<>();
        Host.SERVER.record("users", userId).getAsJsonArray("following").forEach(e -> ids.add(e.getAsString()));
        return ids;
    }

    @Test
    public void ownProfileShowsHeaderAndTabs() {
        Activity home = ownProfile();
        // Host.texts is a one-off snapshot, so the test first waits for the tab contents and only
        // then takes the list it asserts on.
        Host.settle(() -> Host.texts(home).containsAll(List.of("Date night", "Pizza", "Coffee")));
        List<String> texts = Host.texts(home);
        // The whole text list is the failure message, so a missing label shows what the screen
        // held instead.
        assertTrue(texts.toString(), texts.containsAll(List.of("Alice Archer", "Ann Arbor, MI", "http://alice.example",
                "2 Followers", "1 Following", "ACTIVITY", "RANKINGS", "BUCKET LISTS", "PHOTOS", "Pizza", "Coffee")));
        // The follow button is gone on one's own profile; other users' profiles show it, as the
        // next test checks.
        assertEquals(View.GONE, home.findViewById(R.id.follow).getVisibility());
        for (String path : new String[]{"/users/u1", "/users/u1/activity", "/users/u1/rankings", "/users/u1/cities",
                "/users/u1/bucket-lists", "/users/u1/photos?", "/users/u1/photos/by-category"}) {
            // Each path is awaited on its own because the tabs load after the header, and the
            // assertion that follows makes a failure name the path.
            Host.settle(() -> requested(path));
            assertTrue(path, requested(path));
        }
    }

    @Test
    public void followersListOpensAUserToFollowAndUnfollow() {
        Activity home = ownProfile();
        home.findViewById(R.id.followers_value).performClick();
        // Tapping the followers count opens the list of followers; both of Alice's two followers
        // must appear.
        Host.settle(() -> Host.texts(home).contains("carol"));
        assertTrue(Host.texts(home).contains("bob"));
        // The click goes to the user_name view of carol's row, which is what opens the user
        // screen.
        row(home.findViewById(R.id.recycler_view), "carol").findViewById(R.id.user_name).performClick();
        Activity carol = Host.next();
        assertTrue(carol instanceof UserActivity);
        Host.settle(() -> Host.texts(carol).contains("Detroit eats."));
        // The fab is hidden on another user's profile.
        assertFalse(carol.findViewById(R.id.fab).isShown());
        TextView follow = carol.findViewById(R.id.follow);
        assertEquals("Follow", follow.getText().toString());
        follow.performClick();
        // Each toggle waits for the label to change and then checks the u1 record, so both the UI
        // and the server must agree.
        Host.settle(() -> "Following".contentEquals(follow.getText()));
        assertTrue(following("u1").contains("u3"));
        follow.performClick();
        Host.settle(() -> "Follow".contentEquals(follow.getText()));
        assertFalse(following("u1").contains("u3"));
        // a follow the server refuses (the session is gone) gives the button back
        Host.SERVER.reset();
        follow.performClick();
        // Passes only once the request was sent, the button is visible again and the progress bar
        // is gone, so a button left hidden after a refused follow fails the test.
        Host.settle(() -> requested("/users/u3/follow") && follow.getVisibility() == View.VISIBLE
                && carol.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
    }

    private static Fragment profile(Activity host) {
        // Returns the profile fragment from the activity's support manager, or null if none is
        // added under that tag.
        return ((FragmentActivity) host).getSupportFragmentManager().findFragmentByTag("PROFILE_TAG");
    }

    private static Fragment child(Fragment parent, String tag) {
        // Waits for both the fragment and its view, since a fragment can be found by tag before
        // its view is created; returning earlier would hand callers a null view.
        Host.settle(() -> parent.getChildFragmentManager().findFragmentByTag(tag) != null
                && parent.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
        return parent.getChildFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void editMyProfileUpdatesServerHeaderAndDrawer() {
        Activity home = ownProfile();
        // Tapping the full name opens the edit form as a child fragment of the profile.
        home.findViewById(R.id.full_name).performClick();
        View form = child(profile(home), "EDIT_USER_TAG").getView();
        EditText firstName = form.findViewById(R.id.first_name);
        assertEquals("Alice", firstName.getText().toString());
        firstName.setText("");
        // An empty first name is rejected on the device with a field error; the single PUT counted
        // below shows this attempt sent nothing.
        form.findViewById(R.id.done).performClick();
        assertEquals(home.getString(R.string.error_field_required), firstName.getError().toString());
        firstName.setText("Alicia");
        ((EditText) form.findViewById(R.id.user_bio)).setText("Tacos now.");
        form.findViewById(R.id.done).performClick();
        Host.settle(() -> Host.texts(home).contains("Tacos now."));
        JsonObject stored = Host.SERVER.record("users", "u1");
        assertEquals("Alicia", stored.get("firstName").getAsString());
        assertEquals("Tacos now.", stored.getAsJsonObject("details").get("bio").getAsString());
        // Exactly one PUT proves both that the invalid submit stayed local and that the valid one
        // was not sent twice.
        assertEquals(1, Host.SERVER.requests().stream().filter(r -> r.startsWith("PUT /v1/users/u1")).count());
        // The toast may come after the header update, so it is awaited before being asserted.
        Host.settle(() -> home.getString(R.string.update_successful).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(home.getString(R.string.update_successful), ShadowToast.getTextOfLatestToast());
        RecyclerView drawer = home.findViewById(R.id.navigation_drawer).findViewById(R.id.recycler_view);
        // Row 0 of the drawer carries the signed-in user's name, so the edit must reach the drawer
        // as well as the header.
        Host.settle(() -> ((TextView) drawer.getChildAt(0).findViewById(R.id.name)).getText().toString().equals("Alicia Archer"));
        assertTrue(Host.texts(home).contains("Alicia Archer"));
    }

    @Test
    public void newProfilePictureIsUploaded() throws Exception {
        Activity home = ownProfile();
        home.findViewById(R.id.profile_picture).performClick();
        Fragment form = child(profile(home), "EDIT_USER_TAG");
        // The form's own picture view opens the PICK_PICTURE child, whose option rows are bound
        // lazily, hence the wait for more than two.
        form.getView().findViewById(R.id.profile_picture).performClick();
        RecyclerView options = child(form, "PICK_PICTURE").getView().findViewById(R.id.recycler_view);
        Host.settle(() -> options.getChildCount() > 2);
        options.getChildAt(2).findViewById(R.id.image_intent).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivityForResult().intent;
        // Other activities may be started for result before the chooser, so intents are taken in
        // order until the one with ACTION_CHOOSER.
        while (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
            chooser = shadowOf(home).getNextStartedActivityForResult().intent;
        }
        // A real 300x300 JPEG is written to the cache so the app has readable image bytes to
        // upload.
        File picture = new File(home.getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The file URI is delivered as the chooser's result, the way a picked image would come
        // back.
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        form.getView().findViewById(R.id.done).performClick();
        // The form fragment is detached when getFragmentManager returns null, which is the wait
        // for the save to finish.
        Host.settle(() -> form.getFragmentManager() == null);
        assertTrue(Host.SERVER.requests().contains("POST /v1/users/u1/upload-profile-picture"));
        String picturePath = Host.SERVER.record("users", "u1").get("profilePicture").getAsString();
        // The stored picture path begins with "/img/", and what follows is the key the server
        // keeps the bytes under; "/img/k" gives "k".
        byte[] image = Host.SERVER.image(picturePath.substring("/img/".length()));
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the uploaded bytes are an actual JPEG.
        assertEquals((byte) 0xFF, image[0]);
        assertEquals((byte) 0xD8, image[1]);
        // The signed-in user cached in the "PREFS" preferences must hold the new picture path as
        // well.
        assertTrue(Host.app().getSharedPreferences("PREFS", 0).getString("SIGNED_IN_USER", "").contains(picturePath));
    }

    @Test
    public void searchInsideMyProfileOpensAUser() {
        Activity home = ownProfile();
        home.findViewById(R.id.search_profile).performClick();
        // The search opened from the profile is the child fragment tagged "bsibjcfhj".
        View search = child(profile(home), "bsibjcfhj").getView();
        RecyclerView results = search.findViewById(R.id.businesses);
        ((EditText) search.findViewById(R.id.search_view)).setText("zzz");
        // A query with no match must leave the adapter empty, and the request shows the query goes
        // to u1's own search path.
        Host.settle(() -> results.getAdapter().getItemCount() == 0);
        assertTrue(Host.SERVER.requests().contains("GET /v1/users/u1/search?q=zzz"));
        ((EditText) search.findViewById(R.id.search_view)).setText("bob");
        // A row is only used once its user_name view exists, since other rows of the list may lack
        // one.
        Host.settle(() -> results.getChildCount() > 0 && results.getChildAt(0).findViewById(R.id.user_name) != null);
        assertEquals("bob", ((TextView) results.getChildAt(0).findViewById(R.id.user_name)).getText().toString());
        results.getChildAt(0).findViewById(R.id.user_name).performClick();
        Activity bob = Host.next();
        assertTrue(bob instanceof UserActivity);
        Host.settle(() -> Host.texts(bob).contains("Burgers and coffee."));
    }

    /** Alice on Home's "find people", with the users named like "car" listed. */
    private static Activity findCarol() {
        Host.signIn("alice");
        Host.feedLocation(42.2808, -83.7430);
        Host.launch();
        Activity home = Host.next();
        // The signed-in user must be stored in preferences before the search menu is used.
        Host.settle(() -> Host.app().getSharedPreferences("PREFS", 0).getString("SIGNED_IN_USER", "").contains("alice"));
        shadowOf(home).clickMenuItem(R.id.user_search);
        // instanceof is false for null, so this waits both for the search view to exist and to be
        // an EditText.
        Host.settle(() -> home.findViewById(R.id.search_view) instanceof EditText);
        ((EditText) home.findViewById(R.id.search_view)).setText("car");
        Host.settle(() -> Host.texts(home).contains("carol"));
        // Checks the exact request, so the query must be sent as "q=car" on the users path.
        assertTrue(Host.SERVER.requests().contains("GET /v1/users?q=car"));
        return home;
    }

    @Test
    public void findPeopleByNameAndFollowFromTheRow() {
        Activity home = findCarol();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // rowToggle reads only the first row, so these steps hold while carol is the first match
        // for "car".
        assertEquals("Follow", rowToggle(list).getText().toString());
        rowToggle(list).performClick();
        // Waits for the toggle to be visible again after the click, then checks its label and the
        // u1 record on the server.
        Host.settle(() -> rowToggle(list).getVisibility() == View.VISIBLE);
        assertEquals("Following", rowToggle(list).getText().toString());
        assertTrue(following("u1").contains("u3"));
        list.getChildAt(0).findViewById(R.id.user_name).performClick();
        assertTrue(Host.next() instanceof UserActivity);
    }

    /** The shown row of a user list whose user name is the given one. */
    private static View row(RecyclerView list, String userName) {
        // Only attached children are searched, which in a RecyclerView are the rows laid out, not
        // every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.user_name);
            if (name != null && name.getText().toString().equals(userName)) {
                return list.getChildAt(i);
            }
        }
        // Throws rather than returning null, so a caller may use the lookup itself as an
        // assertion.
        throw new AssertionError("no row of " + userName);
    }

    private static TextView rowToggle(RecyclerView list) {
        // Always the first child's toggle; with an empty list getChildAt(0) is null and this
        // throws.
        return list.getChildAt(0).findViewById(R.id.toggle);
    }

    @Test
    public void followingSomeoneAlreadyFollowedSaysSo() {
        Activity home = findCarol();
        JsonObject alice = Host.SERVER.record("users", "u1");
        // Alice is made to follow carol on the server while the row still shows "Follow", so
        // tapping it asks for a follow that already exists.
        alice.getAsJsonArray("following").add("u3");
        Host.SERVER.put("users", alice);
        RecyclerView list = home.findViewById(R.id.recycler_view);
        rowToggle(list).performClick();
        Host.settle(() -> "Already following.".equals(ShadowToast.getTextOfLatestToast()));
        // After the toast the label stays "Follow".
        assertEquals("Follow", rowToggle(list).getText().toString());
    }

    @Test
    public void connectingInstagramListsFriendsFromThere() {
        JsonObject carol = Host.SERVER.record("users", "u3");
        // carol gets an instagramUser before the search opens, so she can come back as an
        // Instagram friend once Alice connects.
        carol.getAsJsonObject("networks").add("instagramUser", new JsonObject());
        Host.SERVER.put("users", carol);
        Activity home = findCarol();
        Fragment search = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("SOCIAL_USER_SEARCH_TAG");
        // "android:switcher:" plus the pager id and page index is the tag FragmentPagerAdapter
        // gives its pages; index 0 is the Instagram tab.
        View instagramTab = child(search, "android:switcher:" + R.id.pager + ":0").getView();
        Host.settle(() -> instagramTab.findViewById(R.id.connect).getVisibility() == View.VISIBLE);
        instagramTab.findViewById(R.id.connect).performClick();
        WebView page = child(search, "INSTAGRAM_CONNECT_TAG").getView().findViewById(R.id.web_oauth);
        // The OAuth page is not loaded; the success URL is handed straight to the page's
        // WebViewClient as if the page had navigated there.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://api.service.example/v1/instagram/connect/success");
        // Connecting stores an instagramUser on Alice's own server record.
        Host.settle(() -> Host.SERVER.record("users", "u1").getAsJsonObject("networks").has("instagramUser"));
        RecyclerView friends = instagramTab.findViewById(R.id.recycler_view);
        // Exactly one friend is listed, namely carol.
        Host.settle(() -> friends.getChildCount() == 1);
        assertEquals("carol", ((TextView) friends.getChildAt(0).findViewById(R.id.user_name)).getText().toString());
        assertTrue(Host.SERVER.requests().contains("GET /v1/users/networks/instagram/sync"));
    }

    @Test
    public void linkToWhoBobFollowsListsThem() {
        Host.signIn("alice");
        User bob = new User();
        bob.setId("u2");
        // The User passed carries only an id, so the screen must load the rest itself; the extras
        // ask for the list of those bob follows.
        Activity screen = Host.start(new Intent(Host.app(), UserActivity.class).putExtra("USER", bob)
                .putExtra("INTENT_RESOLUTION", "FOLLOW_TAG").putExtra("GENERIC_FLAG", "FOLLOWING"));
        Host.settle(() -> Host.texts(screen).contains("Alice Archer"));
        assertTrue(requested("/users/u2/following"));
        // row throws if no "alice" row is shown.
        row(screen.findViewById(R.id.recycler_view), "alice");
        assertEquals(screen.getString(R.string.following), ((Toolbar) screen.findViewById(R.id.action_bar)).getTitle().toString());
    }

    @Test
    public void myRankingsByCityOpenTheRankingsOfACity() {
        Activity home = ownProfile();
        click(home, "Sort rankings by location");
        // The label flipping to "Sort rankings by date" confirms the list now groups by location.
        Host.settle(() -> find(home.getWindow().getDecorView(), "Sort rankings by date") != null);
        click(home, "Ann Arbor, MI");
        // The chosen city goes to the server as the location slug "ann-arbor-mi" with offset 0.
        Host.settle(() -> requested("/users/u1/rankings?offset=0&location=ann-arbor-mi") && Host.texts(home).contains("Pizza"));
        // subList(1, 7) skips the first text and reads two city cards of three texts each:
        // category, city and count.
        assertEquals(List.of("Coffee", "Ann Arbor, MI", "1 place", "Pizza", "Ann Arbor, MI", "1 place"), Host.texts(home).subList(1, 7));
    }

    /** The photos tab's sort by category, tapped once its categories have come. */
    private static void sortPhotosByCategory(Activity home) {
        // Pager page 3 is the photos tab.
        Fragment photos = child(profile(home), "android:switcher:" + R.id.pager + ":3");
        // The secondary list holds the categories; waiting for more than one item keeps the sort
        // from being tapped before they arrive.
        Host.settle(() -> ((RecyclerView) photos.getView().findViewById(R.id.secondary_recycler_view)).getAdapter().getItemCount() > 1);
        click(home, home.getString(R.string.sort_photos_by_category));
    }

    @Test
    public void aPhotoOnMyProfileOpensInThePhotoScreenAndPhotosSortByCategory() {
        Activity home = ownProfile();
        Fragment photos = child(profile(home), "android:switcher:" + R.id.pager + ":3");
        RecyclerView grid = photos.getView().findViewById(R.id.recycler_view);
        // At least two photos must be laid out because the one at index 1 is tapped.
        Host.settle(() -> grid.getChildCount() > 1);
        grid.getChildAt(1).performClick();
        Activity photo = Host.next();
        assertTrue(photo instanceof PhotoActivity);
        sortPhotosByCategory(home);
        Host.settle(() -> Host.texts(home).containsAll(List.of(home.getString(R.string.sort_photos_by_date), "Sushi", "Ann Arbor, MI")));
    }

    @Test
    public void aThumbnailTappedInACategoryCardOpensThatPhoto() {
        Activity home = ownProfile();
        sortPhotosByCategory(home);
        Host.settle(() -> find(home.getWindow().getDecorView(), "Sushi") != null);
        // Climbs from the "Sushi" label until a view containing R.id.wrapper is found; that view
        // is the category card.
        View card = find(home.getWindow().getDecorView(), "Sushi");
        while (card.findViewById(R.id.wrapper) == null) {
            card = (View) card.getParent();
        }
        RecyclerView thumbnails = card.findViewById(R.id.recycler_view);
        // A height above zero means the thumbnail is laid out, so its centre coordinates are real.
        Host.settle(() -> thumbnails.getChildCount() > 0 && thumbnails.getChildAt(0).getHeight() > 0);
        View thumbnail = thumbnails.getChildAt(0), grid = (View) thumbnails.getParent();
        // a tap in the middle of the thumbnail, in the card's grid, where the wrapper lies over it
        float x = thumbnail.getLeft() + thumbnail.getWidth() / 2f, y = thumbnail.getTop() + thumbnail.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up are sent to the grid at the same point, 50 ms apart, so the grid's own touch
        // handling decides what gets the tap.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Activity photo = Host.next();
        assertTrue(photo instanceof PhotoActivity);
        Host.settle(() -> Host.texts(photo).contains("Omakase"));
    }

    @Test
    public void aFollowInSomeonesActivityOpensWhomTheyFollowed() {
        Host.signIn("alice");
        User carol = new User();
        carol.setId("u3");
        Activity screen = Host.start(new Intent(Host.app(), UserActivity.class).putExtra("USER", carol));
        // The follow line in carol's activity is tapped by its text.
        click(screen, "carol started following alice.");
        Activity alice = Host.next();
        // The opened profile is checked by the USER extra's id, u1, which is whom carol followed.
        assertEquals("u1", ((User) alice.getIntent().getParcelableExtra("USER")).getId());
        Host.settle(() -> Host.texts(alice).contains("Pizza first, questions later."));
    }

    private static void click(Activity activity, String text) {
        // Waits until the text is shown, then climbs to the first ancestor with a click listener,
        // so a label inside a clickable row clicks the row.
        Host.settle(() -> find(activity.getWindow().getDecorView(), text) != null);
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The last shown view with the text, the way the screen lists them top to bottom. */
    private static View find(View view, String text) {
        View found = null;
        // Only a shown view counts, so text in hidden tabs or gone views is ignored.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
            found = view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View inner = find(((android.view.ViewGroup) view).getChildAt(i), text);
                // A match found deeper or in a later child replaces an earlier one; with two
                // "Pizza" labels, the one last in traversal order is returned, and null when none
                // is shown.
                found = inner != null ? inner : found;
            }
        }
        return found;
    }
}
