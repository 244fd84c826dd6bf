/*
 * Drives the business page (BusinessActivity) under Robolectric against Host.SERVER, which each
 * test resets first. Helpers build a Business or Franchise that carries only its id, start the
 * page with it in the BUSINESS extra, and wait until the page or a tagged fragment has a view
 * before acting on it. Tests then tap buttons or texts, read the non-empty texts under a view, and
 * check what the page shows, the intents it starts, its toasts and dialogs, and the requests and
 * records the server saw. signIn must run before a page is opened for the page to treat the user
 * as signed in.
 */
package com.selnevan.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.model.BaseModel;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.business.Franchise;
import com.selnevan.mobile.corecomponents.model.menu.MenuItem;
import com.selnevan.mobile.corecomponents.model.photo.Photo;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.activities.BusinessActivity;
import com.selnevan.mobile.myfab5.activities.PhotoActivity;
import com.selnevan.mobile.myfab5.activities.RankingActivity;
import com.selnevan.mobile.start.Host;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The business pages. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.HostGeocoder.class)
public class BusinessTest {

    /**
     * Resets the server before each test so every test starts from the same data; addToABucketList
     * reads a record by its position and relies on this.
     */
    @Before
    public void reset() {
        Host.SERVER.reset();
    }

    /** Signs in as Home leaves it: the session and the loaded user. */
    static void signIn(String name) {
        // The stored User carries only the id that Host.signIn returns and the name, serialised to
        // JSON under SIGNED_IN_USER in the PREFS file.
        User user = new User();
        user.setId(Host.signIn(name));
        user.setUserName(name);
        // commit writes synchronously, so the value is stored before any page is started.
        Host.app().getSharedPreferences("PREFS", 0).edit().putString("SIGNED_IN_USER", ModelHelper.toJson(user)).commit();
    }

    /** A model known by its id only. */
    static <T extends BaseModel> T model(T model, String id) {
        // Sets the id on the given instance and returns that same instance, so an intent extra can
        // carry a bare Business, Franchise or MenuItem that the page has to load by id.
        model.setId(id);
        return model;
    }

    /** Starts the page as a user's path gives it: the business known by its id, and a link's extras. */
    static FragmentActivity start(Intent extras) {
        // Sets the component on the caller's own intent, so any extras already put (BUSINESS,
        // MENU, INTENT_RESOLUTION, GENERIC_FLAG) travel with the start.
        return (FragmentActivity) Host.start(extras.setClass(Host.app(), BusinessActivity.class));
    }

    static FragmentActivity open(String id) {
        // Opens the page for a Business holding only this id.
        FragmentActivity page = start(new Intent().putExtra("BUSINESS", model(new Business(), id)));
        // A visible button panel is the sign the tests take that the business has loaded.
        Host.settle(() -> page.findViewById(R.id.button_panel).getVisibility() == View.VISIBLE);
        return page;
    }

    static void click(Activity page, int id) {
        // Clicks the view with this id, then settles for a fixed 300 so dialogs, toasts and
        // started intents from the click exist before the caller asserts.
        page.findViewById(id).performClick();
        Host.settle(300);
    }

    /** Taps the text that holds the given words. */
    static void click(View root, String text) {
        // Clicks every TextView whose text contains the words, not just the first, so the words
        // should be unique under root; with no match nothing is clicked but it still settles.
        for (TextView view : textViews(root)) if (view.getText().toString().contains(text)) view.performClick();
        Host.settle(300);
    }

    static Fragment shown(FragmentManager manager, String tag) {
        // Waits until a fragment with the tag is added and has created its view, so callers can
        // use getView() on the result at once.
        Host.settle(() -> manager.findFragmentByTag(tag) != null && manager.findFragmentByTag(tag).getView() != null);
        return manager.findFragmentByTag(tag);
    }

    static Fragment screen(FragmentActivity page, String tag) {
        // Looks in the activity's own fragment manager, where full screens such as HOME_TAG and
        // MAP_TAG live.
        return shown(page.getSupportFragmentManager(), tag);
    }

