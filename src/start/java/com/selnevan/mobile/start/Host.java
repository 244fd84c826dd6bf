/*
 * Sets up the host side of a Robolectric run for the app and its tests. Loading the class starts
 * one server and points the app's endpoint properties at it. Static helpers then seed a signed-in
 * session, feed location fixes, start activities and wait for the app. start is the single way
 * activities are built: it first grants the manifest's permissions, swaps in a media store that
 * answers file scans and registers the app's bound service, so every activity sees the same
 * prepared device. settle is how everything waits: it alternates idling the main looper with real
 * sleeps, so background threads and the looper's clock both move.
 */
package com.selnevan.mobile.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnevan.mobile.myfab5.services.UserApi;
import com.selnevan.mobile.standin.StandInServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * The host's part of a run under Robolectric, shared by the start and the tests: the stand-in server on
 * 127.0.0.1 with the app's endpoints pointed at it, a device location fed to the platform, the platform's
 * geocoder, starting activities as the system would and letting the main looper and the app's threads
 * settle.
 */
public final class Host {
    /** One stand-in server for the JVM; the app reads its endpoints once, when its classes load. */
    public static final StandInServer SERVER = startServer();

    /**
     * Cache for userApi(): the Application the service was built for. It is compared by identity,
     * so a new Application (one per test under Robolectric) makes the next call rebuild the
     * service and register its binder again.
     */
    private static Application userApiApp;
    private static UserApi userApi;

    private Host() {
    }

    /**
     * Runs once, from SERVER's initialiser. The properties are set before it returns, so they
     * reach the app only if Host is loaded before the app's classes read them. The photo endpoint
     * gets a /v1 suffix; the other two point at the server's root.
     */
    private static StandInServer startServer() {
        StandInServer server = new StandInServer();
        server.start(0);
        System.setProperty("api.photoapp.url", server.url() + "/v1");
        System.setProperty("api.foodapp.url", server.url());
        System.setProperty("api.algolia.url", server.url());
        return server;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores what signing in through the app stores for a seeded user; returns the user's id. */
    public static String signIn(String userName) {
        // The server's session JSON supplies the user id, the session token (its id) and the
        // access token written below.
        com.google.gson.JsonObject session = SERVER.signIn(userName);
        String userId = session.get("userId").getAsString();
        // Mode 0 is the private mode. commit() writes synchronously, so the keys are in place
        // before the next call starts an activity or the service.
        app().getSharedPreferences("PREFS", 0).edit()
                .putBoolean("USER_LOGGED_IN", true)
                .putString("USER_ID", userId)
                .putString("SESSION_TOKEN", session.get("id").getAsString())
                .putString("MF5_ACCESS_KEY", session.get("accessToken").getAsString())
                .commit();
        return userId;
    }

    /** Feeds a device fix to the platform's location providers. */
    public static void feedLocation(double latitude, double longitude) {
        LocationManager manager = (LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE);
        // Location and both providers are enabled before any fix is sent, which also undoes an
        // earlier noLocation().
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Both providers get the same fix, so a listener on either one sees the coordinates.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setAccuracy(10f);
            // Wall-clock and elapsed-realtime stamps of now make the fix read as fresh to code
            // that checks its age; accuracy is a fixed 10 m.
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
            shadowOf(manager).simulateLocation(location);
        }
    }

