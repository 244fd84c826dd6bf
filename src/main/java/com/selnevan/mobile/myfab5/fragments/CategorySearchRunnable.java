/*
 * Deferred form of the category launch in CategoryClickHandler, building the same SearchActivity
 * intent with CATEGORY and GENERIC_FLAG extras. It reads nearbyMode when it runs, not when it was
 * posted.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.Intent;

import com.selnevan.mobile.myfab5.activities.SearchActivity;

class CategorySearchRunnable implements Runnable{
    final CategoryClickHandler handler;
    final String category;

    CategorySearchRunnable(CategoryClickHandler handler, String category){
        this.handler = handler;
        this.category = category;
    }

    @Override
    public void run(){
        Intent i = new Intent(handler.fragment.getActivity(), SearchActivity.class);
        i.putExtra("CATEGORY", category);
        i.putExtra("GENERIC_FLAG", handler.fragment.nearbyMode);

        handler.fragment.startActivity(i);
    }
}
