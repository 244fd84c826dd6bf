/*
 * Robolectric tests that drive the app's link routing and push handling through the shared Host
 * harness and its fake server, which is reset before every test. The link tests fire view intents
 * at DeepLinkActivity or HokoActivity and compare the next started activity, reduced by describe()
 * to a sorted "Screen KEY=value" string, with an expected table. The push tests start services by
 * hand through run(), because the shadow application only records a started service and does not
 * run it. They then poll with Host.settle until prefs, topic subscriptions, server records or the
 * notification manager reach the expected state.
 */
package com.selnevan.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.selnevan.mobile.corecomponents.model.BaseModel;
import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.location.Location;
import com.selnevan.mobile.myfab5.activities.DeepLinkActivity;
import com.selnevan.mobile.myfab5.services.GcmListenerService;
import com.selnevan.mobile.myfab5.services.MF5InstanceIDListenerService;
import com.selnevan.mobile.myfab5.services.RegistrationIntentService;
import com.selnevan.mobile.start.Host;

import com.hokolinks.activity.HokoActivity;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Web and app links, registering for push and receiving pushes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.HostGeocoder.class)
public class LinksAndPushTest {

    /**
     * Base URL that every route path is appended to; web links and app links share it, so only the
     * path tells the two routers apart.
     */
    private static final String WEB = "https://www.example.com/";

    @Before
    public void reset() {
        // Clears the fake server's records and request log so that, for example, the two register
        // POSTs counted in the push test include nothing left over from an earlier test.
        Host.SERVER.reset();
    }

