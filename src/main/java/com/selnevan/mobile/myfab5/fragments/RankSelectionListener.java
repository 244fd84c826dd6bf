/*
 * Handles taps in the rank dialog: a rank goes to BusinessActivity.showCategory and a category
 * string goes to BusinessActivity.openSearch. Either way, the dialog is dismissed afterwards.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.model.Rank;
import com.selnevan.mobile.myfab5.activities.BusinessActivity;
import com.selnevan.mobile.myfab5.adapters.RankListener;

class RankSelectionListener implements RankListener {

	final RankDialogFragment dialog;
	
	RankSelectionListener(RankDialogFragment dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onRankSelected(Rank rank) {
		((BusinessActivity) dialog.getActivity()).showCategory(rank);

		// dismiss
		dialog.dismiss();
	}

	@Override
	public void onCategorySelected(String category) {
		((BusinessActivity) dialog.getActivity()).openSearch(category);

		// dismiss
		dialog.dismiss();
	}

}
