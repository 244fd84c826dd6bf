/*
 * Exercises the search screen under Robolectric against Host's in-memory server, with a signed-in
 * user and a fed location set before every test. search() starts SearchActivity for a category or
 * typed term and waits for the first page. names() and rowOf() read rows by scrolling the
 * RecyclerView one adapter position at a time. finds() picks the "/find" requests out of those the
 * server recorded, and tests check their query parameters. The tests cover paging, filtering,
 * hiding a category, the map, opening a place and starting a new search.
 */
package com.selnevan.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.selnevan.mobile.corecomponents.fragments.BaseRecyclerAdapter;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.myfab5.activities.BusinessActivity;
import com.selnevan.mobile.myfab5.activities.SearchActivity;
import com.selnevan.mobile.start.Host;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Search places. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.HostGeocoder.class)
public class SearchTest {

    /**
     * Runs before every test, so the server records are reset and the sign-in and location exist
     * before search() starts any activity.
     */
    @Before
    public void reset() {
        Host.SERVER.reset();
        Host.signIn("alice");
        Host.feedLocation(42.2808, -83.7430);
    }

    /** The intent Home's search, a category tap or a typed query gives. */
    private static Activity search(String category) {
        // The same CATEGORY extra carries both category names and free terms; the tests pass "u"
        // and "brun" as well as "Pizza".
        Intent intent = new Intent(Host.app(), SearchActivity.class);
        intent.putExtra("GENERIC_FLAG", false);
        intent.putExtra("CATEGORY", category);
        Activity activity = Host.start(intent);
        // A search counts as loaded once the BaseRecyclerAdapter reports not enabled and the list
        // has laid out at least one child view.
        Host.settle(() -> !((BaseRecyclerAdapter) list(activity).getAdapter()).isEnabled() && list(activity).getChildCount() > 0);
        return activity;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    /**
     * Adds a business under category id "1", the id SettingsTest gives Pizza, so these places join
     * the Pizza results next to the server's seeded ones.
     */
    private static void pizzaPlace(String id, String name, String tier) {
        JsonObject b = new JsonObject();
        b.addProperty("id", id);
        b.addProperty("name", name);
        b.addProperty("priceTier", tier);
        b.addProperty("locationId", "l1");
        b.addProperty("latitude", 42.28);
        b.addProperty("longitude", -83.74);
        // The array is added empty and then filled through getAsJsonArray, which returns the array
        // held by b, so the added "1" lands in the stored record.
        b.add("categoryIds", new com.google.gson.JsonArray());
        b.getAsJsonArray("categoryIds").add("1");
        Host.SERVER.put("businesses", b);
    }

    /**
     * Keeps the order of Host.SERVER.requests(), so the tests read the last element as the most
     * recent search.
     */
    private static List<String> finds() {
        return Host.SERVER.requests().stream().filter(r -> r.contains("/find")).collect(Collectors.toList());
    }

    @Test
    public void categoryShowsItsPlacesPagedOnScroll() {
        // Twelve added places (z10 to z21) plus the one seeded Pizza place give 13 results: the
        // first page holds 10 and the second page brings the last 3.
        for (int i = 10; i < 22; i++) {
            pizzaPlace("z" + i, "Pizza Place " + i, "2");
        }
        Activity activity = search("Pizza");
        assertTrue(Host.texts(activity).containsAll(List.of("Pizza", "Slice House", "#1 Pizza")));
        assertTrue(finds().get(0).contains("location=ann-arbor-mi") && finds().get(0).contains("category=Pizza"));
        // The item count is taken only after the server has seen the request for image p1.
        Host.settle(() -> Host.SERVER.requests().contains("GET /img/p1"));
        // The "/find" requests serve as the failure message, so a wrong count shows what was asked
        // for.
        assertEquals(finds().toString(), 10, list(activity).getAdapter().getItemCount());

        // Position 9 is the last of the 10 loaded rows; reaching it asks for the next page with
        // offset=10, which brings the count to 13.
        list(activity).scrollToPosition(9);
        Host.settle(() -> list(activity).getAdapter().getItemCount() == 13);
        assertTrue(finds().get(finds().size() - 1).contains("offset=10"));
    }

    @Test
    public void filterNarrowsTheResults() {
        // One tier-3 place beside the seeded tier-other place, so the list starts with two names
        // and the tier-3 filter keeps exactly one.
        pizzaPlace("z1", "Pie Palace", "3");
        Activity activity = search("Pizza");
        assertEquals(List.of("Slice House", "Pie Palace"), names(activity));

        activity.findViewById(R.id.fab).performClick();
        // The filter dialog is a child fragment of the results fragment; both the fragment and its
        // view must exist before its buttons can be clicked.
        Host.settle(() -> filterDialog(activity) != null && filterDialog(activity).getView() != null);
        View dialog = filterDialog(activity).getView();
        dialog.findViewById(R.id.tier_3).performClick();
        dialog.findViewById(R.id.done).performClick();

        Host.settle(() -> names(activity).equals(List.of("Pie Palace")));
        assertTrue(Host.texts(activity).contains("$$$"));
        assertTrue(finds().get(finds().size() - 1).contains("priceTiers=3"));
    }

    private static Fragment filterDialog(Activity activity) {
        // The results fragment must already be attached; only the dialog may still be missing, and
        // then this returns null.
        Fragment results = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("SEARCH_RESULTS_TAG");
        return results.getChildFragmentManager().findFragmentByTag("FILTER_TAG");
    }

    @Test
    public void hiddenCategoryIsLeftOutOfLaterSearches() {
        // The term "u" lists four places, including Burger Barn; hiding Burger Barn's category
        // leaves the three names checked below.
        Activity activity = search("u");
        View burgers = rowOf(activity, "Burger Barn");
        burgers.findViewById(R.id.cancel_action).performClick();
        // The cancel action opens a list dialog whose entry 1 names the Burgers category, and
        // clicking position 1 picks it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((String) dialog.getListView().getAdapter().getItem(1)).endsWith("Burgers"));
        dialog.getListView().performItemClick(null, 1, 1);

        Host.settle(() -> names(activity).equals(List.of("Slice House", "Bean There", "Sushi Ko")));
        assertEquals(List.of("Slice House", "Bean There", "Sushi Ko"), names(activity));
        assertEquals(Host.app().getString(R.string.preference_saved), ShadowToast.getTextOfLatestToast());
        // A fresh activity still leaves Burger Barn out and sends hiddenCategories=, so the choice
        // outlives the screen it was made on.
        Activity later = search("u");
        assertTrue(finds().get(finds().size() - 1).contains("hiddenCategories="));
        assertEquals(List.of("Slice House", "Bean There", "Sushi Ko"), names(later));
    }

    /** The names of the listed places, scrolling through the list. */
    private static List<String> names(Activity activity) {
        RecyclerView list = list(activity);
        List<String> names = new java.util.ArrayList<>();
        // A position whose row is not laid out, or has no business_name view, adds null, so
        // indices keep matching adapter positions for rowOf.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Host.settle(20);
            View row = list.getLayoutManager().findViewByPosition(i);
            TextView name = row == null ? null : row.findViewById(R.id.business_name);
            names.add(name == null ? null : name.getText().toString());
        }
        return names;
    }

