/*
 * Robolectric tests of the way into the app: the start screen, sign-in, field and server errors,
 * password reset, sign-up with an optional picture, category choice and guest mode. login() feeds
 * a location, launches the app, takes the next activity as LoginActivity and waits until its
 * HOME_TAG fragment has a view. click() and the other helpers then press views and wait for
 * fragments by tag, because fragment changes and server replies arrive after the click returns.
 * Every test resets the fake server first. Assertions cover what the user sees (field errors,
 * toasts, fragments) and what was stored (prefs and server records).
 */
package com.selnevan.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnevan.mobile.corecomponents.instagram.WebPageFragment;
import com.selnevan.mobile.myfab5.activities.HomeActivity;
import com.selnevan.mobile.myfab5.activities.LoginActivity;
import com.selnevan.mobile.myfab5.dialogs.ResetPasswordDialog;
import com.selnevan.mobile.myfab5.fragments.CategoryChooserFragment;
import com.selnevan.mobile.myfab5.fragments.FinalizeSignUpFragment;
import com.selnevan.mobile.myfab5.fragments.SignInFragment;
import com.selnevan.mobile.myfab5.fragments.SignUpFragment;
import com.selnevan.mobile.myfab5.fragments.SignUpFragment2;
import com.selnevan.mobile.start.Host;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Sign in, sign up, guest and password reset from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.HostGeocoder.class)
public class LoginTest {

    @Before
    public void reset() {
        // Starts each test with the fake server's seeded data only, so accounts created by sign-up
        // tests, such as the "dana" account, are gone again.
        Host.SERVER.reset();
    }

    private static SharedPreferences prefs() {
        return Host.app().getSharedPreferences("PREFS", 0);
    }

    /** The app's start for a new user: the launcher, a fed location, then LoginActivity. */
    private static LoginActivity login() {
        // The location is fed before launch. login() casts the next activity to LoginActivity, so
        // it assumes the app starts signed out.
        Host.feedLocation(42.2808, -83.7430);
        Host.launch();
        LoginActivity activity = (LoginActivity) Host.next();
        // Waits for both the fragment and its view, because callers call findViewById on the view
        // straight away.
        Host.settle(() -> fragment(activity, "HOME_TAG") != null && fragment(activity, "HOME_TAG").getView() != null);
        return activity;
    }

