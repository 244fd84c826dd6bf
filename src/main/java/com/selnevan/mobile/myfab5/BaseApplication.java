/*
 * Runs once at process start. It builds one Picasso instance and installs it as the process-wide
 * singleton, then passes this application and a token to com.hokolinks.a_2.a. After that, each
 * call pairs a path pattern with a new handler object that holds this application. Handlers whose
 * pattern has colon-prefixed segments look those segment names up as map keys, so renaming a
 * segment here means renaming the key in the matching handler.
 */
package com.selnevan.mobile.myfab5;

import android.app.Application;
import android.content.Context;

import com.squareup.picasso.Picasso;

public class BaseApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //shared Picasso instance for the whole app
        Picasso picasso = new Picasso.Builder(this)
                .build();
        // setSingletonInstance succeeds only once per process and must run before anything first
        // asks Picasso for its default instance. That is why it comes first in onCreate, ahead of
        // any handler that could open a screen loading images.
        Picasso.setSingletonInstance(picasso);

        //set up deep linking and map each route to its handler
        com.hokolinks.a_2.a(this, "YOUR_APP_TOKEN");

        // Each handler receives this application because it later starts activities from it rather
        // than from an Activity. The :user name in these patterns is the "user" key the user
        // handlers read.
        com.hokolinks.a_2.a().a("user/:user", new UserProfileLinkHandler(this));
        com.hokolinks.a_2.a().a("user/:user/followers", new UserFollowersLinkHandler(this));
        com.hokolinks.a_2.a().a("user/:user/following", new UserFollowingLinkHandler(this));
        com.hokolinks.a_2.a().a("biz/:business", new BusinessLinkHandler(this));
        com.hokolinks.a_2.a().a("biz/:business/menu/item/:item", new BusinessMenuItemLinkHandler(this));
        // The :category segment is read by BusinessCategoryMenuLinkHandler and used as a menu id,
        // not as a category name.
        com.hokolinks.a_2.a().a("biz/:business/:category/menu", new BusinessCategoryMenuLinkHandler(this));
        com.hokolinks.a_2.a().a("biz/:business/menu", new BusinessMenuViewAllLinkHandler(this));
        com.hokolinks.a_2.a().a("biz/:business/photos", new BusinessPhotosLinkHandler(this));
        // The segment is spelled :bucket-list with a hyphen, and the bucket-list handler looks up
        // exactly "bucket-list". The item pattern below also carries :item, which its handler
        // reads.
        com.hokolinks.a_2.a().a("user/:user/bucket-list/:bucket-list", new BucketListLinkHandler(this));
        com.hokolinks.a_2.a().a("user/:user/bucket-list/:bucket-list/item/:item", new BucketListItemLinkHandler(this));
        com.hokolinks.a_2.a().a("user/:user/bucket-lists", new UserBucketListsLinkHandler(this));
        // The discover, foodies and find patterns have no segments, so their handlers read
        // location and category from deeplink.c() instead.
        com.hokolinks.a_2.a().a("discover", new DiscoverLinkHandler(this));
        com.hokolinks.a_2.a().a("foodies", new FoodiesLinkHandler(this));
        com.hokolinks.a_2.a().a("find", new FindLinkHandler(this));
        com.hokolinks.a_2.a().a("photo/:photo", new PhotoLinkHandler(this));
    }
}
