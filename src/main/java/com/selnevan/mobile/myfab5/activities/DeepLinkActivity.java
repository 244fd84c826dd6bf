package com.selnevan.mobile.myfab5.activities;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.hokolinks.activity.HokoActivity;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketList;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketListItem;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.location.Location;
import com.selnevan.mobile.corecomponents.model.menu.Menu;
import com.selnevan.mobile.corecomponents.model.menu.MenuItem;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;
import com.selnevan.mobile.myfab5.services.UserApi;

import java.util.List;

/**
 * Trampoline screen: turns the incoming deep link into an intent for the matching screen, starts
 * it and finishes at once, so it never stays in the back stack.
 */
public class DeepLinkActivity extends AppCompatActivity{

    /**
     * One final instance, because unbindService must get the same ServiceConnection object that
     * bindService got.
     */
    private final ServiceConnection userServiceConnection = new DeepLinkServiceConnection(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding is asynchronous and this activity finishes within onCreate, so onDestroy soon
        // unbinds it again.
        bindService(new Intent(this, UserApi.class), userServiceConnection,
                Context.BIND_AUTO_CREATE );
        setContentView(new View(this));
        // The intent is built before finish(), while getIntent() still holds the link.
        startActivity(resolveIntent());
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the bind in onCreate with the same connection object.
        unbindService(userServiceConnection);
    }

