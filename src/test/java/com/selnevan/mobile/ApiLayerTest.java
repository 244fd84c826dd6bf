/*
 * Exercises the app's API and model layer against Host.SERVER without any screen. It covers the
 * bound service's session handling, its location broadcasts and the searcher's three kinds of
 * search. Each test starts from a server reset and drives work through Host.userApi(), ApiService
 * or AlgoliaSearcher. It then polls with Host.settle until the app's threads have produced the
 * expected state.
 */
package com.selnevan.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;

import com.selnevan.mobile.corecomponents.customcomponents.AlgoliaSearcher;
import com.selnevan.mobile.corecomponents.customcomponents.SearchStateListener;
import com.selnevan.mobile.corecomponents.fragments.ApiService;
import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.response.SessionResponse;
import com.selnevan.mobile.myfab5.services.UserApi;
import com.selnevan.mobile.start.Host;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rx.Observer;

/** The model and API layer on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.HostGeocoder.class)
public class ApiLayerTest {

    @Before
    public void reset() {
        // Clears whatever earlier tests stored on the server.
        Host.SERVER.reset();
    }

    private static SharedPreferences prefs() {
        return Host.app().getSharedPreferences("PREFS", 0);
    }

    @Test
    public void theServiceKeepsASessionAndLaterRequestsCarryIt() {
        String alice = Host.signIn("alice");
        // Dropping the token leaves the service with only the access key, so it has to create a
        // new session; the wait ends when it stores the new token.
        prefs().edit().remove("SESSION_TOKEN").commit();
        Host.userApi();
        Host.settle(() -> prefs().contains("SESSION_TOKEN"));
        String token = prefs().getString("SESSION_TOKEN", null);
        // the Access-Token header bound the new session to alice
        assertEquals(alice, Host.SERVER.record("sessions", token).get("userId").getAsString());
        // a later request carries the Session header: the server answers with the same session
        SessionResponse again = ApiService.getSession().toBlocking().first();
        assertEquals(token, again.getSession().getSessionToken());
        assertEquals(alice, again.getSession().getUser().getId());
    }

    @Test
    public void aFedLocationReachesTheBroadcastAndTheService() {
        List<Location> received = new ArrayList<>();
        // Registered before any fix so that no broadcast is missed; the list gathers every
        // location sent.
        Host.app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getParcelableExtra("CURRENT_LOCATION"));
            }
        }, new IntentFilter("LOCATION_UPDATE"));
        Host.feedLocation(42.2808, -83.7430);
        Host.userApi();
        // A short settle lets the service handle the first fix before the second arrives, so the
        // test sees a change rather than a first value.
        Host.settle(200);
        Host.feedLocation(41.8781, -87.6298);
        // Exact double comparison works because the coordinate is passed along unchanged. Waiting
        // on the last entry ignores the earlier Ann Arbor broadcast.
        Host.settle(() -> !received.isEmpty() && received.get(received.size() - 1).getLatitude() == 41.8781);
        // The service's static current location must agree with the last broadcast.
        assertEquals(41.8781, UserApi.getCurrentLocation().getLatitude(), 1e-6);
        assertEquals(-87.6298, UserApi.getCurrentLocation().getLongitude(), 1e-6);
    }

    @Test
    public void searchesReturnTheServersPlacesAndSignal() {
        Signals signals = new Signals();
        AlgoliaSearcher searcher = new AlgoliaSearcher(signals);
        searcher.searchLocations("Chic");
        // Signals accumulate over the whole test, so each search waits on a different signal
        // value; a repeated value would already be satisfied by the earlier search.
        Host.settle(() -> signals.received.contains(23));
        assertEquals("Chicago", searcher.getLocationResponse().getLocations().get(0).getName());

        searcher.searchBusinesses("Sushi", 42.2808, -83.7430);
        Host.settle(() -> signals.received.contains(21));
        assertEquals("Sushi Ko", searcher.getBusinessResponse().getBusinesses().get(0).getName());

        searcher.searchAll("Pizza", 42.2808, -83.7430);
        Host.settle(() -> signals.received.contains(20));
        List<String> names = new ArrayList<>();
        // Businesses and categories are merged into one name list, so the checks pass whichever
        // part carries each name.
        for (Business business : searcher.getSearchResponse().getBusinesses()) {
            names.add(business.getName());
        }
        for (Category category : searcher.getSearchResponse().getCategories()) {
            names.add(category.getName());
        }
        assertTrue(names.toString(), names.contains("Slice House") && names.contains("Pizza"));
        assertTrue(names.toString(), !names.contains("Taco Loco"));
    }

    /** A search screen as AlgoliaSearcher wants one: a listener that is also an Observer. */
    static class Signals implements SearchStateListener, Observer<Integer> {
        /**
         * Filled from both callbacks. Errors are dropped, so a failed search shows only as a
         * settle timeout.
         */
        final List<Integer> received = new ArrayList<>();

        @Override
        public void onSearchStateChanged(int signal) {
            received.add(signal);
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(Integer signal) {
            // Observer emissions take the same path as listener calls.
            onSearchStateChanged(signal);
        }
    }
}
