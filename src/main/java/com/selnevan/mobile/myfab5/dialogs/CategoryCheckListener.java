/*
 * Keeps one category's membership in AddPhotoDialog.selectedCategories in step with its toggle
 * button, and swaps the button's background to match the checked state.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.model.Category;

class CategoryCheckListener implements CompoundButton.OnCheckedChangeListener {

    final AddPhotoDialog dialog;

    final Category category;

    final ToggleButton button;

    CategoryCheckListener(AddPhotoDialog dialog, Category category, ToggleButton button) {
      this.dialog = dialog;
      this.category = category;
      this.button = button;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      if (isChecked) {
        this.dialog.selectedCategories.add(this.category);
        this.button.setBackgroundResource(R.drawable.bg_rounded_rectangle_state_dependent_accent_primary);
      }
      else if (this.dialog.selectedCategories.contains(this.category)) {
        // Unchecking a category that is not in the collection changes nothing, not even the
        // background. Checking always adds the category and repaints the button.
        this.dialog.selectedCategories.remove(this.category);
        this.button.setBackgroundResource(R.drawable.bg_rounded_rectangle_state_dependent_primary_accent);
      }
    }
  }
