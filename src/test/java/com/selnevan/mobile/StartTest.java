/*
 * Exercises the start from the launcher: Host.launch() gives the splash activity and Host.next()
 * the one it leads to. A new user ends on Login, with the located place and the screen width
 * stored and sign-up categories requested. A signed-in user ends on Home. Without a location, the
 * user answers two dialogs and picks a place from LocationSearchDialog, which then drives the same
 * move to Login.
 */
package com.selnevan.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;

import com.selnevan.mobile.myfab5.activities.HomeActivity;
import com.selnevan.mobile.myfab5.activities.LoginActivity;
import com.selnevan.mobile.myfab5.activities.SplashActivity;
import com.selnevan.mobile.myfab5.dialogs.LocationSearchDialog;
import com.selnevan.mobile.start.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The start from the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.HostGeocoder.class)
public class StartTest {

    @Before
    public void reset() {
        Host.SERVER.reset();
    }

    private static SharedPreferences prefs() {
        return Host.app().getSharedPreferences("PREFS", 0);
    }

    @Test
    public void newUserEndsOnLoginWithThePlaceStored() {
        Host.feedLocation(42.3314, -83.0458);
        // The launcher activity is always the splash; the tests only reach later screens through
        // Host.next().
        assertTrue(Host.launch() instanceof SplashActivity);
        Activity next = Host.next();
        assertTrue(next instanceof LoginActivity);
        // On this path GENERIC_FLAG is a string extra naming the Home tag.
        assertEquals("HOME_TAG", next.getIntent().getStringExtra("GENERIC_FLAG"));
        assertTrue(prefs().getString("CURRENT_LOCATION", "").contains("Detroit"));
        assertTrue(prefs().getString("DYNAMIC_LOCATION", "").contains("Detroit"));
        // A stored width of 0 is the default, so the check proves the splash measured the screen.
        assertTrue(prefs().getInt("SCREEN_WIDTH", 0) > 0);
        assertTrue(Host.SERVER.requests().toString().contains("/signup/categories"));
    }

    @Test
    public void signedInUserEndsOnHome() {
        Host.signIn("alice");
        Host.feedLocation(42.2808, -83.7430);
        Host.launch();
        assertTrue(Host.next() instanceof HomeActivity);
    }

    @Test
    public void withoutLocationThePickedPlaceGoesOn() {
        Host.noLocation();
        Activity splash = Host.launch();
        // "turn location on?" no, then "search for a place by hand?" yes
        clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        Host.settle(() -> dialog(splash) != null && dialog(splash).getView() != null);
        LocationSearchDialog dialog = dialog(splash);
        SearchView search = dialog.getView().findViewById(R.id.location_search_view);
        // A partial name fills the list with matching places; tapping the first one stores Chicago
        // and moves on to Login.
        search.setQuery("Chic", true);
        RecyclerView list = dialog.getView().findViewById(R.id.locations);
        Host.settle(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        assertTrue(Host.next() instanceof LoginActivity);
        assertTrue(prefs().getString("CURRENT_LOCATION", "").contains("Chicago"));
    }

    /**
     * The dialog lives in the splash activity's support fragment manager, under
     * LOCATION_SEARCH_TAG.
     */
    private static LocationSearchDialog dialog(Activity activity) {
        return (LocationSearchDialog) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("LOCATION_SEARCH_TAG");
    }

    private static void clickLatestDialog(int button) {
        // Waits for an AlertDialog that is showing, so the second call can act on the dialog the
        // first answer brought up.
        Host.settle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(button).performClick();
        // The 100 ms pause gives any following dialog or fragment time to appear.
        Host.settle(100);
    }
}
