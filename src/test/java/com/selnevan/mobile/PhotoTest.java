/*
 * Drives PhotoActivity, the photo pager, under Robolectric against Host.SERVER, which is reset
 * before each test. Photos reach the viewer three ways: Home's openPhotos with a list fetched
 * through ApiService, an ACTION_VIEW intent carrying a photo id, and a tap in a bucket list plan's
 * business photo grid. Helpers read the fragment the ViewPager shows for its current item, its
 * PHOTO argument and texts, and find or tap views by exact text. Other tests open the picture
 * picker over the profile edit dialog and check that the chosen image is uploaded as the profile
 * picture of user u1.
 */
package com.selnevan.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnevan.mobile.corecomponents.fragments.ApiService;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketListItem;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.myfab5.activities.BucketListActivity;
import com.selnevan.mobile.myfab5.activities.DeepLinkActivity;
import com.selnevan.mobile.myfab5.activities.PhotoActivity;
import com.selnevan.mobile.myfab5.base.BaseActivity;
import com.selnevan.mobile.start.Host;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Photos: the full-screen viewer opened from a photo strip, by id, and the pickers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.HostGeocoder.class)
public class PhotoTest {

    @Before
    public void reset() {
        // Starts each test from the same server data; delete and flag tests read records that
        // earlier tests could otherwise change.
        Host.SERVER.reset();
    }

    /** Alice signed in, on Home as the launcher brings her there. */
    static BaseActivity home() {
        Host.signIn("alice");
        // A location is fed before launch, and the next started activity is taken to be Home.
        Host.feedLocation(42.2808, -83.7430);
        Host.launch();
        BaseActivity home = (BaseActivity) Host.next();
        // Waits until the stored SIGNED_IN_USER names alice, meaning Home has finished loading the
        // user.
        Host.settle(() -> Host.app().getSharedPreferences("PREFS", 0).getString("SIGNED_IN_USER", "").contains("alice"));
        return home;
    }

    /** A photo strip's tap: Home opens the viewer on the strip's photos. */
    private static PhotoActivity openPhotos(BaseActivity home, int index, ArrayList<Photo> photos) {
        // Calls Home's strip handler directly; the next started activity is the viewer it opens.
        home.openPhotos(index, photos);
        PhotoActivity viewer = (PhotoActivity) Host.next();
        Host.settle(() -> shown(viewer) != null && shown(viewer).getView() != null);
        return viewer;
    }

    private static ArrayList<Photo> photosOf(String userId) {
        // Fetches synchronously: toBlocking().first() waits for the observable's first emission,
        // so the test holds the same list the server gives; the empty map asks with no query
        // options.
        return ApiService.getProfilePhotos(userId, new HashMap<>()).toBlocking().first().getPhotos();
    }

