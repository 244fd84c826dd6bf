/*
 * Drives the user search as the query box changes, acting only in afterTextChanged. Non-empty text
 * shows the list and sends the whole text as the q argument to searchUsers. Empty text only hides
 * the list, so no request is made and the old results stay in it.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.HashMap;

class SearchTextWatcher implements TextWatcher {
    final SocialUserSearchFragment fragment;

    SearchTextWatcher(SocialUserSearchFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            fragment.recyclerView.setVisibility(View.VISIBLE);

            HashMap<String, String> args = new HashMap<>();
            args.put("q", s.toString());

            fragment.searchUsers(args);
        } else {
            fragment.recyclerView.setVisibility(View.GONE);
        }
    }
}
