/*
 * Keeps a category chooser's selection in step with one toggle button: each check change adds or
 * removes the button's category in the fragment's shared selectedCategories, restyles the toggle,
 * then relabels the fragment's skip button from the new selection size.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.model.Category;

class CategoryCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CategoryChooserFragment fragment;
    final Category category;
    final ToggleButton toggleButton;

    CategoryCheckListener(CategoryChooserFragment fragment, Category category, ToggleButton toggleButton) {
        this.fragment = fragment;
        this.category = category;
        this.toggleButton = toggleButton;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            fragment.selectedCategories.add(category);
            toggleButton.setBackgroundResource(R.drawable.bg_rounded_rectangle_state_dependent_accent_off_white);
        } else if (fragment.selectedCategories.contains(category)) {
            fragment.selectedCategories.remove(category);
            toggleButton.setBackgroundResource(R.drawable.bg_rounded_rectangle_state_dependent_off_white_accent);
        }

        // With one or more categories selected the button reads done with a check icon on its
        // right; at zero it goes back to skip and the icon is cleared.
        if (fragment.selectedCategories.size() > 0) {
            fragment.skipButton.setText(fragment.getString(R.string.done));
            fragment.skipButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_white_24dp, 0);
        } else {
            fragment.skipButton.setText(fragment.getString(R.string.skip));
            fragment.skipButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
}
