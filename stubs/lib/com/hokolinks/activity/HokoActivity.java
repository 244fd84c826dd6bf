// Stand-in for the Hoko deep-linking library's link activity: opened with a VIEW intent, it hands the link to the mapped route's handler.
package com.hokolinks.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.hokolinks.a_2;

public class HokoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent() != null ? getIntent().getData() : null;
        if (uri != null && !a_2.a().handle(uri)) {
            Log.w("HokoActivity", "No route matches " + uri);
        }
        finish();
    }
}
