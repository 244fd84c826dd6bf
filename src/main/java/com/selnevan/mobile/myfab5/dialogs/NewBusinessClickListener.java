/*
 * Opens NewBusinessActivity with the typed search text, so the user can add a business that the
 * search did not find.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.content.Intent;
import android.view.View;

import com.selnevan.mobile.myfab5.activities.NewBusinessActivity;

class NewBusinessClickListener implements View.OnClickListener {

    private final BusinessSearchDialog fragment;

    NewBusinessClickListener(BusinessSearchDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), NewBusinessActivity.class);
        // This is null if nothing has been typed yet. After the box is cleared it is the last
        // non-empty text, because the watcher never resets it.
        intent.putExtra("BUSINESS", fragment.searchText);
        intent.putExtra("GENERIC_FLAG", "RankingActivity");
        fragment.startActivity(intent);
    }
}