    @Test
    public void webLinksReachTheirScreens() {
        // Each row is a path and the expected description. Because describe() sorts extra keys,
        // the expected strings list extras in key order: "u2/followers" gives GENERIC_FLAG, then
        // INTENT_RESOLUTION, then USER. Paths the router does not match fall back to
        // SplashActivity, including the empty path, an incomplete path such as "biz/mi", and paths
        // that are too deep.
        String[][] routes = {
                {"u2", "UserActivity INTENT_RESOLUTION=PROFILE_TAG USER=u2"},
                {"u2/followers", "UserActivity GENERIC_FLAG=FOLLOWERS INTENT_RESOLUTION=FOLLOW_TAG USER=u2"},
                {"u2/following", "UserActivity GENERIC_FLAG=FOLLOWING INTENT_RESOLUTION=FOLLOW_TAG USER=u2"},
                {"u2/bucket-lists", "UserActivity CURRENT_FRAGMENT=2 INTENT_RESOLUTION=PROFILE_TAG USER=u2"},
                {"u2/bucket-lists/bl1", "BucketListActivity BUCKET_LIST=bl1"},
                {"u2/bucket-lists/bl1/item/i1", "BucketListActivity BUCKET_LIST_ITEM=i1"},
                {"u2/ann-arbor-mi/pizza", "RankingActivity CATEGORY=pizza DYNAMIC_LOCATION=@ann-arbor-mi USER=u2"},
                {"best-of/ann-arbor-mi", "HomeActivity DYNAMIC_LOCATION=@ann-arbor-mi"},
                {"best-of/ann-arbor-mi/pizza", "SearchActivity CATEGORY=pizza DYNAMIC_LOCATION=@ann-arbor-mi"},
                {"foodies/ann-arbor-mi/featured", "UserActivity CATEGORY=#Featured DYNAMIC_LOCATION=@ann-arbor-mi"},
                {"foodies/ann-arbor-mi/tacos", "UserActivity CATEGORY=#tacos DYNAMIC_LOCATION=@ann-arbor-mi"},
                {"photos/p1", "PhotoActivity GENERIC_FLAG_2=true PHOTO=p1"},
                {"biz/mi/ann-arbor/b1", "BusinessActivity BUSINESS=b1 INTENT_RESOLUTION=HOME_TAG"},
                {"biz/mi/ann-arbor/b1/photos", "BusinessActivity BUSINESS=b1 GENERIC_FLAG=true INTENT_RESOLUTION=HOME_TAG"},
                {"biz/mi/ann-arbor/b1/menu", "BusinessActivity BUSINESS=b1 INTENT_RESOLUTION=BUSINESS_MENU_VIEW_ALL_TAG"},
                {"biz/mi/ann-arbor/b1/menu/item/m1", "BusinessActivity BUSINESS=b1 INTENT_RESOLUTION=BUSINESS_MENU_TAG MENU=MF5MenuItem:m1"},
                {"biz/mi/ann-arbor/b1/brunch/menu", "BusinessActivity BUSINESS=b1 INTENT_RESOLUTION=BUSINESS_MENU_TAG MENU=MF5Menu:b1_brunch"},
                // anything else goes to the start
                {"", "SplashActivity"}, {"biz/mi", "SplashActivity"}, {"u2/x/y/z", "SplashActivity"},
                {"u2/bucket-lists/bl1/other", "SplashActivity"}, {"best-of", "SplashActivity"},
        };
        for (String[] route : routes) {
            // Each route is a fresh view intent aimed at DeepLinkActivity; the path is passed as
            // the assertion message so that a failure names the route.
            Host.start(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB + route[0]), Host.app(), DeepLinkActivity.class));
            // getNextStartedActivity removes the intent it returns, so each iteration sees only
            // the activity its own route started.
            assertEquals(route[0], route[1], describe(shadowOf(Host.app()).getNextStartedActivity()));
        }
        // a push's link and message go to the app-link handler
        Intent push = new Intent(Host.app(), DeepLinkActivity.class).putExtra("link", WEB + "user/u2").putExtra("message", "hi");
        // An intent with link and message extras but no data stands for an opened push, and the
        // handler forwards it rather than routing it itself.
        Host.start(push);
        Intent hoko = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(HokoActivity.class.getName(), hoko.getComponent().getClassName());
        // The push's link reaches the app-link handler as the intent's data, unchanged.
        assertEquals(WEB + "user/u2", hoko.getDataString());
    }

    @Test
    public void appLinksReachTheirScreens() {
        // App-link paths differ from the web ones: they use "user/", a singular "bucket-list", and
        // query parameters for location and category. The menu id also differs: here
        // "biz/b1/brunch/menu" yields MF5Menu:brunch, while the web route yields b1_brunch.
        String[][] routes = {
                {"user/u2", "UserActivity INTENT_RESOLUTION=PROFILE_TAG USER=u2"},
                {"user/u2/followers", "UserActivity GENERIC_FLAG=FOLLOWERS INTENT_RESOLUTION=FOLLOW_TAG USER=u2"},
                {"user/u2/following", "UserActivity GENERIC_FLAG=FOLLOWING INTENT_RESOLUTION=FOLLOW_TAG USER=u2"},
                {"biz/b1", "BusinessActivity BUSINESS=b1 INTENT_RESOLUTION=HOME_TAG"},
                {"biz/b1/menu/item/m1", "BusinessActivity BUSINESS=b1 INTENT_RESOLUTION=BUSINESS_MENU_TAG MENU=MF5MenuItem:m1"},
                {"biz/b1/brunch/menu", "BusinessActivity BUSINESS=b1 INTENT_RESOLUTION=BUSINESS_MENU_TAG MENU=MF5Menu:brunch"},
                {"biz/b1/menu", "BusinessActivity BUSINESS=b1 INTENT_RESOLUTION=BUSINESS_MENU_VIEW_ALL_TAG"},
                {"biz/b1/photos", "BusinessActivity BUSINESS=b1 GENERIC_FLAG=true INTENT_RESOLUTION=HOME_TAG"},
                {"user/u2/bucket-list/bl1", "BucketListActivity BUCKET_LIST=bl1"},
                {"user/u2/bucket-list/bl1/item/i1", "BucketListActivity BUCKET_LIST_ITEM=i1"},
                {"user/u2/bucket-lists", "BucketListActivity USER=u2"},
                {"discover?location=detroit-mi", "HomeActivity DYNAMIC_LOCATION=@detroit-mi"},
                {"foodies?location=detroit-mi&category=tacos", "HomeActivity CATEGORY=#tacos DYNAMIC_LOCATION=@detroit-mi"},
                {"find?location=detroit-mi&category=tacos", "HomeActivity CATEGORY=tacos DYNAMIC_LOCATION=@detroit-mi"},
                {"photo/p1", "PhotoActivity GENERIC_FLAG_2=true PHOTO=p1"},
        };
        for (String[] route : routes) {
            Host.start(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB + route[0]), Host.app(), HokoActivity.class));
            Intent started = shadowOf(Host.app()).getNextStartedActivity();
            assertEquals(route[0], route[1], describe(started));
            // Every activity started from an app link must carry FLAG_ACTIVITY_NEW_TASK; the
            // bitmask test passes whatever other flags are also set.
            assertTrue(route[0], (started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
    }

    @Test
    public void homeAndARefreshedTokenRegisterTheDeviceForPush() {
        String me = Host.signIn("alice");
        Host.feedLocation(42.2808, -83.7430);
        Host.launch();
        Host.next();
        // Home, once the user has loaded, starts the registration (among the services it starts)
        Intent[] registration = new Intent[1];
        Host.settle(() -> {
            // Each poll drains every service started since the last poll and keeps only the
            // registration intent, so services that Home starts alongside it are discarded.
            for (Intent i; (i = shadowOf(Host.app()).getNextStartedService()) != null; ) {
                registration[0] = i.getComponent().getClassName().equals(RegistrationIntentService.class.getName()) ? i : registration[0];
            }
            return registration[0] != null;
        });
        run(registration[0]);
        // The shared prefs file in which the GCM pub/sub stores topic subscriptions, keyed by
        // token, as the assertion on the token's string set shows.
        SharedPreferences topics = Host.app().getSharedPreferences("com.google.android.gms.gcm.pubsub", 0);
        // Waits for both outcomes: the sent-token flag in the app's prefs, and at least one stored
        // topic subscription.
        Host.settle(() -> prefs().contains("SENT_TOKEN_TO_SERVER") && !topics.getAll().isEmpty());
        assertTrue(prefs().getBoolean("SENT_TOKEN_TO_SERVER", false));
        JsonObject installation = Host.SERVER.records("installations").get(0);
        assertEquals(me, installation.get("userId").getAsString());
        String token = installation.get("gcmToken").getAsString();
        // Only checks that a real, non-trivial token was stored with the installation record.
        assertTrue(token.length() > 20);
        assertEquals(Set.of("/topics/global"), topics.getStringSet(token, null));
        // a new token is registered again
        run(new Intent("com.google.android.gms.iid.InstanceID").setClass(Host.app(), MF5InstanceIDListenerService.class));
        run(shadowOf(Host.app()).getNextStartedService());
        Host.settle(() -> Host.SERVER.requests().stream().filter(r -> r.startsWith("POST /v1/notifications/register/gcm")).count() == 2);
    }

    @Test
    public void pushesShowOneMessageThenTheCountAndClearWhenSwipedAway() throws Exception {
        // The first push shows its message under the "myfab5" title, and tapping it goes through
        // DeepLinkActivity to the linked screen.
        Notification first = push("bob followed you", WEB + "u2", "myfab5");
        assertEquals("bob followed you", first.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(first.contentIntent).getSavedIntent();
        assertEquals(DeepLinkActivity.class.getName(), open.getComponent().getClassName());
        Host.start(open);
        assertEquals("UserActivity INTENT_RESOLUTION=PROFILE_TAG USER=u2", describe(shadowOf(Host.app()).getNextStartedActivity()));

        // With two unread pushes, the title becomes the count and tapping opens the notifications
        // tab with no extras besides the resolution.
        Notification both = push("carol ranked tacos", WEB + "u3", "2 New notifications");
        Intent notifications = shadowOf(both.contentIntent).getSavedIntent();
        assertEquals("UserActivity INTENT_RESOLUTION=NOTIFICATIONS_TAG", describe(notifications));

        // Swiping away fires deleteIntent; send() can throw PendingIntent.CanceledException, which
        // is why the test declares throws Exception.
        both.deleteIntent.send();
        Host.settle(() -> !prefs().contains("NOTIFICATIONS"));
        // Once the stored NOTIFICATIONS pref is cleared, a new push shows a single message again
        // instead of "2 New notifications".
        push("bob ranked pizza", WEB + "u2", "myfab5");
    }

    /** Delivers a push as GCM would and returns the notification once its title is the expected one. */
    private static Notification push(String message, String link, String title) {
        // A GCM receive intent aimed straight at the listener service, carrying the message and
        // link extras that it reads.
        run(new Intent("com.google.android.c2dm.intent.RECEIVE").setClass(Host.app(), GcmListenerService.class)
                .putExtra("from", "000000000000").putExtra("message", message).putExtra("link", link));
        NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Always reads notification id 0. Waiting for the expected title, not just any
        // notification, keeps a caller from getting the previous push's notification before the
        // listener has updated it.
        Host.settle(() -> shadowOf(manager).getNotification(0) != null
                && title.equals(String.valueOf(shadowOf(manager).getNotification(0).extras.getCharSequence(Notification.EXTRA_TITLE))));
        return shadowOf(manager).getNotification(0);
    }

    /** Starts the service that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    private static void run(Intent intent) {
        try {
            // The service class is loaded from the intent's component name, and a missing class is
            // rethrown as an AssertionError so that it fails the test.
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // Runs the service's lifecycle as far as onStartCommand with flags 0 and start id 1,
            // using the given intent.
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static SharedPreferences prefs() {
        // The app's main prefs file, where it keeps SENT_TOKEN_TO_SERVER and NOTIFICATIONS.
        return Host.app().getSharedPreferences("PREFS", 0);
    }

    /** "Screen KEY=value ..." with a location as @id, a category as #name and a model as class:id. */
    private static String describe(Intent intent) {
        // Removes everything up to the last dot, so a short class name such as
        // ".myfab5.activities.UserActivity" becomes "UserActivity".
        StringBuilder out = new StringBuilder(intent.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        // Intents without extras use an empty bundle, so they describe as the bare screen name,
        // for example "SplashActivity".
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        // A TreeSet sorts the keys, so the description does not depend on the order of the
        // bundle's hash map.
        for (String key : new TreeSet<>(extras.keySet())) {
            Object value = extras.get(key);
            // Location and Category are checked before BaseModel, so their @ and # forms win for
            // any value that is also a BaseModel.
            if (value instanceof Location) {
                value = "@" + ((Location) value).getUniqueId();
            } else if (value instanceof Category) {
                value = "#" + ((Category) value).getName();
            } else if (value instanceof BaseModel) {
                BaseModel model = (BaseModel) value;
                // A null _class leaves just the id; otherwise a menu item with id m1 gives
                // "MF5MenuItem:m1".
                value = (model._class == null ? "" : model._class + ":") + model.id;
            }
            out.append(' ').append(key).append('=').append(value);
        }
        return out.toString();
    }
}