    /** Turns the device's location off, as a user without a fix would have it. */
    public static void noLocation() {
        LocationManager manager = (LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE);
        // Only the two providers are turned off; the location-enabled flag set by feedLocation
        // stays as it was.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    }

    /**
     * Runs the main looper until the condition holds, giving the app's threads time and moving the
     * looper's clock on as real time passes; fails after 15 s.
     */
    public static void settle(BooleanSupplier condition) {
        // The deadline is in wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Each round moves the looper clock 20 ms and runs what became due, then checks the
            // condition. A condition that is already true still costs one round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not settle in 15 s");
            }
            // The real sleep lets the app's own threads progress between rounds; together with
            // idleFor, it keeps the looper clock roughly in step with real time.
            sleep(20);
        }
    }

    /** Runs the main looper for a while, for work that shows nothing to wait for. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // This is a do-while, so even settle(0) runs one 20 ms round. Example: settle(100) runs
        // about five rounds, then the final idle() runs anything due at the clock's new time.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of throwing, so the settle loops keep going
            // until their own deadline.
            Thread.currentThread().interrupt();
        }
    }

    /** Starts the activity that the manifest names as the launcher. */
    public static Activity launch() {
        // start() reads the intent's component, so this relies on the package manager returning a
        // launch intent with an explicit component.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    /** The app's own bound service, created as the system would on the first bind of this run. */
    public static UserApi userApi() {
        // The first call in each test builds and creates the service and calls onBind once. It
        // registers the returned binder, so later bindService calls for UserApi receive that same
        // binder.
        if (userApiApp != app()) {
            userApiApp = app();
            userApi = Robolectric.buildService(UserApi.class).create().get();
            IBinder binder = userApi.onBind(new Intent(app(), UserApi.class));
            shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), UserApi.class), binder);
        }
        return userApi;
    }

    /**
     * Grants the permissions the manifest requests, as the system does at install for the app's target
     * (below 23, no runtime permissions).
     */
    private static void grantRequestedPermissions() {
        try {
            // Grants exactly the requestedPermissions array from the app's own package info.
            shadowOf(app()).grantPermissions(app().getPackageManager()
                    .getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            // Failing to resolve the app's own package is reported as a test failure.
            throw new AssertionError(e);
        }
    }

    /** The device's media store: Robolectric's, with the file scan it lacks, unless a run put its own. */
    private static void mediaStore() {
        ContentProvider store = ShadowContentResolver.getProvider(MediaStore.AUTHORITY_URI);
        // Only Robolectric's fake is wrapped. Once wrapped, the registered provider is a
        // HostMediaStore, so repeated start() calls never wrap twice. A provider that a run
        // registered itself is left alone.
        if (store instanceof FakeMediaProvider) {
            ProviderInfo info = new ProviderInfo();
            info.authority = MediaStore.AUTHORITY;
            HostMediaStore host = new HostMediaStore(store);
            // attachInfo gives the wrapper its authority before it is registered under that same
            // authority, where it replaces the fake in the resolver.
            host.attachInfo(app(), info);
            ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, host);
        }
    }

    /** Starts an activity from an intent, as the system would, up to resumed and visible. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        // Order matters: permissions, the media store and the service registration are all in
        // place before the activity's create runs, so whatever it does from onCreate onward finds
        // them ready.
        grantRequestedPermissions();
        mediaStore();
        userApi();
        try {
            // The class named by the intent's component is loaded and built with the intent.
            // setup() drives it through create, start, resume and visible before it is returned.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the app to start another activity and starts it. */
    public static Activity next() {
        // peek leaves the intent queued while waiting; getNextStartedActivity then consumes it, so
        // the next call to next() waits for a later start.
        settle(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return start(shadowOf(app()).getNextStartedActivity());
    }

    /** The texts the activity's window shows, top to bottom. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    /**
     * Walks depth-first in child-index order. A view that is not VISIBLE hides its whole subtree,
     * and empty texts are skipped.
     */
    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * The device's media store: Robolectric's, and the scan of a file, which the platform asks for a
     * camera's output file (by its path) when the app targets below 30. The file is indexed where it
     * is, so the URI that comes back is the file's own.
     */
    public static class HostMediaStore extends ContentProvider {
        /**
         * The wrapped provider; every method except the scan passes through to it unchanged.
         */
        private final ContentProvider store;

        HostMediaStore(ContentProvider store) {
            this.store = store;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Any method other than scan_file goes to the wrapped store.
            if (!"scan_file".equals(method)) {
                return store.call(method, arg, extras);
            }
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Nothing to set up here: the wrapped store already exists.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return store.query(uri, projection, selection, args, order);
        }

        @Override
        public String getType(Uri uri) {
            return store.getType(uri);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return store.insert(uri, values);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return store.delete(uri, selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return store.update(uri, values, selection, args);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return store.openFile(uri, mode);
        }
    }

    /**
     * The platform geocoder of this host: names a fix after the nearest of the places it knows, as a
     * device's geocoding service would.
     */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        /**
         * Each row holds name, region, latitude and longitude; distances are taken in plain
         * degrees.
         */
        private static final Object[][] PLACES = {
                {"Ann Arbor", "Michigan", 42.2808, -83.7430},
                {"Detroit", "Michigan", 42.3314, -83.0458},
                {"Chicago", "Illinois", 41.8781, -87.6298},
        };

        @Implementation
        protected static boolean isPresent() {
            // Reports a geocoder as present, so code that checks first goes on to call
            // getFromLocation.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Object[] best = null;
            double bestDistance = Double.MAX_VALUE;
            for (Object[] place : PLACES) {
                // Straight-line distance in degrees, ignoring the earth's curvature and the
                // shrinking of longitude degrees away from the equator.
                double d = Math.hypot((Double) place[2] - latitude, (Double) place[3] - longitude);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = place;
                }
            }
            // Nothing within 1 degree gives an empty list. Example: a fix at 41.0, -85.0 is about
            // 1.79 from Ann Arbor, 2.36 from Detroit and 2.77 from Chicago, so nothing is
            // returned. A fix at 42.2808, -83.7430 is 0 from Ann Arbor.
            if (best == null || bestDistance > 1.0) {
                return Collections.emptyList();
            }
            // Returns at most one address whatever maxResults asks. The address carries the
            // queried coordinates, not the place's own.
            Address address = new Address(Locale.US);
            address.setLocality((String) best[0]);
            address.setAdminArea((String) best[1]);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return Collections.singletonList(address);
        }
    }
}
