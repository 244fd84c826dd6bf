/*
 * Exercises the settings screens, reached the way a user reaches them: launch, Home's drawer, then
 * the SettingsActivity that Home asked to start. Screens are fragments in the activity's manager,
 * found by tag. Dialogs are child fragments of the home fragment. The tests fill fields and then
 * check field errors, toasts, server records and the "PREFS" shared preferences. openSettings()
 * stores its ActivityController in a static field, so a test can later recreate the same activity.
 */
package com.selnevan.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.myfab5.activities.SettingsActivity;
import com.selnevan.mobile.start.Host;

import java.util.Collections;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** Settings: opened from Home's drawer by a signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.HostGeocoder.class)
public class SettingsTest {

    @Before
    public void reset() {
        // Sign-in and location happen in openSettings(), so a test can write preferences before
        // the app starts.
        Host.SERVER.reset();
    }

    private static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE; the tests read SIGNED_IN_USER and HIDDEN_CATEGORIES from
        // this file.
        return Host.app().getSharedPreferences("PREFS", 0);
    }

    /** Signs alice in, starts the app from its launcher and taps Settings in Home's drawer. */
    private static ActivityController<SettingsActivity> controller;

    static SettingsActivity openSettings() {
        Host.signIn("alice");
        Host.feedLocation(42.2808, -83.7430);
        Host.launch();
        Activity home = Host.next();
        // Home is treated as ready once the stored signed-in user includes the test user's name.
        Host.settle(() -> prefs().getString("SIGNED_IN_USER", "").contains("alice"));
        RecyclerView drawer = home.findViewById(R.id.navigation_drawer).findViewById(R.id.recycler_view);
        // Adapter position 6 of the drawer is the Settings row; its holder exists only once that
        // row is bound.
        Host.settle(() -> drawer.findViewHolderForAdapterPosition(6) != null);
        drawer.findViewHolderForAdapterPosition(6).itemView.performClick();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below can
        // still take it.
        Host.settle(() -> shadowOf(Host.app()).peekNextStartedActivity() != null);
        // Robolectric records started intents without starting the activity, so SettingsActivity
        // is built from Home's intent, and setup() takes it through create, start and resume; each
        // call replaces the static controller.
        controller = Robolectric.buildActivity(SettingsActivity.class, shadowOf(Host.app()).getNextStartedActivity()).setup();
        SettingsActivity settings = controller.get();
        Host.settle(() -> fragment(settings, "HOME_TAG") != null && fragment(settings, "HOME_TAG").getView() != null);
        return settings;
    }

    private static Fragment fragment(SettingsActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Taps a row of the settings home and waits for the screen it opens. */
    private static Fragment tapRow(SettingsActivity settings, int row, String tag) {
        // The new screen is looked up in the activity's fragment manager; the terms and privacy
        // screens use their address as the tag.
        fragment(settings, "HOME_TAG").getView().findViewById(row).performClick();
        Host.settle(() -> fragment(settings, tag) != null && fragment(settings, tag).getView() != null);
        return fragment(settings, tag);
    }

    /**
     * Dialog rows differ from tapRow: the dialog is looked up in the home fragment's child manager
     * and cast to DialogFragment.
     */
    static DialogFragment tapDialogRow(SettingsActivity settings, int row, String tag) {
        Fragment home = fragment(settings, "HOME_TAG");
        home.getView().findViewById(row).performClick();
        Host.settle(() -> home.getChildFragmentManager().findFragmentByTag(tag) != null
                && home.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
        return (DialogFragment) home.getChildFragmentManager().findFragmentByTag(tag);
    }

    /**
     * setText fills the field directly, without key events.
     */
    private static void type(DialogFragment dialog, int field, String text) {
        ((EditText) dialog.getView().findViewById(field)).setText(text);
    }

    private static CharSequence error(DialogFragment dialog, int field) {
        // null when the field carries no error.
        return ((EditText) dialog.getView().findViewById(field)).getError();
    }

    @Test
    public void changePasswordStoresTheNewOne() {
        SettingsActivity settings = openSettings();
        DialogFragment dialog = tapDialogRow(settings, R.id.change_password, "CHANGE_PASSWORD_TAG");
        // "secret123" is the stored password of record u1, as the last check of the next test
        // confirms.
        type(dialog, R.id.old_password, "secret123");
        type(dialog, R.id.new_password, "newsecret1");
        type(dialog, R.id.confirm_new_password, "newsecret1");
        dialog.getView().findViewById(R.id.done).performClick();
        Host.settle(() -> settings.getString(R.string.update_successful).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("newsecret1", Host.SERVER.record("users", "u1").get("password").getAsString());
    }

    @Test
    public void changePasswordChecksItsFieldsBeforeSending() {
        SettingsActivity settings = openSettings();
        DialogFragment dialog = tapDialogRow(settings, R.id.change_password, "CHANGE_PASSWORD_TAG");
        // Submitting with every field empty sets the required error on all three fields.
        dialog.getView().findViewById(R.id.done).performClick();
        String required = settings.getString(R.string.error_field_required);
        assertEquals(required, String.valueOf(error(dialog, R.id.old_password)));
        assertEquals(required, String.valueOf(error(dialog, R.id.new_password)));
        assertEquals(required, String.valueOf(error(dialog, R.id.confirm_new_password)));

        type(dialog, R.id.old_password, "secret123");
        type(dialog, R.id.new_password, "newsecret1");
        // Only the confirm field gets the mismatch error and the old field keeps none; after 300
        // ms no /password/update request exists, so the check happened before anything was sent.
        type(dialog, R.id.confirm_new_password, "newsecret2");
        dialog.getView().findViewById(R.id.done).performClick();
        String mismatch = settings.getString(R.string.error_passwords_do_not_match);
        assertEquals(mismatch, String.valueOf(error(dialog, R.id.confirm_new_password)));
        assertNull(error(dialog, R.id.old_password));
        Host.settle(300);
        assertFalse(Host.SERVER.requests().toString().contains("/password/update"));

        // The new password is still "newsecret1" and the confirm field is retyped to match, so
        // only the wrong old password is left for the server to reject.
        type(dialog, R.id.old_password, "wrongpass");
        type(dialog, R.id.confirm_new_password, "newsecret1");
        dialog.getView().findViewById(R.id.done).performClick();
        Host.settle(() -> "The old password is incorrect.".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected change keeps the dialog open and leaves the stored password unchanged.
        assertTrue(dialog.isAdded());
        assertEquals("secret123", Host.SERVER.record("users", "u1").get("password").getAsString());
    }

    @Test
    public void linkAndUnlinkInstagram() {
        SettingsActivity settings = openSettings();
        DialogFragment dialog = tapDialogRow(settings, R.id.social_networks, "SOCIAL_MEDIA_TAG");
        TextView status = dialog.getView().findViewById(R.id.instagram_status);
        assertEquals(settings.getString(R.string.connect), status.getText().toString());
        dialog.getView().findViewById(R.id.instagram).performClick();
        // Instagram's sign-in page sends the web view on to the success address.
        Host.settle(() -> dialog.getChildFragmentManager().findFragmentByTag("INSTAGRAM_CONNECT_TAG") != null
                && dialog.getChildFragmentManager().findFragmentByTag("INSTAGRAM_CONNECT_TAG").getView() != null);
        // The test calls the web view's client directly with the server's success address, as if
        // the sign-in page had redirected there.
        WebView web = findWebView(dialog.getChildFragmentManager().findFragmentByTag("INSTAGRAM_CONNECT_TAG").getView());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, Host.SERVER.url() + "/instagram/connect/success");
        Host.settle(() -> settings.getString(R.string.connected).equals(status.getText().toString()));
        // A successful link is stored twice: on the server record and in the signed-in user kept
        // in preferences.
        assertNotNull(Host.SERVER.record("users", "u1").getAsJsonObject("networks").get("instagramUser"));
        assertTrue(prefs().getString("SIGNED_IN_USER", "").contains("instagramUser"));

        // A second tap on the now-connected row disconnects and resets the status to connect.
        dialog.getView().findViewById(R.id.instagram).performClick();
        Host.settle(() -> settings.getString(R.string.connect).equals(status.getText().toString()));
        assertEquals(settings.getString(R.string.success_disconnect), ShadowToast.getTextOfLatestToast());
        assertNull(Host.SERVER.record("users", "u1").getAsJsonObject("networks").get("instagramUser"));
    }

    /**
     * Depth-first: returns the first WebView in child order, or null when the tree holds none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void hiddenCategoryCanBeShownAgain() {
        Category pizza = new Category();
        pizza.setId("1");
        pizza.setName("Pizza");
        // commit() writes synchronously, so the hidden Pizza category (id "1", in the JSON form
        // from ModelHelper) is stored before the app starts.
        prefs().edit().putStringSet("HIDDEN_CATEGORIES", new HashSet<>(Collections.singleton(ModelHelper.toJson(pizza)))).commit();
        SettingsActivity settings = openSettings();
        Fragment list = tapRow(settings, R.id.hidden_categories, "HIDDEN_CATEGORIES_TAG");
        RecyclerView rows = list.getView().findViewById(R.id.recycler_view);
        Host.settle(() -> rows.getChildCount() == 1);
        assertTrue(Host.texts(settings).contains("Pizza"));
        // Removing the only row empties the stored set and shows the list's text view.
        rows.getChildAt(0).findViewById(R.id.row_button).performClick();
        Host.settle(100);
        assertTrue(prefs().getStringSet("HIDDEN_CATEGORIES", null).isEmpty());
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.text).getVisibility());
    }

    @Test
    public void aboutListsTheCreditsAndOpensOne() {
        SettingsActivity settings = openSettings();
        Fragment about = tapRow(settings, R.id.about, "ABOUT_TAG");
        RecyclerView rows = about.getView().findViewById(R.id.recycler_view);
        Host.settle(() -> rows.getChildCount() > 3);
        // Twelve credits are listed; the row at position 3 opens a browser intent with its
        // address.
        assertEquals(12, rows.getAdapter().getItemCount());
        assertTrue(Host.texts(settings).contains("Square's Retrofit"));
        rows.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent browser = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://github.com/square/retrofit", browser.getDataString());
    }

    @Test
    public void feedbackIsSentAndEmptyFeedbackIsNot() {
        SettingsActivity settings = openSettings();
        Fragment feedback = tapRow(settings, R.id.feedback, "FEEDBACK_TAG");
        EditText text = feedback.getView().findViewById(R.id.feedback);
        // Calls the fragment's menu handler as the toolbar's next action would; with empty text it
        // only sets the field error, and no feedback record exists 200 ms later.
        feedback.onOptionsItemSelected(new RoboMenuItem(R.id.next));
        assertEquals(settings.getString(R.string.error_field_required), String.valueOf(text.getError()));
        Host.settle(200);
        assertTrue(Host.SERVER.records("feedback").isEmpty());

        text.setText("More pizza places, please");
        feedback.onOptionsItemSelected(new RoboMenuItem(R.id.next));
        Host.settle(() -> settings.getString(R.string.feedback_sent).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("More pizza places, please", Host.SERVER.records("feedback").get(0).get("text").getAsString());
    }

    @Test
    public void termsAndPrivacyOpenTheirPages() {
        SettingsActivity settings = openSettings();
        // The terms screen is a WebView fragment tagged with the address it loads.
        Fragment terms = tapRow(settings, R.id.terms_of_service, "http://api.legal.example/terms");
        assertEquals("http://api.legal.example/terms", shadowOf((WebView) terms.getView()).getLastLoadedUrl());
        settings.onBackPressed();
        // Back must bring the home fragment's view back before the next row can be tapped.
        Host.settle(() -> fragment(settings, "HOME_TAG").getView() != null && fragment(settings, "HOME_TAG").isVisible());
        Fragment privacy = tapRow(settings, R.id.privacy_policy, "http://api.legal.example/privacy");
        assertEquals("http://api.legal.example/privacy", shadowOf((WebView) privacy.getView()).getLastLoadedUrl());
    }

    @Test
    public void theOpenScreenSurvivesRecreation() {
        SettingsActivity settings = openSettings();
        tapRow(settings, R.id.feedback, "FEEDBACK_TAG");
        // recreate() destroys and rebuilds the activity from saved state; the fragment then in
        // R.id.container must still be the feedback screen opened before.
        SettingsActivity again = controller.recreate().get();
        Host.settle(200);
        Fragment shown = again.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("FEEDBACK_TAG", shown.getTag());
    }
}