    /**
     * Maps the launch intent to a target intent; any route it cannot match, and any exception
     * while parsing, gives SplashActivity.
     */
    private Intent resolveIntent()
    {
        Intent resolvedIntent;
        // Default when there are no Hoko extras, no data Uri, no path segments, or a best-of path
        // with other than 2 or 3 segments.
        resolvedIntent = new Intent(this,SplashActivity.class);
        try
        {
            //region Deep Link Explanation
            // =============================================================================
            // Legend:
            //    User = A user's unique user id;
            //    Category = the name of a category;
            //    Uuid = a universal unique identifier of the item represented by this route
            //      Ex: bucket list uuid
            //    Biz_Uuid = a universal unique identifier of the business represented by this route
            //    Menu Tag = the tag of a menu, joined to the Biz_Uuid to form the menu id;
            //    Location Slug = The slugged title of an existing location;
            //    Photo = The photo-able id of a photo;
            //    * = any segment
            // Intents carrying "link" and "message" extras are handed to HokoActivity.
            // The app supports these deep link routes:
            //  1) "User" (returns the profile of the user represented by this unique user)
            //  2) "User/following" (returns the follow list of the user represented by this unique user)
            //  3) "User/followers" (returns the follow list of the user represented by this unique user)
            //  4) "User/bucket-lists" (returns the profile of the user at fragment 2)
            //  5) "User/bucket-lists/Uuid" (Returns an Instance of a bucket list with the
            //      provided List ID)
            //  6) "User/bucket-lists/*/item/Uuid" (Returns an Instance of a bucket list item with
            //      the provided item ID)
            //  7) "User/Location_Slug/Category" (Returns an instance of a given ranking object for a
            //       given user, location and category)
            //  8) "best-of/Location_Slug/Category" (Returns an instance of a given search object for a given
            //       location and category)
            //  9) "best-of/Location_Slug" (Returns a given location)
            //  10) "foodies/Location_Slug/Category" (Returns an instance for display of a user
            //       object for a given location and category; "featured" means the default category)
            //  11) "photos/Photo" (Returns an instance of a displaying a photo with the given
            //       photo-able id)
            //  12) "biz/*/*/Biz_Uuid" (Returns a home display for a given Business)
            //  13) "biz/*/*/Biz_Uuid/menu" (Returns a menu display for the given business)
            //  14) "biz/*/*/Biz_Uuid/menu/item/Uuid" (Returns a menu item display for the given business)
            //  15) "biz/*/*/Biz_Uuid/photos" (Returns a home display for the given business with the
            //          photo flag set)
            //  16) "biz/*/*/Biz_Uuid/Menu_Tag/menu" (Returns a display of a business menu for the
            //          given tag)
            // Any other route falls back to the splash screen.
            //endregion


            if(getIntent().hasExtra("link")
                    && getIntent().hasExtra("message")){
                // Checked before the data Uri, so an intent that has both extras always goes to
                // HokoActivity, whatever its data.
                resolvedIntent = new Intent(this,HokoActivity.class);
                resolvedIntent.setData(Uri.parse
                    (getIntent().getStringExtra("link")));
                return resolvedIntent;
            }else if (getIntent().getData() != null)
            {
                //Grab segments from the path(minus first empty segment from the "/" char)
                Uri deepLink = getIntent().getData();
                // getPathSegments returns decoded segments without the slashes, so index 0 is the
                // first word after the host.
                List<String> pathSegments = deepLink.getPathSegments();
                if(pathSegments != null && pathSegments.size() >= 1)
                {
                    // Reserved words are matched first, so a user whose id is "foodies",
                    // "best-of", "biz" or "photos" cannot be reached by the bare user route.
                    switch (pathSegments.get(0))
                    {
                        case "foodies":
                            resolvedIntent = new Intent(this, UserActivity.class);
                            resolvedIntent.setAction(Intent.ACTION_VIEW);
                            // Needs at least 3 segments; a shorter path throws
                            // IndexOutOfBoundsException and the catch returns splash. Segments
                            // after index 2 are ignored.
                            String locationHash = pathSegments.get(1);
                            Location location = new Location();
                            location.setUniqueId(locationHash);
                            // The raw slug is the id; only the description is the formatted title.
                            location.setDesc(ModelHelper.formatSlugTitle(locationHash));
                            Category category = new Category();
                            // "featured" gives the default category; any other name gives a new
                            // Category with only its name set.
                            if(pathSegments.get(2).equals("featured"))
                            {
                                category = Category.getDefaultCategory();
                            }
                            else
                            {
                                category.setName(pathSegments.get(2));
                            }
                            // Here CATEGORY holds a Category object, while best-of and ranking
                            // links put a plain String under the same key.
                            resolvedIntent.putExtra("CATEGORY",category);
                            resolvedIntent.putExtra("DYNAMIC_LOCATION",location);
                            break;
                        case "best-of":
                            // Only 2 or 3 segments are handled; any other count keeps the splash
                            // default.
                            if(pathSegments.size() == 2)
                            {
                                resolvedIntent = new Intent(this, HomeActivity.class);
                                resolvedIntent.setAction(Intent.ACTION_VIEW);
                                String slug = pathSegments.get(1);
                                Location deepLocation = new Location();
                                deepLocation.setUniqueId(slug);
                                deepLocation.setDesc(ModelHelper.formatSlugTitle(slug));
                                resolvedIntent.putExtra("DYNAMIC_LOCATION",deepLocation);
                            }
                            else if(pathSegments.size() == 3)
                            {
                                resolvedIntent = new Intent(this, SearchActivity.class);
                                resolvedIntent.setAction(Intent.ACTION_VIEW);
                                // Category is index 2 and slug is index 1, the reverse of the
                                // order in the URL legend line.
                                String deepCategory = pathSegments.get(2);
                                String deepSlug = pathSegments.get(1);
                                Location deepLocation = new Location();
                                deepLocation.setUniqueId(deepSlug);
                                deepLocation.setDesc(ModelHelper.formatSlugTitle(deepSlug));
                                resolvedIntent.putExtra("CATEGORY",deepCategory);
                                resolvedIntent.putExtra("DYNAMIC_LOCATION",deepLocation);
                            }
                            break;
                        case "biz":
                            resolvedIntent = new Intent(this, BusinessActivity.class);
                            resolvedIntent.setAction(Intent.ACTION_VIEW);
                            // Segments 1 and 2 are not read; index 3 is the business id. Fewer
                            // than 4 segments throws and falls back to splash.
                            String uId = pathSegments.get(3);
                            Business deepBiz = new Business();
                            deepBiz.setId(uId);
                            resolvedIntent.putExtra("BUSINESS",deepBiz);
                            // Order matters. "biz/a/b/id/menu/item/x" also has "menu" at index 4,
                            // so the item test must run before the view-all test. The tag-menu
                            // test must also run before it.
                            if(pathSegments.size() > 6
                                    && pathSegments.get(4).equals("menu")
                                    && pathSegments.get(5).equals("item"))
                            {
                                // Any segments after index 6 are ignored.
                                String mId = pathSegments.get(6);
                                MenuItem menuItem = new MenuItem();
                                menuItem.set_class("MF5MenuItem");
                                menuItem.setId(mId);
                                resolvedIntent.putExtra("MENU",menuItem);
                                // Item and tagged-menu links share this resolution and differ only
                                // in the type of the MENU extra.
                                resolvedIntent.putExtra("INTENT_RESOLUTION","BUSINESS_MENU_TAG");
                            }
                            else if(pathSegments.size() > 5
                                    && pathSegments.get(5).equals("menu"))
                            {
                                // The menu id joins business id and tag. For
                                // "biz/x/y/abc/brunch/menu" it is "abc_brunch".
                                uId = uId + "_" + pathSegments.get(4);
                                Menu menu = new Menu();
                                menu.set_class("MF5Menu");
                                menu.setId(uId);
                                resolvedIntent.putExtra("MENU", menu);
                                resolvedIntent.putExtra("INTENT_RESOLUTION", "BUSINESS_MENU_TAG");
                            }
                            else if(pathSegments.size() > 4
                                && pathSegments.get(4).equals("menu"))
                            {
                                // This also catches longer paths with "menu" at index 4 that match
                                // neither test above, e.g. "biz/x/y/abc/menu/other".
                                resolvedIntent.putExtra("INTENT_RESOLUTION","BUSINESS_MENU_VIEW_ALL_TAG");
                            }
                            else if(pathSegments.size() > 4
                                    && pathSegments.get(4).equals("photos"))
                            {
                                // GENERIC_FLAG is a boolean here, unlike the String the follow
                                // routes store under it.
                                resolvedIntent.putExtra("GENERIC_FLAG",true);
                                resolvedIntent.putExtra("INTENT_RESOLUTION","HOME_TAG");
                            }
                            else if(pathSegments.size() == 4)
                            {
                                // Exactly 4 segments is the plain business home; longer unknown
                                // shapes go to splash.
                                resolvedIntent.putExtra("INTENT_RESOLUTION","HOME_TAG");
                            }
                            else
                            {
                                resolvedIntent = new Intent(this, SplashActivity.class);
                            }
                            break;
                        case "photos":
                            resolvedIntent = new Intent(getApplicationContext(), PhotoActivity.class);
                            resolvedIntent.setAction(Intent.ACTION_VIEW);
                            // Needs at least 2 segments; the id is passed as a raw String, not a
                            // model object.
                            String photoID = pathSegments.get(1);
                            resolvedIntent.putExtra("GENERIC_FLAG_2",true);
                            resolvedIntent.putExtra("PHOTO",photoID);
                            break;
                        default:
                            //The app has now determined the segment to be a user
                            String userId = pathSegments.get(0);
                            User user = new User();
                            user.setId(userId);
                            //The url is only a user, simply return that user's profile
                            if (pathSegments.size() == 1)
                            {
                                resolvedIntent = new Intent(this, UserActivity.class);
                                resolvedIntent.setAction(Intent.ACTION_VIEW);
                                resolvedIntent.putExtra("USER",user);
                                resolvedIntent.putExtra("INTENT_RESOLUTION", "PROFILE_TAG");
                            }
                            else if(pathSegments.size() > 1)
                            {
                                String test = pathSegments.get(1);
                                switch(test)
                                {
                                    case "following":
                                    case "followers":
                                        Intent followersIntent = new Intent(this,UserActivity.class);
                                        followersIntent.setAction(Intent.ACTION_VIEW);
                                        followersIntent.putExtra("USER",user);
                                        followersIntent.putExtra("INTENT_RESOLUTION","FOLLOW_TAG");
                                        resolvedIntent = followersIntent;
                                        switch(test)
                                        {
                                            case "following":
                                                followersIntent.putExtra("GENERIC_FLAG","FOLLOWING");
                                                break;
                                            case "followers":
                                                followersIntent.putExtra("GENERIC_FLAG","FOLLOWERS");
                                                break;
                                            default:
                                                resolvedIntent = new Intent(this,SplashActivity.class);
                                                break;
                                        }
                                        break;
                                        case "bucket-lists":
                                            resolvedIntent = new Intent(this,BucketListActivity.class);
                                            resolvedIntent.setAction(Intent.ACTION_VIEW);
                                            // Needs 5 or more segments with "item" at index 3;
                                            // index 2, the list id, is not read. A 4-segment path
                                            // or a 5-segment one without "item" goes to splash.
                                            if(pathSegments.size() > 4 && pathSegments.get(3).equals("item"))
                                            {
                                                String uid = pathSegments.get(4);
                                                BucketListItem bucketListItem = new BucketListItem();
                                                bucketListItem.setId(uid);
                                                resolvedIntent.putExtra("BUCKET_LIST_ITEM",bucketListItem);
                                            }
                                            else if(pathSegments.size() == 3)
                                            {
                                                String uid = pathSegments.get(2);
                                                BucketList bucketList = new BucketList();
                                                bucketList.setId(uid);
                                                resolvedIntent.putExtra("BUCKET_LIST", bucketList);
                                            }
                                            else if(pathSegments.size() == 2)
                                            {
                                                resolvedIntent = new Intent(this, UserActivity.class);
                                                resolvedIntent.setAction(Intent.ACTION_VIEW);
                                                resolvedIntent.putExtra("USER",user);
                                                resolvedIntent.putExtra("INTENT_RESOLUTION","PROFILE_TAG");
                                                // Opens the profile with fragment index 2 selected
                                                // instead of the bucket-list screen.
                                                resolvedIntent.putExtra("CURRENT_FRAGMENT",2);
                                            }
                                            else
                                            {
                                                resolvedIntent = new Intent(this, SplashActivity.class);
                                            }
                                            break;
                                        default:
                                            // Ranking link: index 1 is the location slug, index 2
                                            // the category name, and exactly 3 segments are
                                            // required.
                                            if(pathSegments.size() == 3)
                                            {
                                                resolvedIntent = new Intent(this,RankingActivity.class);
                                                resolvedIntent.setAction(Intent.ACTION_VIEW);
                                                String slug = pathSegments.get(1);
                                                Location locationDeepLink = new Location();
                                                locationDeepLink.setUniqueId(slug);
                                                locationDeepLink.setDesc(ModelHelper.formatSlugTitle(slug));
                                                String mCategory = pathSegments.get(2);
                                                resolvedIntent.putExtra("CATEGORY", mCategory);
                                                resolvedIntent.putExtra("DYNAMIC_LOCATION", locationDeepLink);
                                                resolvedIntent.putExtra("USER", user);
                                            }
                                            else
                                            {
                                                resolvedIntent = new Intent(this,SplashActivity.class);
                                            }
                                            break;
                                    }
                                }
                            }
                    }
                }
            }
        catch(Exception e)
        {
            // Catches mainly the IndexOutOfBoundsException from routes with too few segments, so a
            // malformed link shows splash instead of crashing.
            e.printStackTrace();
            resolvedIntent = new Intent(this,SplashActivity.class);
        }
        return resolvedIntent;
    }
}