    /** A dialog the business page shows. */
    static Fragment dialog(FragmentActivity page, String tag) {
        // Dialogs are children of the HOME_TAG fragment and are looked up in its child manager;
        // this throws NullPointerException if HOME_TAG is not yet added.
        return shown(page.getSupportFragmentManager().findFragmentByTag("HOME_TAG").getChildFragmentManager(), tag);
    }

    static List<TextView> textViews(View view) {
        // Depth-first walk: the view itself first, then each child's subtree in order, so the list
        // follows layout order; a plain View that is neither gives an empty list.
        List<TextView> out = new ArrayList<>();
        if (view instanceof TextView) out.add((TextView) view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(textViews(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Drops empty texts, so assertEquals on texts compares only visible words, e.g. the menu
        // list gives exactly [Entrees].
        for (TextView text : textViews(view)) if (text.getText().length() > 0) out.add(text.getText().toString());
        return out;
    }

    /** The screen's list, once it shows rows. */
    static RecyclerView list(Fragment fragment) {
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        // Waits until rows are laid out and at least one row shows text, since rows bind only
        // after their data arrives.
        Host.settle(() -> list.getChildCount() > 0 && texts(list).size() > 0);
        return list;
    }

    static AlertDialog alert() {
        // Waits until the latest dialog is an AlertDialog that is showing; while an older
        // non-alert dialog is still the latest, it keeps waiting.
        Host.settle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static Intent started() {
        // Pops the next activity intent started on the application; each call consumes one, and
        // null means none was started since the last pop.
        return shadowOf(Host.app()).getNextStartedActivity();
    }

    @Test
    public void pageShowsTheBusinessLoadedByItsId() {
        signIn("alice");
        FragmentActivity page = open("b1");
        // The title comes from the collapsing toolbar, not from a TextView, so it is read
        // directly.
        assertEquals("Slice House", ((CollapsingToolbarLayout) page.findViewById(R.id.collapsing_toolbar)).getTitle().toString());
        assertTrue(Host.texts(page).containsAll(List.of("120 Main St, Ann Arbor, MI", "734-555-0101", "Ranked in Ann Arbor, MI (2)",
                "Entrees", "#1 in Pizza", "alice", "Thin crust done right.", "bob")));
        // The first load asks in one request for one rank photo, three selections, three ranks,
        // fifteen menus and three photos.
        assertTrue(Host.SERVER.requests().contains("GET /v1/businesses/b1?rankPhoto=1&selections=3&ranks=3&menus=15&photos=3"));
    }

    @Test
    public void detailsCallAndDirections() {
        FragmentActivity page = open("b1");
        click(page.getWindow().getDecorView(), "\u2022"); // the hours row
        Fragment details = dialog(page, "DETAILS_TAG");
        // Details load by their own request, so the test waits for a weekday before checking the
        // other fields.
        Host.settle(() -> texts(details.getView()).contains("Monday"));
        assertTrue(texts(details.getView()).containsAll(List.of("http://slicehouse.example", "Street", "Credit cards", "Take-out")));
        assertTrue(Host.SERVER.requests().contains("GET /v1/businesses/b1/details"));
        ((DialogFragment) details).dismiss();

        // The dial intent is only recorded; its data is the business's phone number as a tel: URI.
        click(page, R.id.phone);
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:734-555-0101", dial.getDataString());

        // Directions use the Google Maps navigation scheme with the business's latitude and
        // longitude, and are pinned to the Maps package.
        click(page, R.id.directions_button);
        Intent directions = started();
        assertEquals("google.navigation:q=42.281,-83.7485", directions.getDataString());
        assertEquals("com.google.android.apps.maps", directions.getPackage());
    }

    @Test
    public void rideGoesToUberAtTheBusinessPoint() {
        PackageInfo uber = new PackageInfo();
        uber.packageName = "com.ubercab";
        // Registers an installed com.ubercab package with the shadow package manager before the
        // page opens.
        shadowOf(Host.app().getPackageManager()).installPackage(uber);
        FragmentActivity page = open("b1");
        click(page, R.id.get_ride_button);
        // The negative button only shows the coming-soon toast.
        alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.settle(200);
        assertEquals(Host.app().getString(R.string.coming_soon), ShadowToast.getTextOfLatestToast());
        click(page, R.id.get_ride_button);
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(200);
        String uri = started().getDataString();
        assertTrue(uri, uri.startsWith("uber://?client_id="));
        assertTrue(uri, uri.endsWith("&dropoff[latitude]=42.281&dropoff[longitude]=-83.7485&dropoff[nickname]=Slice+House"));
    }

    @Test
    public void missingLocationAndLoadErrorAreShown() {
        // A business record with only an id and a name, so it has no location for directions.
        Host.SERVER.put("businesses", JsonParser.parseString("{id: 'b9', name: 'Pop-up Stand'}").getAsJsonObject());
        click(open("b9"), R.id.directions_button);
        assertEquals(Host.app().getString(R.string.no_business_location), ShadowToast.getTextOfLatestToast());
        // null shows that no navigation intent was started.
        assertEquals(null, started());
        // its activity still lists a ranking, which can't name the place's city
        Host.SERVER.put("selections", JsonParser.parseString("{id: 's9', userId: 'u2', businessId: 'b9', categoryId: '1', placement: 1, comment: 'Worth the line.'}").getAsJsonObject());
        FragmentActivity page = open("b9");
        click(page, R.id.see_more_activity);
        // bob's ranking and its comment show on the activity screen even though the business has
        // no city.
        assertTrue(texts(list(screen(page, "BUSINESS_ACTIVITY_TAG"))).containsAll(List.of("bob", "Worth the line.")));
        // The id gone is expected to fail to load; the settle below is the whole check and waits
        // for a dialog showing the network error text.
        start(new Intent().putExtra("BUSINESS", model(new Business(), "gone")));
        String error = Host.app().getString(R.string.network_error);
        Host.settle(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(error));
    }

    @Test
    public void franchiseCallsTheBranchPicked() {
        // A franchise names its branches by id; the page shows each branch's address, b5 in
        // Detroit and b1 in Ann Arbor.
        Host.SERVER.put("businesses", JsonParser.parseString(
                "{id: 'f1', _class: 'MF5Franchise', name: 'Pizza Group', branchIds: ['b1', 'b5']}").getAsJsonObject());
        // a search result names its class: a franchise
        FragmentActivity page = start(new Intent().putExtra("BUSINESS", model(new Franchise(), "f1")));
        Host.settle(() -> Host.texts(page).contains("1 Woodward Ave, Detroit, MI"));
        assertTrue(Host.texts(page).contains("120 Main St, Ann Arbor, MI"));
        open("b1").finish(); // another business page (a shared link), then back
        click(page, R.id.phone);
        // With two branches, the phone button offers a list; item 1 is dialled as 313-555-0105.
        assertEquals(2, alert().getListView().getCount());
        shadowOf(alert().getListView()).performItemClick(1);
        Host.settle(200);
        assertEquals("tel:313-555-0105", started().getDataString());
        // back from the page's activity screen, the picker still names each branch once
        click(page, R.id.see_more_activity);
        screen(page, "BUSINESS_ACTIVITY_TAG");
        page.onBackPressed();
        Fragment home = screen(page, "HOME_TAG");
        // Waits for the rebuilt home view to show branch addresses before tapping phone again; a
        // count of 2 shows the branch list did not grow after going back.
        Host.settle(() -> texts(home.getView()).contains("120 Main St, Ann Arbor, MI"));
        home.getView().findViewById(R.id.phone).performClick();
        Host.settle(300);
        assertEquals(2, alert().getListView().getCount());
    }

    @Test
    public void franchiseBranchPickedUnderSeeMoreShowsItsDetails() {
        String[] streets = {"11 Maple Rd", "22 Oak St", "33 Elm Ave", "44 Pine Ct"};
        // Four branches share locationId l1 and nearly the same point; each parking entry names
        // its own street so the details dialog shows which branch was picked.
        for (int i = 0; i < 4; i++) {
            Host.SERVER.put("businesses", JsonParser.parseString("{id: 'c" + i + "', name: 'Corner Slice', street: '" + streets[i]
                    + "', locationId: 'l1', latitude: 42.28, longitude: -83.74, details: {parking: [{name: 'Lot at', value: '"
                    + streets[i] + "'}]}}").getAsJsonObject());
        }
        Host.SERVER.put("businesses", JsonParser.parseString(
                "{id: 'f2', _class: 'MF5Franchise', name: 'Corner Group', branchIds: ['c0', 'c1', 'c2', 'c3']}").getAsJsonObject());
        FragmentActivity page = start(new Intent().putExtra("BUSINESS", model(new Franchise(), "f2")));
        String seeMore = Host.app().getString(R.string.see_more);
        View locations = page.findViewById(R.id.static_location_list);
        // Waits until the location list offers the see more entry.
        Host.settle(() -> texts(locations).contains(seeMore));
        for (int i = 0; i < 4; i++) {
            click(locations, seeMore);
            // Picker item i must open the details of branch ci, checked by its street.
            shadowOf(alert().getListView()).performItemClick(i);
            Fragment details = dialog(page, "DETAILS_TAG");
            String street = streets[i];
            Host.settle(() -> texts(details.getView()).contains(street));
            ((DialogFragment) details).dismiss();
            // Waits for the dismissed dialog's view to go, so the next round's lookup does not
            // return the old fragment.
            Host.settle(() -> details.getView() == null);
        }
    }

    @Test
    public void mapShowsTheBusiness() {
        FragmentActivity page = open("b1");
        click(page, R.id.map_view_click_view);
        GoogleMap[] map = new GoogleMap[1];
        // The MapView is found among the map screen's touchables; the one-element array lets the
        // callback hand the map out.
        for (View v : screen(page, "MAP_TAG").getView().getTouchables()) if (v instanceof MapView) ((MapView) v).getMapAsync(m -> map[0] = m);
        // Waits until the camera is centred within 0.001 degrees of the business's latitude, then
        // checks the longitude with the same tolerance.
        Host.settle(() -> map[0] != null && Math.abs(map[0].getCameraPosition().target.latitude - 42.281) < 1e-3);
        assertEquals(-83.7485, map[0].getCameraPosition().target.longitude, 1e-3);
    }

    @Test
    public void menusOneMenuAndItsPhotos() {
        FragmentActivity page = open("b1");
        click(page, R.id.see_more_menus);
        RecyclerView menus = list(screen(page, "BUSINESS_MENU_VIEW_ALL_TAG"));
        assertEquals(List.of("Entrees"), texts(menus));
        // Tapping the menu's name opens that menu on the BUSINESS_MENU_TAG screen.
        menus.getChildAt(0).findViewById(R.id.menu_item_name).performClick();
        View menu = screen(page, "BUSINESS_MENU_TAG").getView();
        Host.settle(() -> texts(menu).containsAll(List.of("Pizzas from the wood oven", "Margherita", "Pepperoni")));
        RecyclerView photos = menu.findViewById(R.id.recycler_view);
        // Menu m1 has two photos.
        Host.settle(() -> photos.getAdapter().getItemCount() == 2);
        // The menus list asks for six photos per menu; the menu screen then fetches m1 by id and
        // its photos with offset 0 and limit 18.
        assertTrue(Host.SERVER.requests().containsAll(List.of("GET /v1/businesses/b1/menus?offset=0&photos=6",
                "GET /v1/menus/m1", "GET /v1/menus/m1/photos?offset=0&limit=18")));
    }

    @Test
    public void linksOpenTheMenuItemOrThePhotosOnceTheBusinessLoaded() {
        MenuItem item = model(new MenuItem(), "mi1");
        // The _class value MF5MenuItem marks the MENU extra as a single menu item.
        item.set_class("MF5MenuItem");
        // INTENT_RESOLUTION names the screen the page goes to once the business has loaded.
        FragmentActivity page = start(new Intent().putExtra("BUSINESS", model(new Business(), "b1"))
                .putExtra("MENU", item).putExtra("INTENT_RESOLUTION", "BUSINESS_MENU_TAG"));
        View menu = screen(page, "BUSINESS_MENU_TAG").getView();
        Host.settle(() -> texts(menu).containsAll(List.of("Margherita", "Tomato, mozzarella, basil")));
        RecyclerView photos = menu.findViewById(R.id.recycler_view);
        // Only one photo, the item's own, is expected in the list.
        Host.settle(() -> photos.getAdapter().getItemCount() == 1); // the item's own photo
        // The item's photos are asked for under the menus path with the item's id.
        assertTrue(Host.SERVER.requests().containsAll(List.of("GET /v1/businesses/b1", "GET /v1/menu-items/mi1",
                "GET /v1/menus/mi1/photos?offset=0&limit=18")));

        // GENERIC_FLAG alone leads the page to the business's photos, seen by the photos request
        // for b2.
        start(new Intent().putExtra("BUSINESS", model(new Business(), "b2")).putExtra("GENERIC_FLAG", true));
        Host.settle(() -> Host.SERVER.requests().contains("GET /v1/businesses/b2/photos?offset=0"));
    }

    @Test
    public void activityAndOnePost() {
        FragmentActivity page = open("b1");
        click(page, R.id.see_more_activity);
        RecyclerView activity = list(screen(page, "BUSINESS_ACTIVITY_TAG"));
        assertTrue(texts(activity).containsAll(List.of("alice", "bob", "Thin crust done right.")));
        // Only the path is checked; the query after it is left open.
        assertTrue(Host.SERVER.requests().toString().contains("GET /v1/businesses/b1/selections?"));
        // Tapping the post's comment opens it on the SELECTION_TAG screen.
        click(activity, "Thin crust done right.");
        View post = screen(page, "SELECTION_TAG").getView();
        Host.settle(() -> texts(post).contains("Thin crust done right."));
        assertTrue(texts(post).toString(), texts(post).contains("alice"));
    }

    @Test
    public void ranksAndOneCategory() {
        FragmentActivity page = open("b1");
        click(page, R.id.see_more_ranks);
        RecyclerView ranks = list(screen(page, "BUSINESS_RANKS_TAG"));
        assertTrue(texts(ranks).contains("#1 in Pizza"));
        assertTrue(Host.SERVER.requests().toString().contains("GET /v1/ranks?"));
        // The first row is the Pizza rank; tapping it opens the category screen for that rank.
        ranks.getChildAt(0).performClick();
        View category = screen(page, "BUSINESS_CATEGORY_TAG").getView();
        Host.settle(() -> texts(category).contains("Thin crust done right."));
        assertTrue(texts(category).containsAll(List.of("#1 Pizza", "2 Rankings | 2 Photos", "ACTIVITY", "PHOTOS")));
    }

    @Test
    public void addAPhotoWithCommentMenuItemAndCategory() throws Exception {
        signIn("alice");
        FragmentActivity page = open("b1");
        // A signed-in user gets the picture picker dialog.
        click(page, R.id.add_photo);
        // the phone's gallery hands back a picture
        File picture = new File(Host.app().getCacheDir(), "pic.jpg");
        // Writes a 40 by 40 JPEG into the cache directory for the gallery result to point at.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        click(list(dialog(page, "PICK_PICTURE")), "Phone gallery");
        Intent gallery = shadowOf(page).getNextStartedActivityForResult().intent;
        // Answers the gallery request with RESULT_OK and the file's URI, which brings up the
        // ADD_PHOTO dialog.
        shadowOf(page).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        View add = dialog(page, "ADD_PHOTO").getView();
        Host.settle(() -> texts(add).contains("Pizza"));
        // Tapping Pizza selects category 1, which the saved photo's categoryIds shows as ["1"].
        click(add, "Pizza");
        ((EditText) add.findViewById(R.id.comment)).setText("Crisp crust");
        ((EditText) add.findViewById(R.id.sub_text)).setText("Margherita");
        // The sub text Margherita ties the photo to menu item mi1, checked below through that
        // item's photoIds.
        add.findViewById(R.id.done).performClick();
        Host.settle(() -> Host.app().getString(R.string.update_successful).equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> photos = Host.SERVER.records("photos");
        // The last photo record is taken to be the one just posted.
        JsonObject photo = photos.get(photos.size() - 1);
        assertEquals("b1", photo.get("businessId").getAsString());
        assertEquals("Crisp crust", photo.get("caption").getAsString());
        assertEquals("[\"1\"]", photo.get("categoryIds").toString());
        assertTrue(Host.SERVER.record("menuItems", "mi1").get("photoIds").toString().contains(photo.get("id").getAsString()));
        // the new photo comes first in the business's photos
        assertEquals(photo.get("id").getAsString(), firstPhotoOpened(page).getId());
    }

    @Test
    public void addAPhotoPickedFromInstagram() {
        signIn("alice");
        // A photo for user u1 at b1 marked as from Instagram, so the Instagram grid has an entry
        // to pick.
        Host.SERVER.put("photos", JsonParser.parseString("{userId:'u1',businessId:'b1',image:'p5',instagram:true}").getAsJsonObject());
        FragmentActivity page = open("b1");
        click(page, R.id.add_photo);
        Fragment picker = dialog(page, "PICK_PICTURE");
        click(list(picker), "Instagram photos");
        RecyclerView grid = shown(picker.getChildFragmentManager(), "WEB_PICK_TAG").getView().findViewById(R.id.recycler_view);
        Host.settle(() -> grid.getChildCount() > 0 && grid.getChildAt(0).findViewById(R.id.photo) != null);
        grid.getChildAt(0).findViewById(R.id.photo).performClick();
        dialog(page, "ADD_PHOTO").getView().findViewById(R.id.done).performClick();
        Host.settle(() -> Host.app().getString(R.string.update_successful).equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> photos = Host.SERVER.records("photos");
        // The newest photo's image must hold bytes on the server, showing the picked picture was
        // uploaded.
        assertTrue(Host.SERVER.image(photos.get(photos.size() - 1).get("image").getAsString()).length > 0);
    }

    /** Opens the business's photos and taps the first: the viewer opens on it. */
    static Photo firstPhotoOpened(FragmentActivity page) {
        // Opens the business photos screen, then taps the first photo once its row has bound a
        // photo view.
        click(page, R.id.business_photos);
        RecyclerView photos = screen(page, "BUSINESS_PHOTOS_TAG").getView().findViewById(R.id.recycler_view);
        Host.settle(() -> photos.getChildCount() > 0 && photos.getChildAt(0).findViewById(R.id.photo) != null);
        photos.getChildAt(0).findViewById(R.id.photo).performClick();
        Intent viewer = started();
        assertEquals(PhotoActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the whole list and starts at index 0; the photo returned is the list's
        // first.
        assertEquals(0, viewer.getIntExtra("CURRENT_PHOTO", -1));
        return viewer.<Photo>getParcelableArrayListExtra("PHOTO_LIST").get(0);
    }

    @Test
    public void addToABucketList() {
        signIn("alice");
        FragmentActivity page = open("b1");
        click(page, R.id.bucket_List_button);
        RecyclerView lists = list(dialog(page, "MODIFY_BUCKET_LISTS"));
        // The first row offers a new list; Date night is the existing list bl1.
        assertEquals(List.of("New bucket list", "Date night"), texts(lists));
        click(lists, "Date night");
        Host.settle(() -> Host.texts(page).contains("Added Slice House to Bucket list"));
        // Index 2 takes the new item to be the third record, which holds while the reset data
        // holds two.
        JsonObject item = Host.SERVER.records("bucketListItems").get(2);
        assertEquals("bl1", item.get("bucketListId").getAsString());
        assertEquals("b1", item.get("businessId").getAsString());
    }

    @Test
    public void rankAndShare() {
        signIn("alice");
        FragmentActivity page = open("b1");
        click(page, R.id.rank_button);
        Intent rank = started();
        assertEquals(RankingActivity.class.getName(), rank.getComponent().getClassName());
        // RankingActivity gets the business id as a String extra.
        assertEquals("b1", rank.getStringExtra("BUSINESS"));
        shadowOf(page).clickMenuItem(R.id.share);
        // Share starts a chooser whose EXTRA_INTENT carries the text; the link ends in the
        // business name slug, the city slug and the id.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/biz/Slice-House/ann-arbor-mi/b1"));
    }

    @Test
    public void guestIsAskedToSignUp() {
        FragmentActivity page = open("b1");
        // With no signIn, each button shows a Sign up prompt, and back closes it before the next
        // button.
        for (int button : new int[]{R.id.bucket_List_button, R.id.add_photo, R.id.rank_button}) {
            click(page, button);
            assertTrue(Host.texts(page).contains("Sign up"));
            page.onBackPressed();
            Host.settle(300);
        }
        // None of the three buttons started an activity, the ranking screen included.
        assertEquals(null, started());
    }
}
