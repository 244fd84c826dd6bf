/*
 * Robolectric tests that drive the ranking screens end to end against the fake server in
 * Host.SERVER. Each test starts RankingActivity with some intent extras and waits for fragments by
 * tag. It then types into search fields, clicks list rows, swipes and picks menu items, and checks
 * server records, logged requests, toasts and on-screen text. Before every test the server is
 * reset, a location is fed and user u1 signs in. Screens are built asynchronously, so every helper
 * polls through Host.settle until the fragment or row it needs has a view.
 */
package com.selnevan.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.location.Location;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.activities.BusinessActivity;
import com.selnevan.mobile.myfab5.activities.DeepLinkActivity;
import com.selnevan.mobile.myfab5.activities.RankingActivity;
import com.selnevan.mobile.myfab5.fragments.SelectionListFragment;
import com.selnevan.mobile.start.Host;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Rankings: start, rank, publish, view, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.HostGeocoder.class)
public class RankingTest {

    /**
     * Runs before every test, so records created or deleted by one test do not carry into the
     * next.
     */
    @Before
    public void reset() {
        Host.SERVER.reset();
        Host.feedLocation(42.2808, -83.7430);
        BusinessTest.signIn("alice");
    }

    /**
     * setClass replaces any component on the intent, so callers supply only extras. The result is
     * cast because the helpers need the support fragment manager.
     */
    private static FragmentActivity start(Intent intent) {
        return (FragmentActivity) Host.start(intent.setClass(Host.app(), RankingActivity.class));
    }

