/*
 * Stores the user's hidden categories in the PREFS shared preferences, as a set of category JSON
 * strings under HIDDEN_CATEGORIES. setCategoryHidden edits that set and shows a pro tip the first
 * time any category is hidden, recording this under PRO_TIP_HIDDEN_CATEGORIES. getHiddenCategories
 * reads the set back and lets Category turn it into a string.
 */
package com.selnevan.mobile.myfab5.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.fragments.PageStatsListFragment;
import com.selnevan.mobile.corecomponents.model.Category;

import java.util.HashSet;

public abstract class CategoryPreferencesFragment extends PageStatsListFragment {

    @SuppressWarnings("unchecked")
    public void setCategoryHidden(final Category category, final boolean isHidden) {

        final SharedPreferences prefs
                = getActivity().getSharedPreferences("PREFS", Context.MODE_PRIVATE);

        final String categoryString = ModelHelper.toJson(category);

        // Works on a copy, since the set returned by getStringSet must not be modified.
        final HashSet<String> hiddenPreferences = new HashSet<>();

        final HashSet<String> hiddenCategories
                = (HashSet<String>) prefs.getStringSet("HIDDEN_CATEGORIES", new HashSet<String>());

        for (final String categoryJSON : hiddenCategories) {

            hiddenPreferences.add(categoryJSON);
        }

        boolean shownToolTip = prefs.getBoolean("PRO_TIP_HIDDEN_CATEGORIES", false);

        if (isHidden) {

            // Matching is by exact JSON text. Hiding a category twice leaves one entry, and
            // unhiding removes it only if toJson gives the same string as when it was stored.
            hiddenPreferences.add(categoryString);

            if (!shownToolTip) {

                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.pro_tip));
                builder.setMessage(getString(R.string.pro_tip_hidden_categories));
                builder.setPositiveButton(R.string.okay,
                        new CategoryProTipListener(this));

                builder.create().show();

                shownToolTip = true;
            }

        } else {

            hiddenPreferences.remove(categoryString);
        }

        // The old key is cleared in its own commit before the new set and the tip flag are written
        // together.
        prefs.edit().remove("HIDDEN_CATEGORIES").commit();

        prefs.edit()
                .putStringSet("HIDDEN_CATEGORIES", hiddenPreferences)
                .putBoolean("PRO_TIP_HIDDEN_CATEGORIES", shownToolTip)
                .commit();
    }

    @SuppressWarnings("unchecked")
    public String getHiddenCategories() {

        final HashSet<String> hiddenCategoriesSaved
                = (HashSet<String>) getActivity()
                .getSharedPreferences("PREFS", Context.MODE_PRIVATE)
                .getStringSet("HIDDEN_CATEGORIES", new HashSet<String>());

        return Category.getHiddenCategories(hiddenCategoriesSaved);
    }
}