    private static View rowOf(Activity activity, String name) {
        // A name not in the list gives -1 here.
        int i = names(activity).indexOf(name);
        list(activity).scrollToPosition(i);
        Host.settle(20);
        return list(activity).getLayoutManager().findViewByPosition(i);
    }

    @Test
    public void mapShowsTheResultsAndOpensOne() {
        Activity activity = search("u");
        shadowOf(activity).clickMenuItem(R.id.map);
        Host.settle(() -> activity.findViewById(R.id.map_view) != null);
        MapView mapView = activity.findViewById(R.id.map_view);
        // A one-element array lets the callback lambda hand the map back to the test.
        GoogleMap[] map = new GoogleMap[1];
        mapView.getMapAsync(m -> map[0] = m);
        Host.settle(() -> map[0] != null);

        // Each tap lands on the screen point the map projection gives for the place's recorded
        // coordinates, and the shown text must start with that place's name; the last tap leaves
        // b4's info window open, which the click below relies on.
        for (String id : new String[]{"b1", "b2", "b3", "b4"}) {
            JsonObject b = Host.SERVER.record("businesses", id);
            tap(mapView, map[0].getProjection().toScreenLocation(new LatLng(b.get("latitude").getAsDouble(), b.get("longitude").getAsDouble())));
            assertTrue(Host.texts(activity).stream().anyMatch(t -> t.startsWith(b.get("name").getAsString())));
        }
        infoWindow(mapView).performClick();
        Intent opened = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(BusinessActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("b4", ((Business) opened.getParcelableExtra("BUSINESS")).getId());
    }

    private static void tap(View view, Point p) {
        long t = SystemClock.uptimeMillis();
        // A down event and an up event 50 ms later at the same point form one tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        Host.settle(50);
    }

    /**
     * Returns the first visible TextView that is a direct child of the map view, and fails the
     * test when there is none.
     */
    private static View infoWindow(ViewGroup mapView) {
        for (int i = 0; i < mapView.getChildCount(); i++) {
            if (mapView.getChildAt(i) instanceof TextView && mapView.getChildAt(i).getVisibility() == View.VISIBLE) {
                return mapView.getChildAt(i);
            }
        }
        throw new AssertionError("no info window");
    }

    @Test
    public void businessOpensAndPanelStartsAnotherSearch() {
        Activity activity = search("Pizza");
        // Slice House is record b1, so the started intent must carry the Business with id b1.
        rowOf(activity, "Slice House").findViewById(R.id.business_name).performClick();
        Intent opened = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(BusinessActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("b1", ((Business) opened.getParcelableExtra("BUSINESS")).getId());

        // The search menu item shows the panel, click_view opens its search field, and setQuery
        // with submit true starts the next search.
        shadowOf(activity).clickMenuItem(R.id.search);
        activity.findViewById(R.id.click_view).performClick();
        ((SearchView) activity.findViewById(R.id.search_view)).setQuery("Sushi", true);
        Activity next = Host.next();
        assertTrue(next instanceof SearchActivity);
        Host.settle(() -> Host.texts(next).contains("Sushi Ko"));
    }

    @Test
    public void noResultsSaysSo() {
        // An empty result still shows the thats_all text.
        Activity activity = search("Tacos");
        assertTrue(Host.texts(activity).contains(Host.app().getString(R.string.thats_all)));
        // a typed term that names no category finds the places whose name or category holds it
        assertEquals(List.of("Bean There"), names(search("brun")));
        // A term that matches nothing shows the same end text and none of the seeded places.
        Activity none = search("Zanzibar noodles");
        assertTrue(Host.texts(none).contains(Host.app().getString(R.string.thats_all)));
        assertFalse(Host.texts(none).contains("Slice House"));
    }
}