    private static Fragment fragment(Activity activity, String tag) {
        // Looks the tag up in the support fragment manager; the result is null until a fragment
        // with that tag has been added, and again after it is removed.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Clicks a view of the activity's screen and waits for the fragment under tag to show. */
    private static View click(Activity activity, int id, String tag) {
        activity.findViewById(id).performClick();
        // The click only queues the change, so the test polls until the fragment under the tag
        // exists and has its view.
        Host.settle(() -> fragment(activity, tag) != null && fragment(activity, tag).getView() != null);
        return fragment(activity, tag).getView();
    }

    private static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static CharSequence error(View screen, int id) {
        // Null when no error is set, which is what the settle conditions below test for.
        return ((EditText) screen.findViewById(id)).getError();
    }

    @Test
    public void theStartScreenLeadsToEachWayInAndTheTerms() {
        LoginActivity activity = login();
        click(activity, R.id.login, "SIGN_IN_TAG");
        assertTrue(fragment(activity, "SIGN_IN_TAG") instanceof SignInFragment);
        // Back pops the sign-in fragment, and the wait for null confirms the return to the start
        // screen.
        activity.onBackPressed();
        Host.settle(() -> fragment(activity, "SIGN_IN_TAG") == null);
        click(activity, R.id.sign_up, "SIGN_UP_BEGIN_TAG");
        assertTrue(fragment(activity, "SIGN_UP_BEGIN_TAG") instanceof SignUpFragment);
        View form = click(activity, R.id.email, "SIGN_UP_FINALIZE_TAG");
        TextView agreement = form.findViewById(R.id.agreement);
        ClickableSpan[] spans = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        // The agreement text has exactly two links: the first opens the terms page and the second
        // the privacy page, each as a WebPageFragment tagged with its URL.
        assertEquals(2, spans.length);
        spans[0].onClick(agreement);
        Host.settle(() -> fragment(activity, "http://api.service.example/terms") instanceof WebPageFragment);
        activity.onBackPressed();
        Host.settle(() -> fragment(activity, "SIGN_UP_FINALIZE_TAG") != null);
        spans[1].onClick(agreement);
        Host.settle(() -> fragment(activity, "http://api.service.example/privacy") instanceof WebPageFragment);
    }

    @Test
    public void aKnownAccountSignsInAndLandsOnHome() {
        LoginActivity activity = login();
        View form = click(activity, R.id.login, "SIGN_IN_TAG");
        type(form, R.id.email, "alice@example.com");
        type(form, R.id.password, "secret123");
        form.findViewById(R.id.login).performClick();
        // Host.next() must be HomeActivity, which proves the sign-in succeeded before the stored
        // values are checked.
        assertTrue(Host.next() instanceof HomeActivity);
        assertTrue(prefs().getBoolean("USER_LOGGED_IN", false));
        assertEquals("u1", prefs().getString("USER_ID", null));
        // The session token and access key kept in prefs must match records the fake server
        // created, and the session must belong to u1.
        JsonObject session = Host.SERVER.record("sessions", prefs().getString("SESSION_TOKEN", null));
        assertEquals("u1", session.get("userId").getAsString());
        assertNotNull(Host.SERVER.record("accessKeys", prefs().getString("MF5_ACCESS_KEY", null)));
    }

    @Test
    public void anEmptyFieldOrAWrongPasswordShowsTheErrorAndStays() {
        LoginActivity activity = login();
        View form = click(activity, R.id.login, "SIGN_IN_TAG");
        type(form, R.id.password, "secret123");
        form.findViewById(R.id.login).performClick();
        // The required-field check runs before any request, so the error is there at once without
        // waiting.
        assertEquals(activity.getString(R.string.error_field_required), error(form, R.id.email));
        type(form, R.id.email, "alice@example.com");
        type(form, R.id.password, "wrong");
        form.findViewById(R.id.login).performClick();
        // The wrong-password error comes from the server's reply, so the test waits for it to be
        // set.
        Host.settle(() -> error(form, R.id.password) != null);
        assertEquals("The email or password is incorrect.", error(form, R.id.password).toString());
        // Waits for a while so that any late navigation would have happened, then checks that no
        // activity started and no login was stored.
        Host.settle(300);
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
        assertFalse(prefs().getBoolean("USER_LOGGED_IN", false));
    }

    @Test
    public void aPasswordResetIsAskedForAndAnEmptyOrUnknownEmailRefused() {
        LoginActivity activity = login();
        View form = click(activity, R.id.login, "SIGN_IN_TAG");
        form.findViewById(R.id.forgot_password).performClick();
        Host.settle(() -> dialog(activity) != null && dialog(activity).getView() != null);
        View dialog = dialog(activity).getView();
        dialog.findViewById(R.id.button).performClick();
        // An empty email fails locally with a field error, while an unknown email reaches the
        // server, ends in a toast, and leaves the dialog open.
        assertEquals(activity.getString(R.string.error_field_required), error(dialog, R.id.email));
        type(dialog, R.id.email, "nobody@example.com");
        dialog.findViewById(R.id.button).performClick();
        Host.settle(() -> "No account uses that email address.".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(dialog(activity));
        type(dialog, R.id.email, "bob@example.com");
        dialog.findViewById(R.id.button).performClick();
        // A known email dismisses the dialog, and the server stores a reset record for that
        // account's user, u2.
        Host.settle(() -> dialog(activity) == null);
        assertEquals(activity.getString(R.string.update_successful), ShadowToast.getTextOfLatestToast());
        assertEquals("u2", Host.SERVER.records("passwordResets").get(0).get("userId").getAsString());
    }

    private static ResetPasswordDialog dialog(LoginActivity activity) {
        // The reset dialog is a child of the sign-in fragment, so it has to be looked up in that
        // fragment's child manager and not the activity's.
        return (ResetPasswordDialog) fragment(activity, "SIGN_IN_TAG").getChildFragmentManager().findFragmentByTag("RESET_PASSWORD_TAG");
    }

    /** Fills the sign-up form from the start screen and sends it; returns the form. */
    private static View signUp(LoginActivity activity, String userName, boolean withPicture) {
        click(activity, R.id.sign_up, "SIGN_UP_BEGIN_TAG");
        View form = click(activity, R.id.email, "SIGN_UP_FINALIZE_TAG");
        if (withPicture) {
            // the picker lists the device's recent images after its three options and a separator
            form.findViewById(R.id.profile_picture).performClick();
            Fragment finalize = fragment(activity, "SIGN_UP_FINALIZE_TAG");
            Host.settle(() -> picker(finalize) != null && picker(finalize).getView() != null);
            RecyclerView images = picker(finalize).getView().findViewById(R.id.recycler_view);
            // Waits for more than four rows, so that the row at index 4, the first image, is bound
            // before it is clicked.
            Host.settle(() -> images.getChildCount() > 4);
            images.getChildAt(4).findViewById(R.id.photo).performClick();
            // The picker removes itself once an image is chosen; waiting for that makes sure the
            // picture is set before the form is filled.
            Host.settle(() -> picker(finalize) == null);
        }
        type(form, R.id.first_name, "Dana");
        type(form, R.id.last_name, "Dean");
        type(form, R.id.user_name, userName);
        type(form, R.id.email, "dana@example.com");
        type(form, R.id.password, "dana12345");
        ((CheckBox) form.findViewById(R.id.checkbox)).setChecked(true);
        form.findViewById(R.id.done).performClick();
        return form;
    }

    private static Fragment picker(Fragment finalize) {
        return finalize.getChildFragmentManager().findFragmentByTag("PICK_PICTURE");
    }

    /** The device's media store, holding one picture. */
    public static class DeviceImages extends ContentProvider {
        /**
         * Static so the test can set the file before Robolectric creates the provider; it must be
         * set before any query.
         */
        static File picture;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns one row holding the picture's path in the DATA column, whatever URI,
            // projection or selection is asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picture.getAbsolutePath()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider started; the write methods below change
            // nothing.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aNewAccountIsCreatedSignedInAndGetsItsPicture() throws Exception {
        DeviceImages.picture = new File(Host.app().getCacheDir(), "beach.jpg");
        // Writes a blank 300×300 RGB JPEG into the cache dir, so the picker has a real file to
        // load and upload.
        ImageIO.write(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB), "jpg", DeviceImages.picture);
        // Registered under the "media" authority, so the app's MediaStore queries reach
        // DeviceImages.
        Robolectric.setupContentProvider(DeviceImages.class, "media");
        LoginActivity activity = login();
        signUp(activity, "dana", true);
        Host.settle(() -> fragment(activity, "SIGN_UP_COMPLETE_TAG") instanceof CategoryChooserFragment);
        // The picture is uploaded after the account is created, so the test waits separately for
        // the profilePicture field.
        Host.settle(() -> Host.SERVER.findUserByName("dana").has("profilePicture"));
        JsonObject dana = Host.SERVER.findUserByName("dana");
        assertTrue(Host.SERVER.requests().contains("POST /v1/users/" + dana.get("id").getAsString() + "/upload-profile-picture"));
        assertEquals("dana@example.com", dana.getAsJsonObject("privateInfo").get("email").getAsString());
        assertTrue(prefs().getBoolean("USER_LOGGED_IN", false));
        assertEquals(dana.get("id").getAsString(), prefs().getString("USER_ID", null));
        assertNotNull(Host.SERVER.record("accessKeys", prefs().getString("MF5_ACCESS_KEY", null)));
    }

    @Test
    public void aTakenUserNameOrABadEmailIsRefused() {
        LoginActivity activity = login();
        // The user name "alice" already exists on the server, so the server refuses the sign-up,
        // shows a toast, and creates no account.
        View form = signUp(activity, "alice", false);
        Host.settle(() -> "That user name is already taken.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(fragment(activity, "SIGN_UP_FINALIZE_TAG").isVisible());
        assertNull(Host.SERVER.findUserByEmail("dana@example.com"));
        type(form, R.id.email, "dana.example.com");
        // A malformed email is caught locally, so the error is checked right after the click
        // without waiting.
        form.findViewById(R.id.done).performClick();
        assertEquals(activity.getString(R.string.error_invalid_email), error(form, R.id.email));
    }

    @Test
    public void theChosenCategoriesAreSavedThenHome() {
        LoginActivity activity = login();
        signUp(activity, "dana", false);
        Host.settle(() -> fragment(activity, "SIGN_UP_COMPLETE_TAG") != null && fragment(activity, "SIGN_UP_COMPLETE_TAG").getView() != null);
        View chooser = fragment(activity, "SIGN_UP_COMPLETE_TAG").getView();
        ViewGroup categories = chooser.findViewById(R.id.suggested_categories);
        Host.settle(() -> categories.getChildCount() > 0);
        for (int i = 0; i < categories.getChildCount(); i++) {
            TextView toggle = (TextView) categories.getChildAt(i);
            // matches() needs the whole label to match, so only the exact "Sushi" and "Tacos"
            // toggles are clicked.
            if (toggle.getText().toString().matches("Sushi|Tacos")) {
                toggle.performClick();
            }
        }
        TextView skip = chooser.findViewById(R.id.skipped_categories);
        // After categories are picked, the skip control reads "done" and saves them instead of
        // skipping.
        assertEquals(activity.getString(R.string.done), skip.getText().toString());
        skip.performClick();
        assertTrue(Host.next() instanceof HomeActivity);
        assertEquals(activity.getString(R.string.preference_saved), ShadowToast.getTextOfLatestToast());
        // The saved ids are in this order, as the fake server stores them for the two chosen
        // categories.
        assertEquals("[\"3\",\"5\"]", Host.SERVER.findUserByName("dana").get("favoriteCategoryIds").toString());
    }

    @Test
    public void aGuestSkipsToHomeAndIsOfferedSignUp() {
        LoginActivity activity = login();
        View chooser = click(activity, R.id.continue_as_guest, "SIGN_UP_COMPLETE_TAG");
        chooser.findViewById(R.id.skipped_categories).performClick();
        HomeActivity home = (HomeActivity) Host.next();
        // A guest reaches Home without a logged-in flag.
        assertFalse(prefs().getBoolean("USER_LOGGED_IN", false));
        // The default "" keeps contains() from failing while the pref is still unset; the test
        // waits until the stored user names a guest.
        Host.settle(() -> prefs().getString("SIGNED_IN_USER", "").contains("Guest"));
        // Menu item 1 shows SignUpFragment2 for a guest, and its sign-up button starts
        // LoginActivity again.
        home.onItemSelected(1);
        Host.settle(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SignUpFragment2);
        home.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.sign_up).performClick();
        LoginActivity again = (LoginActivity) Host.next();
        // The GENERIC_FLAG extra tells the new LoginActivity to open directly at the sign-up
        // fragment, which the next line waits for.
        assertEquals("SIGN_UP_BEGIN_TAG", again.getIntent().getStringExtra("GENERIC_FLAG"));
        Host.settle(() -> fragment(again, "SIGN_UP_BEGIN_TAG") instanceof SignUpFragment);
    }
}
