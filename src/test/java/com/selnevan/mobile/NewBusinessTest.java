/*
 * Drives the new-business form end to end against the in-process server Host.SERVER. addBusiness
 * feeds a location fix and starts the form the way the ranking screen does, dragPin moves the map
 * pin, and confirmCreate presses create and accepts the confirmation dialog. Results are read back
 * either from the activity the form starts next (opened) or from the server's stored business
 * records (named). Every test starts from a reset server and a fresh sign-in, so fixture ids such
 * as b1 and record counts are predictable.
 */
package com.selnevan.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.myfab5.activities.BusinessActivity;
import com.selnevan.mobile.myfab5.activities.NewBusinessActivity;
import com.selnevan.mobile.myfab5.services.UserApi;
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

/** Add a missing business. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.HostGeocoder.class)
public class NewBusinessTest {

    /**
     * Runs before each test; the reset comes first so no records from an earlier test leak into
     * counts such as named(...).size().
     */
    @Before
    public void reset() {
        Host.SERVER.reset();
        Host.signIn("alice");
    }

    /** The intent the ranking's "add business" gives, once the device has a fix. */
    private static Activity addBusiness(String typed, double latitude, double longitude) {
        // The fix is fed and the user API touched before the form opens, and the settle holds
        // until UserApi reports a location with exactly this latitude, so the form starts with the
        // fix already in place instead of racing the update; exact double equality works because
        // the same value was fed.
        Host.feedLocation(latitude, longitude);
        Host.userApi();
        Host.settle(() -> UserApi.getCurrentLocation() != null && UserApi.getCurrentLocation().getLatitude() == latitude);
        Intent intent = new Intent(Host.app(), NewBusinessActivity.class);
        // BUSINESS carries the typed text, which the form pre-fills as the name (asserted in
        // addsTheBusinessAndOpensItsPage); GENERIC_FLAG names the screen the form was opened from.
        intent.putExtra("BUSINESS", typed);
        intent.putExtra("GENERIC_FLAG", "RankingActivity");
        Activity activity = Host.start(intent);
        Host.settle(100);
        return activity;
    }

    /** Long-presses the pin at the device location and drags it by the given pixels. */
    private static void dragPin(Activity activity, double latitude, double longitude, int dx, int dy) {
        // The static map preview is tapped first; the interactive MapView looked up next is what
        // receives the drag.
        activity.findViewById(R.id.static_map).performClick();
        MapView mapView = activity.findViewById(R.id.map_view);
        // getMapAsync hands the map to a callback, so the one-element array lets the lambda pass
        // it out and the settle waits for it; the projection then turns the fix coordinates into
        // the pin's screen pixel.
        GoogleMap[] map = new GoogleMap[1];
        mapView.getMapAsync(m -> map[0] = m);
        Host.settle(() -> map[0] != null);
        Point p = map[0].getProjection().toScreenLocation(new LatLng(latitude, longitude));
        // All three events share down time t; the down is held for 700 ms of settled time before
        // the move at t+800, long enough to count as a long press that starts a marker drag. Move
        // and up both land at p offset by (dx, dy), so (40, 30) leaves the pin 40 px right and 30
        // px down.
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        Host.settle(700);
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, p.x + dx, p.y + dy, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, p.x + dx, p.y + dy, 0));
        activity.findViewById(R.id.title).performClick();
        Host.settle(100);
    }

    /**
     * Presses create, waits until a showing AlertDialog is the latest dialog, then presses its
     * positive button and settles briefly.
     */
    private static void confirmCreate(Activity activity) {
        activity.findViewById(R.id.create).performClick();
        Host.settle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(200);
    }

    /**
     * Exact name match over every stored business record; the count shows whether a create really
     * added a second record with the same name.
     */
    private static List<JsonObject> named(String name) {
        return Host.SERVER.records("businesses").stream().filter(b -> name.equals(b.get("name").getAsString())).collect(Collectors.toList());
    }

    /**
     * Waits for any started activity, then consumes it with getNextStartedActivity so a later call
     * sees the next one; asserts it targets BusinessActivity and returns the Business parcel under
     * BUSINESS.
     */
    private static Business opened() {
        Host.settle(() -> shadowOf(Host.app()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(BusinessActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getParcelableExtra("BUSINESS");
    }

    @Test
    public void addsTheBusinessAndOpensItsPage() {
        Activity activity = addBusiness("Noodle Bar", 42.3314, -83.0458);
        // The typed text arrives already in the name field.
        assertEquals("Noodle Bar", ((EditText) activity.findViewById(R.id.business_name)).getText().toString());
        ((EditText) activity.findViewById(R.id.address)).setText("5 Grand River Ave");
        ((EditText) activity.findViewById(R.id.website)).setText("http://noodlebar.example");
        ((EditText) activity.findViewById(R.id.phone)).setText("313-555-0199");
        // Tapping the location label opens a place search; setQuery with submit false only types
        // "Detr", and tapping the first suggestion row must set the label to the full place name.
        activity.findViewById(R.id.current_location).performClick();
        ((SearchView) activity.findViewById(R.id.location_search_view)).setQuery("Detr", false);
        RecyclerView places = activity.findViewById(R.id.locations);
        Host.settle(() -> places.getChildCount() > 0);
        places.getChildAt(0).performClick();
        assertEquals("Detroit, MI", ((TextView) activity.findViewById(R.id.current_location)).getText().toString());
        // Offset (40, 30) moves the pin off the device fix, which the form requires before create
        // (see formNeedsAMovedPinAndAName).
        dragPin(activity, 42.3314, -83.0458, 40, 30);
        confirmCreate(activity);

        Business business = opened();
        assertEquals("Noodle Bar", business.getName());
        // The record is looked up by the opened Business's id, so the assertions check what the
        // server saved, not the parcel.
        JsonObject stored = Host.SERVER.record("businesses", business.getId());
        assertEquals("5 Grand River Ave", stored.get("street").getAsString());
        assertEquals("http://noodlebar.example", stored.get("website").getAsString());
        assertEquals("313-555-0199", stored.get("phone").getAsString());
        // The chosen suggestion is stored as its location id, l2 in the server fixtures.
        assertEquals("l2", stored.get("locationId").getAsString());
        // The stored latitude differs from the fix by more than 1e-6, showing that the dragged
        // pin, not the fix, supplied the coordinates.
        assertNotEquals(42.3314, stored.get("latitude").getAsDouble(), 1e-6);
    }

    @Test
    public void likelyDuplicatesAreOfferedOrCreatedAnyway() {
        // The name matches the existing fixture business b1, so create shows the likely-duplicates
        // dialog instead of opening a new page.
        Activity activity = addBusiness("Slice House", 42.2808, -83.7430);
        dragPin(activity, 42.2808, -83.7430, -20, 0);
        confirmCreate(activity);
        // The dialog fragment is found by tag; its view exists only once it is laid out, so both
        // must be non-null.
        Host.settle(() -> duplicates(activity) != null && duplicates(activity).getView() != null);
        View dialog = duplicates(activity).getView();
        TextView listed = dialog.findViewById(R.id.business_name);
        assertEquals("Slice House", listed.getText().toString());
        ((View) listed.getParent()).performClick();
        // The name TextView's parent row took the click and opened the existing b1, and no second
        // record was made.
        assertEquals("b1", opened().getId());
        assertEquals(1, named("Slice House").size());

        // The dialog's own create button makes the record anyway. The first opened() already
        // consumed b1's intent, so this one is the new page, with a new id and two same-named
        // records.
        dialog.findViewById(R.id.create).performClick();
        assertNotEquals("b1", opened().getId());
        assertEquals(2, named("Slice House").size());
    }

    /**
     * findFragmentByTag returns a plain Fragment, hence the cast; the activity must be a
     * FragmentActivity to reach the support fragment manager.
     */
    private static DialogFragment duplicates(Activity activity) {
        return (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("NEW_BUSINESS");
    }

    @Test
    public void formNeedsAMovedPinAndAName() {
        // Without dragging the pin, create is refused with the move-pin toast.
        Activity activity = addBusiness("Noodle Bar", 42.3314, -83.0458);
        confirmCreate(activity);
        assertEquals(Host.app().getString(R.string.move_pin), ShadowToast.getTextOfLatestToast());

        // With the pin moved but the name blank, the name field carries the required-field error,
        // and the request log shows no business POST, so neither attempt reached the server.
        EditText name = activity.findViewById(R.id.business_name);
        name.setText("");
        dragPin(activity, 42.3314, -83.0458, 40, 30);
        confirmCreate(activity);
        assertEquals(Host.app().getString(R.string.error_field_required), name.getError().toString());
        assertFalse(Host.SERVER.requests().toString().contains("POST /v1/businesses"));
    }
}