    private static Fragment shown(PhotoActivity viewer) {
        ViewPager pager = viewer.findViewById(R.id.pager);
        // Returns null until the adapter exists and has pages, so wait conditions can call this
        // before the pager is ready.
        if (pager.getAdapter() == null || pager.getAdapter().getCount() == 0) {
            return null;
        }
        // Asks the adapter for the current item's object, which is cast to the page's Fragment.
        return (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    private static String shownId(PhotoActivity viewer) {
        // The page's photo is the Photo passed in its PHOTO argument.
        return ((Photo) shown(viewer).getArguments().getParcelable("PHOTO")).getId();
    }

    private static String shownText(PhotoActivity viewer, int id) {
        return ((TextView) shown(viewer).getView().findViewById(id)).getText().toString();
    }

    /** Clicks the view that shows the text, or the nearest parent that takes clicks. */
    static void tap(View root, String text) {
        // Walks up from the matching view until one has a click listener, such as a row wrapping
        // its label; if no view has the text, find returns null and this throws.
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static View find(View root, String text) {
        // Matches the whole text exactly, and returns the first match in depth-first order, or
        // null.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pageThroughAStripsPhotos() {
        BaseActivity home = home();
        ArrayList<Photo> photos = photosOf("u1");
        // Opens on index 1 of three photos, so the counter reads 2 of 3.
        PhotoActivity viewer = openPhotos(home, 1, photos);
        assertEquals(photos.get(1).getId(), shownId(viewer));
        assertEquals("2 " + viewer.getString(R.string.of) + " 3", shownText(viewer, R.id.view_details));
        assertEquals(photos.get(1).getBusiness().getName(), shownText(viewer, R.id.business_name));
        // alice's own photo, not one from Instagram
        assertEquals(View.GONE, shown(viewer).getView().findViewById(R.id.image_source).getVisibility());

        ((ViewPager) viewer.findViewById(R.id.pager)).setCurrentItem(2);
        // Setting the pager to item 2 must show the third photo, counted 3 of 3.
        Host.settle(() -> shownId(viewer).equals(photos.get(2).getId()));
        assertEquals("3 " + viewer.getString(R.string.of) + " 3", shownText(viewer, R.id.view_details));
        // Waits until the viewer has asked for the user's bucket lists.
        Host.settle(() -> Host.SERVER.requests().toString().contains("/my/bucket-lists"));
        assertTrue(Host.SERVER.requests().toString().contains("/my/bucket-lists"));
    }

    /** What a link to photos/{id} resolves to, opened by alice. */
    private static PhotoActivity openLinked(String id) {
        Host.signIn("alice");
        Intent link = new Intent(Host.app(), PhotoActivity.class).setAction(Intent.ACTION_VIEW);
        // GENERIC_FLAG_2 and a PHOTO id given as a String, with no Photo object, make the viewer
        // load the photo by id.
        link.putExtra("GENERIC_FLAG_2", true);
        link.putExtra("PHOTO", id);
        PhotoActivity viewer = (PhotoActivity) Host.start(link);
        Host.settle(() -> shown(viewer) != null && shown(viewer).getView() != null);
        return viewer;
    }

    @Test
    public void openOnePhotoById() {
        PhotoActivity viewer = openLinked("p2");
        assertEquals("p2", shownId(viewer));
        assertEquals(View.GONE, viewer.findViewById(R.id.progress_bar).getVisibility());
        // The caption loaded for p2 is shown.
        assertTrue(Host.texts(viewer).contains("Pepperoni night"));
        // its shared link opens it again
        shadowOf(viewer).clickMenuItem(R.id.share);
        Intent share = shadowOf(Host.app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Feeds the shared text back as a VIEW URI to DeepLinkActivity, which must start
        // PhotoActivity on the same id.
        Host.start(new Intent(Intent.ACTION_VIEW, Uri.parse(share.getStringExtra(Intent.EXTRA_TEXT)), Host.app(), DeepLinkActivity.class));
        Intent opened = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("p2", opened.getStringExtra("PHOTO"));
        // turned, the screen keeps its photo and shows no loading
        ActivityController<PhotoActivity> turned = Robolectric.buildActivity(PhotoActivity.class, viewer.getIntent()).setup();
        Host.settle(() -> shown(turned.get()) != null);
        PhotoActivity again = turned.recreate().get();
        Host.settle(() -> shown(again) != null && shown(again).getView() != null);
        assertEquals("p2", shownId(again));
        assertEquals(View.GONE, again.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void aPhotoFromInstagramSaysSoAndOpensTheAccount() {
        JsonObject bob = Host.SERVER.record("users", "u2");
        JsonObject account = new JsonObject();
        account.addProperty("userName", "bob.bakes");
        // Gives user u2 an Instagram account under networks, then stores the record back.
        bob.getAsJsonObject("networks").add("instagramUser", account);
        Host.SERVER.put("users", bob);
        JsonObject photo = Host.SERVER.record("photos", "p2");
        // Marks p2 as from Instagram.
        photo.addProperty("instagram", true);
        Host.SERVER.put("photos", photo);
        PhotoActivity viewer = openLinked("p2");
        TextView source = shown(viewer).getView().findViewById(R.id.image_source);
        assertTrue(source.isShown());
        assertEquals("via Instagram", source.getText().toString());
        // For an Instagram photo the shown user name is the Instagram account name.
        assertEquals("bob.bakes", shownText(viewer, R.id.user_name));
        source.performClick();
        Intent asked = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, asked.getAction());
        // Tapping the source opens the account through an instagram.com /_u/ link.
        assertEquals("http://instagram.com/_u/bob.bakes", asked.getDataString());
    }

    @Test
    public void addTheShownBusinessToABucketList() {
        BaseActivity home = home();
        ArrayList<Photo> photos = photosOf("u1");
        PhotoActivity viewer = openPhotos(home, 0, photos);
        // Waits until the viewer has loaded bucket lists before the add menu is used.
        Host.settle(() -> viewer.getBucketLists() != null && !viewer.getBucketLists().isEmpty());
        shadowOf(viewer).clickMenuItem(R.id.add);
        // Waits for the bucket list dialog to show the Date night row.
        Host.settle(() -> dialog(viewer) != null && dialog(viewer).getView() != null && find(dialog(viewer).getView(), "Date night") != null);
        Fragment dialog = dialog(viewer);
        tap(dialog.getView(), "Date night");
        String business = photos.get(0).getBusiness().getName();
        // The confirmation is matched as a whole: the added word, the business name, the to word
        // and the bucket list word, joined by spaces.
        Host.settle(() -> find(viewer.getWindow().getDecorView(), viewer.getString(R.string.added) + " " + business + " "
                + viewer.getString(R.string.to) + " " + viewer.getString(R.string.bucket_list)) != null);
        // A bucket list item must exist tying bl1 to the shown photo's business.
        assertTrue(Host.SERVER.records("bucketListItems").stream().anyMatch(i -> "bl1".equals(i.get("bucketListId").getAsString())
                && photos.get(0).getBusiness().getId().equals(i.get("businessId").getAsString())));

        // The go-to link in the confirmation opens BucketListActivity on bl1.
        tap(viewer.getWindow().getDecorView(), viewer.getString(R.string.go_to));
        Intent list = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(BucketListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("bl1", ((com.selnevan.mobile.corecomponents.model.bucketlists.BucketList) list.getParcelableExtra("BUCKET_LIST")).getId());
    }

    private static Fragment dialog(PhotoActivity viewer) {
        // Here the dialog sits in the viewer's own fragment manager, not in a child manager.
        return viewer.getSupportFragmentManager().findFragmentByTag("MODIFY_BUCKET_LISTS");
    }

    @Test
    public void deleteMyPhotoRemovesItFromThePager() {
        BaseActivity home = home();
        ArrayList<Photo> photos = photosOf("u1");
        String deleted = photos.get(0).getId(), next = photos.get(1).getId();
        PhotoActivity viewer = openPhotos(home, 0, photos);
        shadowOf(viewer).clickMenuItem(R.id.delete);
        // Confirms the delete.
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        Host.settle(() -> viewer.getString(R.string.delete_success).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Host.SERVER.record("photos", deleted));
        // The pager drops the deleted page: the next photo shows, and two pages remain, counted 1
        // of 2.
        Host.settle(() -> shownId(viewer).equals(next));
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals("1 " + viewer.getString(R.string.of) + " 2", shownText(viewer, R.id.view_details));

        viewer.onBackPressed();
        // Back finishes with result code 112, the current index 0, GENERIC_FLAG set to 1 and the
        // deleted photo.
        assertEquals(112, shadowOf(viewer).getResultCode());
        Intent result = shadowOf(viewer).getResultIntent();
        assertEquals(0, result.getIntExtra("CURRENT_PHOTO", -1));
        assertEquals(1, result.getIntExtra("GENERIC_FLAG", -1));
        assertEquals(deleted, ((Photo) result.getParcelableExtra("PHOTO")).getId());
        // the last of two deleted, the one left is the one added to a bucket list
        ArrayList<Photo> left = photosOf("u1");
        String first = left.get(0).getId(), last = left.get(1).getId();
        // Opens on the last of the two pages; deleting it must move the pager back to the first.
        PhotoActivity again = openPhotos(home, 1, left);
        Host.settle(() -> again.getBucketLists() != null && !again.getBucketLists().isEmpty());
        shadowOf(again).clickMenuItem(R.id.delete);
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        Host.settle(() -> Host.SERVER.record("photos", last) == null && shownId(again).equals(first));
        shadowOf(again).clickMenuItem(R.id.add);
        Host.settle(() -> dialog(again) != null && dialog(again).getView() != null);
        // The add dialog gets the photo now shown, not the one deleted.
        assertEquals(first, ((Photo) dialog(again).getArguments().getParcelable("PHOTO")).getId());
    }

    @Test
    public void flagSomeoneElsesPhoto() {
        BaseActivity home = home();
        // Photos of u2, another user, so the viewer offers flagging.
        ArrayList<Photo> photos = photosOf("u2");
        PhotoActivity viewer = openPhotos(home, 0, photos);
        shadowOf(viewer).clickMenuItem(R.id.flag);
        Host.settle(() -> viewer.getString(R.string.photo_flagged).equals(ShadowToast.getTextOfLatestToast()));
        // The first flags record is taken to be this one, which holds while the reset data has no
        // flags.
        assertEquals(photos.get(0).getId(), Host.SERVER.records("flags").get(0).get("photoId").getAsString());
    }

    /** Settings, edit profile, then the profile picture: the picker opens over the edit dialog. */
    private static Fragment pickerOverProfileEdit() {
        // Opens Settings and the edit profile dialog through SettingsTest, then taps the profile
        // picture.
        Fragment edit = SettingsTest.tapDialogRow(SettingsTest.openSettings(), R.id.edit_profile, "EDIT_USER_TAG");
        edit.getView().findViewById(R.id.profile_picture).performClick();
        // The picker is a child of the edit fragment; the second wait is for its camera row to
        // exist.
        Host.settle(() -> picker(edit) != null && picker(edit).getView() != null);
        Host.settle(() -> find(picker(edit).getView(), Host.app().getString(R.string.camera)) != null);
        return edit;
    }

    private static Fragment picker(Fragment edit) {
        // The picker lives in the edit dialog's child fragment manager.
        return edit.getChildFragmentManager().findFragmentByTag("PICK_PICTURE");
    }

    /** The picked photo is what the edit dialog uploads as the new profile picture on done. */
    private static void saveAndCheckUpload(Fragment edit) {
        // Waits for the picker to close after a pick before tapping done.
        Host.settle(() -> picker(edit) == null);
        edit.getView().findViewById(R.id.done).performClick();
        // Waits until profilePicture no longer holds /img/u1, then until the dialog has left the
        // activity.
        Host.settle(() -> !"/img/u1".equals(Host.SERVER.record("users", "u1").get("profilePicture").getAsString()));
        Host.settle(() -> !edit.isAdded());
        // The part after /img/ names the uploaded image, which must hold bytes.
        String image = Host.SERVER.record("users", "u1").get("profilePicture").getAsString().substring("/img/".length());
        assertTrue(Host.SERVER.image(image).length > 0);
    }

    private static void writePicture(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // A solid red 40 by 40 picture, so the JPEG has real content to upload.
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void pickFromThePhoneGallery() throws Exception {
        Fragment edit = pickerOverProfileEdit();
        tap(picker(edit).getView(), edit.getString(R.string.phone_gallery));
        ShadowActivity.IntentForResult asked = shadowOf(edit.getActivity()).getNextStartedActivityForResult();
        // The gallery is asked through a chooser, started for a result.
        assertEquals(Intent.ACTION_CHOOSER, asked.intent.getAction());
        File picture = new File(Host.app().getCacheDir(), "gallery.jpg");
        writePicture(picture);
        // The result carries the picture's file URI as its data.
        shadowOf(edit.getActivity()).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        saveAndCheckUpload(edit);
    }

    @Test
    public void takeAPictureWithTheCameraAfterOneCancelled() throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "Camera";
        // Registers an app that answers ACTION_IMAGE_CAPTURE, so the camera row can start an
        // intent.
        shadowOf(Host.app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Fragment edit = pickerOverProfileEdit();
        tap(picker(edit).getView(), edit.getString(R.string.camera));
        ShadowActivity.IntentForResult asked = shadowOf(edit.getActivity()).getNextStartedActivityForResult();
        // The camera intent names its output file in EXTRA_OUTPUT, and the file already exists
        // before the camera answers.
        File first = new File(((Uri) asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertTrue(first.exists());
        // A cancelled result deletes that file and leaves the picker open.
        shadowOf(edit.getActivity()).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertFalse(first.exists());
        assertNotNull(picker(edit));

        tap(picker(edit).getView(), edit.getString(R.string.camera));
        asked = shadowOf(edit.getActivity()).getNextStartedActivityForResult();
        // On the second try the picture is written into the new output file, and RESULT_OK with no
        // data intent makes that file the pick.
        writePicture(new File(((Uri) asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(edit.getActivity()).receiveResult(asked.intent, Activity.RESULT_OK, null);
        saveAndCheckUpload(edit);
    }

    @Test
    public void pickFromMyInstagramMedia() {
        // An Instagram photo of user u1, the one item the Instagram media grid should list.
        JsonObject media = new JsonObject();
        media.addProperty("userId", "u1");
        media.addProperty("businessId", "b1");
        media.addProperty("image", "p1");
        media.addProperty("instagram", true);
        media.addProperty("created", "2016-03-09 10:00:00");
        Host.SERVER.put("photos", media);
        Fragment edit = pickerOverProfileEdit();
        tap(picker(edit).getView(), edit.getString(R.string.instagram_photos));
        Host.settle(() -> grid(edit) != null && grid(edit).getChildCount() > 0 && grid(edit).getChildAt(0).findViewById(R.id.photo) != null);
        assertEquals(1, grid(edit).getAdapter().getItemCount());
        grid(edit).getChildAt(0).findViewById(R.id.photo).performClick();
        saveAndCheckUpload(edit);
        // The grid's items come from the Instagram media request at offset 0.
        assertTrue(Host.SERVER.requests().contains("GET /v1/my/instagram-media?offset=0"));
    }

    private static RecyclerView grid(Fragment edit) {
        // Each part may be missing while waiting, so a null at any step gives null instead of
        // throwing.
        Fragment web = picker(edit) == null ? null : picker(edit).getChildFragmentManager().findFragmentByTag("WEB_PICK_TAG");
        return web == null || web.getView() == null ? null : web.getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void pickOneOfTheBusinessPhotosForABucketListPlan() {
        home();
        // A bucket list item known only by id bi1, whose plan screen is opened directly.
        BucketListItem item = new BucketListItem();
        item.setId("bi1");
        BucketListActivity lists = (BucketListActivity) Host.start(new Intent(Host.app(), BucketListActivity.class).putExtra("BUCKET_LIST_ITEM", item));
        Host.settle(() -> plan(lists) != null && plan(lists).getView() != null && plan(lists).getView().findViewById(R.id.add_photo).isShown());
        plan(lists).getView().findViewById(R.id.add_photo).performClick();
        Host.settle(() -> businessGrid(lists) != null && businessGrid(lists).getChildCount() > 0
                && businessGrid(lists).getChildAt(0).findViewById(R.id.photo) != null);
        businessGrid(lists).getChildAt(0).findViewById(R.id.photo).performClick();
        // Peeks rather than pops the viewer's intent, keeping it to pass the result back to the
        // list screen below.
        Intent asked = shadowOf(Host.app()).peekNextStartedActivity();
        PhotoActivity viewer = (PhotoActivity) Host.next();
        Host.settle(() -> shown(viewer) != null && shown(viewer).getView() != null);
        assertEquals("p4", shownId(viewer));
        shadowOf(viewer).clickMenuItem(R.id.done);
        // Done finishes the viewer with result code 53.
        assertEquals(53, shadowOf(viewer).getResultCode());
        // Hands the viewer's result to BucketListActivity under the same intent; the plan then
        // posts the picked photo to item bi1.
        shadowOf(lists).receiveResult(asked, 53, shadowOf(viewer).getResultIntent());
        Host.settle(() -> Host.SERVER.requests().contains("POST /v1/bucket-list-items/bi1/photos"));
    }

    private static Fragment plan(BucketListActivity lists) {
        return lists.getSupportFragmentManager().findFragmentByTag("BUCKET_LIST_PLAN_TAG");
    }

    private static RecyclerView businessGrid(BucketListActivity lists) {
        // The business photo grid is a WEB_PICK_TAG child of the plan fragment.
        Fragment web = plan(lists).getChildFragmentManager().findFragmentByTag("WEB_PICK_TAG");
        return web == null || web.getView() == null ? null : web.getView().findViewById(R.id.recycler_view);
    }

    private static void clickLatestDialog(int button) {
        // Waits for a showing dialog, presses the given button on it as a support AlertDialog,
        // then settles for a fixed 100.
        Host.settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        Host.settle(100);
    }
}