    /**
     * Waits for both the fragment and its view: a fragment that has been added but has no view yet
     * would make the callers' findViewById calls throw.
     */
    private static Fragment screen(FragmentActivity page, String tag) {
        Host.settle(() -> page.getSupportFragmentManager().findFragmentByTag(tag) != null
                && page.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return page.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Same wait as screen, but in the parent's child fragment manager, for nested screens such as
     * EDIT_TAG and PICK_PICTURE.
     */
    private static Fragment child(Fragment parent, String tag) {
        Host.settle(() -> parent.getChildFragmentManager().findFragmentByTag(tag) != null
                && parent.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
        return parent.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** Clicks the row of the list that shows the text, once it shows. */
    private static void clickRow(View root, int listId, String text) {
        // The row is looked up again after the wait because rows bind asynchronously. The final
        // settle lets the click's effects run before the caller continues.
        RecyclerView list = root.findViewById(listId);
        Host.settle(() -> row(list, text) != null);
        row(list, text).performClick();
        Host.settle(300);
    }

    /**
     * Only attached children are inspected, so a row scrolled out of view yields null. A row
     * matches when the texts BusinessTest.texts collects from it include the given text.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (BusinessTest.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Returns the first ranking record for the user and category, or null. The discard test relies
     * on that null to show that nothing was published.
     */
    private static JsonObject ranking(String userId, String categoryId) {
        for (JsonObject rk : Host.SERVER.records("rankings")) {
            if (userId.equals(rk.get("userId").getAsString()) && categoryId.equals(rk.get("categoryId").getAsString())) {
                return rk;
            }
        }
        return null;
    }

    /**
     * Starts with no extras, so the home screen shows suggested categories. Picking Brunch opens
     * rank mode for category 6.
     */
    @Test
    public void aCategoryPickedAtTheStartIsRankedAndPublished() throws Exception {
        FragmentActivity page = start(new Intent());
        Fragment home = screen(page, "RANKING_HOME_TAG");
        clickRow(home.getView(), R.id.suggested_categories, "Brunch");
        Fragment ranking = screen(page, "BUSINESS_SORT_TAG_RANK_MODE");
        Host.settle(() -> Host.texts(page).contains("Brunch in Ann Arbor, MI"));

        // Adding a business opens the EDIT_TAG child, where its comment and photo are set.
        addBusiness(page, "Bean There");
        Fragment edit = child(ranking, "EDIT_TAG");
        ((EditText) edit.getView().findViewById(R.id.comment)).setText("Best scones.");
        edit.getView().findViewById(R.id.photo).performClick();
        View picker = child(edit, "PICK_PICTURE").getView();
        Host.settle(() -> PhotoTest.find(picker, edit.getString(R.string.phone_gallery)) != null);
        PhotoTest.tap(picker, edit.getString(R.string.phone_gallery));
        // Tapping the gallery entry starts an activity for result. The test captures that request
        // and answers it itself with the picture's file URI.
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        // A real 40x40 JPEG is written, so the returned URI points at image data rather than a
        // missing file.
        File picture = new File(page.getCacheDir(), "scones.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(page).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Done is pressed only after the picker has closed.
        Host.settle(() -> edit.getChildFragmentManager().findFragmentByTag("PICK_PICTURE") == null);
        edit.getView().findViewById(R.id.done).performClick();
        // Completes once the server's selection for business b4 in category 6 carries the comment.
        // Its photoId must lead to a photo record for b4.
        Host.settle(() -> "Best scones.".equals(comment("b4", "6")));
        JsonObject photo = Host.SERVER.record("photos", Host.SERVER.record("selections", selectionId("b4", "6")).get("photoId").getAsString());
        assertEquals("b4", photo.get("businessId").getAsString());

        // Next publishes the ranking. The single added business becomes the selection at placement
        // 1, tied to the new ranking in location l1.
        shadowOf(page).clickMenuItem(R.id.next);
        Host.settle(() -> Host.texts(page).contains("You have 3 Rankings"));
        JsonObject published = ranking("u1", "6");
        assertEquals("l1", published.get("locationId").getAsString());
        JsonObject selection = Host.SERVER.record("selections", selectionId("b4", "6"));
        assertEquals(published.get("id").getAsString(), selection.get("rankingId").getAsString());
        assertEquals(1, selection.get("placement").getAsInt());
        // the banner slides up, and down again after 2 s, which leads back to the start
        frames(page, () -> Host.texts(page).contains("Nearby places in Ann Arbor, MI"));
        // Recreating the activity after the flow makes any crash on restore fail the test.
        page.recreate();
        Host.settle(200);
    }

    /** Settles as a device would, drawing frames (which run the panel's slides) until the condition holds. */
    private static void frames(FragmentActivity page, BooleanSupplier condition) {
        // One offscreen canvas is reused for every poll; its size only has to be large enough to
        // draw into.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        Host.settle(() -> {
            page.getWindow().getDecorView().draw(canvas);
            return condition.getAsBoolean();
        });
    }

    /** Alice's selection of a business in a category on the server. */
    private static String selectionId(String businessId, String categoryId) {
        // Always looks up user u1 and returns the first matching selection id, or null.
        for (JsonObject sel : Host.SERVER.records("selections")) {
            if ("u1".equals(sel.get("userId").getAsString()) && businessId.equals(sel.get("businessId").getAsString())
                    && categoryId.equals(sel.get("categoryId").getAsString())) {
                return sel.get("id").getAsString();
            }
        }
        return null;
    }

    private static String comment(String businessId, String categoryId) {
        // Yields null when there is no selection or no comment field, so settle conditions written
        // as "x".equals(comment(...)) stay false instead of throwing.
        JsonObject sel = selectionId(businessId, categoryId) == null ? null : Host.SERVER.record("selections", selectionId(businessId, categoryId));
        return sel != null && sel.has("comment") ? sel.get("comment").getAsString() : null;
    }

    @Test
    public void aPlaceFoundFromTheStartShowsMyCategoriesForIt() {
        // The floating button on the home screen opens place search. Picking Slice House (b1)
        // should load that user's selections for it.
        FragmentActivity page = start(new Intent());
        screen(page, "RANKING_HOME_TAG");
        page.findViewById(R.id.fab).performClick();
        Fragment search = screen(page, "SEARCH_TAG");
        ((EditText) search.getView().findViewById(R.id.search_view)).setText("Slice");
        clickRow(search.getView(), R.id.search_items, "Slice House");
        screen(page, "CATEGORY_PICK_TAG");
        Host.settle(() -> Host.texts(page).contains("Thin crust done right."));
        assertTrue(Host.texts(page).containsAll(Arrays.asList("Slice House", "Pizza")));
        assertTrue(Host.SERVER.requests().contains("GET /v1/selections?business=b1&user=u1"));
    }

    @Test
    public void aBusinessIsRankedIntoACategoryAndASelectionSwipedAway() {
        // The BUSINESS extra skips the home screen and opens category picking for b1 directly.
        FragmentActivity page = start(new Intent().putExtra("BUSINESS", "b1"));
        Fragment pick = screen(page, "CATEGORY_PICK_TAG");
        Host.settle(() -> Host.texts(page).contains("Thin crust done right."));
        assertTrue(Host.texts(page).contains("120 Main St, Ann Arbor, MI"));

        page.findViewById(R.id.fab).performClick();
        Fragment search = screen(page, "CATEGORY_SEARCH_TAG");
        ((EditText) search.getView().findViewById(R.id.search_view)).setText("Appe");
        // Typing "Appe" finds Appetizers, which is category 7 in the comment check below.
        clickRow(search.getView(), R.id.businesses, "Appetizers");
        Fragment edit = child(pick, "EDIT_TAG");
        ((EditText) edit.getView().findViewById(R.id.comment)).setText("Garlic knots.");
        edit.getView().findViewById(R.id.done).performClick();
        Host.settle(() -> "Garlic knots.".equals(comment("b1", "7")));

        RecyclerView list = pick.getView().findViewById(R.id.recycler_view);
        // A left swipe on the Pizza row deletes selection s1 on the server and shows the Deleted
        // toast.
        swipe(list, row(list, "Pizza"), -1);
        Host.settle(() -> Host.SERVER.record("selections", "s1") == null);
        Host.settle(() -> "Deleted".equals(ShadowToast.getTextOfLatestToast()));
        // a category added next shows no rank, though it may reuse the swiped row
        page.findViewById(R.id.fab).performClick();
        Fragment more = screen(page, "CATEGORY_SEARCH_TAG");
        ((EditText) more.getView().findViewById(R.id.search_view)).setText("Burg");
        clickRow(more.getView(), R.id.businesses, "Burgers");
        Host.settle(() -> row(list, "Burgers") != null);
        // The rank text must be empty, proving that a recycled row does not keep the swiped row's
        // rank.
        assertEquals("", ((TextView) row(list, "Burgers").findViewById(R.id.ranking)).getText().toString());
    }

    /** Swipes the row across the list, to the right (1) or to the left (-1). */
    private static void swipe(RecyclerView list, View row, int direction) {
        // Down at time t, ten moves 10 apart, up at t+110. Each move shifts x by 6% of the width,
        // so x travels 60% in total. At width 480, a left swipe starts at 384 and ends at 96. y is
        // the row's vertical centre.
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() * (direction < 0 ? 0.8f : 0.2f);
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            x += direction * list.getWidth() * 0.06f;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y, 0));
        // Settles afterwards so the swipe's dismissal and any server call can run.
        Host.settle(500);
    }

    /**
     * Builds a User carrying only an id and a user name, which is what the USER extra passes here.
     */
    private static User user(String id, String name) {
        User user = new User();
        user.setId(id);
        user.setUserName(name);
        return user;
    }

    /** Opens a user's ranking of a category in Ann Arbor, as a ranking row on their profile does. */
    private static FragmentActivity openRanking(User user, String categoryId) {
        // Location l1 is parsed from the server's own record, so the extra matches what the server
        // holds.
        Location annArbor = ModelHelper.parseJson(Host.SERVER.record("locations", "l1").toString(), Location.class);
        FragmentActivity page = start(new Intent().putExtra("CATEGORY", categoryId).putExtra("DYNAMIC_LOCATION", annArbor).putExtra("USER", user));
        screen(page, "BUSINESS_SORT_TAG_VIEW_MODE");
        // Category 1 rankings in the seeded data are expected to list Slice House, so its
        // appearance marks the ranking as loaded.
        Host.settle(() -> Host.texts(page).contains("Slice House"));
        return page;
    }

    @Test
    public void someonesRankingShowsTheirPlacesAndOpensABusiness() {
        // Opens user u2's category 1 ranking in view mode. It must request that user's rankings
        // and show Slice House at #1.
        FragmentActivity page = openRanking(user("u2", "bob"), "1");
        assertTrue(Host.texts(page).containsAll(Arrays.asList("bob's Places for", "Pizza in Ann Arbor, MI", "#1", "Slice House")));
        assertTrue(Host.SERVER.requests().toString().contains("GET /v1/users/u2/rankings?"));
        // The first child fragment holds the top list whose rows are clicked.
        Fragment top = screen(page, "BUSINESS_SORT_TAG_VIEW_MODE").getChildFragmentManager().getFragments().get(0);
        RecyclerView list = top.getView().findViewById(R.id.recycler_view);
        // Clicking a business name starts BusinessActivity with the Business parcel for b1.
        row(list, "Slice House").findViewById(R.id.business_name).performClick();
        Intent next = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(BusinessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("b1", ((Business) next.getParcelableExtra("BUSINESS")).getId());
        // its shared link names bob by his user name, and opens his ranking again
        shadowOf(page).clickMenuItem(R.id.share);
        // Share starts a chooser whose EXTRA_INTENT carries the link text. That text is parsed as
        // a URI and fed to DeepLinkActivity, which must open the same ranking with one place in
        // the top five.
        Intent share = shadowOf(Host.app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Host.start(new Intent(Intent.ACTION_VIEW, Uri.parse(share.getStringExtra(Intent.EXTRA_TEXT)), Host.app(), DeepLinkActivity.class));
        Activity shared = Host.next();
        Host.settle(() -> Host.texts(shared).containsAll(Arrays.asList("bob's Places for", "TOP 5 (1)", "Slice House")));
    }

    @Test
    public void myRankingIsDeletedAfterThePrompt() {
        FragmentActivity page = openRanking(user("u1", "alice"), "1");
        // Delete asks first; the positive button confirms. The activity then finishes, and both
        // ranking rk1 and its selection s1 are removed.
        shadowOf(page).clickMenuItem(R.id.delete);
        BusinessTest.alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(() -> page.isFinishing());
        assertEquals(null, Host.SERVER.record("rankings", "rk1"));
        assertEquals(null, Host.SERVER.record("selections", "s1"));
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myRankingIsEditedMovedAndTrimmed() {
        FragmentActivity page = openRanking(user("u1", "alice"), "1");
        // Edit switches to rank mode. Each added business opens EDIT_TAG, which the back button
        // closes before the next one is added.
        shadowOf(page).clickMenuItem(R.id.edit);
        Fragment ranking = screen(page, "BUSINESS_SORT_TAG_RANK_MODE");
        for (String name : new String[]{"Burger Barn", "Sushi Ko", "Bean There"}) {
            addBusiness(page, name);
            child(ranking, "EDIT_TAG").getView().findViewById(R.id.back_button).performClick();
            Host.settle(300);
        }
        RecyclerView top = ranking.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_view);
        Host.settle(() -> row(top, "Bean There") != null);
        // dragged from #1 to #4, as the drag library reports the drop
        ((SelectionListFragment) ranking.getChildFragmentManager().getFragments().get(0)).getSelectionAdapter().onMoveItem(0, 3);
        Host.settle(300);
        // Swiping right moves Burger Barn to other places, so the top list becomes Sushi Ko, Bean
        // There, Slice House.
        swipe(top, row(top, "Burger Barn"), 1);
        assertTrue(Host.texts(page).contains("OTHER PLACES (1)"));
        // Swiping left removes Slice House, leaving Sushi Ko at 1 and Bean There at 2.
        swipe(top, row(top, "Slice House"), -1);
        Host.settle(4500);
        shadowOf(page).clickMenuItem(R.id.next);
        Host.settle(() -> Host.SERVER.requests().contains("POST /business/favorites/create"));
        // Publishing is complete once the favorites request has been sent and Burger Barn's
        // selection exists.
        Host.settle(() -> selectionId("b2", "1") != null);
        JsonObject sushi = Host.SERVER.record("selections", selectionId("b3", "1"));
        JsonObject burgers = Host.SERVER.record("selections", selectionId("b2", "1"));
        JsonObject bean = Host.SERVER.record("selections", selectionId("b4", "1"));
        // Expected results: Sushi Ko is in rk1 at placement 1, Burger Barn stays in rk1 with
        // placement 0 as an other place, and Bean There is at placement 2.
        assertEquals("rk1 1 rk1 0 2", sushi.get("rankingId").getAsString() + " " + sushi.get("placement") + " "
                + burgers.get("rankingId").getAsString() + " " + burgers.get("placement") + " " + bean.get("placement"));
        assertTrue(!Host.SERVER.record("selections", "s1").has("rankingId")); // Slice House left the ranking
    }

    private static void addBusiness(FragmentActivity page, String name) {
        page.findViewById(R.id.fab).performClick();
        Fragment search = screen(page, "BUSINESS_SEARCH_TAG");
        ((EditText) search.getView().findViewById(R.id.search_view)).setText(name.substring(0, 4));
        clickRow(search.getView(), R.id.businesses, name);
    }

    @Test
    public void aNewRankingNeedsPlacesAndLeavingItAsksFirst() {
        FragmentActivity page = start(new Intent());
        clickRow(screen(page, "RANKING_HOME_TAG").getView(), R.id.suggested_categories, "Brunch");
        Fragment ranking = screen(page, "BUSINESS_SORT_TAG_RANK_MODE");
        Host.settle(() -> Host.texts(page).contains("Brunch in Ann Arbor, MI"));
        // Next on an empty ranking only shows a toast. Delete before anything is published only
        // shows a toast as well.
        shadowOf(page).clickMenuItem(R.id.next);
        assertEquals("You have not ranked any places yet", ShadowToast.getTextOfLatestToast());
        shadowOf(page).clickMenuItem(R.id.delete);
        assertEquals("Not ranked yet", ShadowToast.getTextOfLatestToast());

        addBusiness(page, "Bean There");
        child(ranking, "EDIT_TAG").getView().findViewById(R.id.back_button).performClick();
        Host.settle(300);
        // Adding the same business twice is refused with a toast, and the top-five count stays at
        // one.
        addBusiness(page, "Bean There");
        assertEquals("Already in the list", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.texts(page).contains("TOP 5 (1)"));

        // Leaving an unpublished ranking prompts first. The negative button, labelled Discard,
        // returns to the home screen without saving a ranking for category 6.
        page.onBackPressed();
        AlertDialog prompt = BusinessTest.alert();
        assertEquals("Discard", prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.settle(() -> Host.texts(page).contains("Nearby places in Ann Arbor, MI"));
        assertEquals(null, ranking("u1", "6"));
    }
}
