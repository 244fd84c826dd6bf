/*
 * Given to the RankingPublishAdapter by PublishFragment to report a selection's checked state; it
 * keeps a reference to the fragment that created it.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.model.Selection;
import com.selnevan.mobile.myfab5.adapters.RankingSelectionListener;

class PublishSelectionListener implements RankingSelectionListener {

    final PublishFragment publishFragment;

    PublishSelectionListener(PublishFragment publishFragment) {
        this.publishFragment = publishFragment;
    }

    @Override
    public void onSelectionChecked(Selection selection, boolean checked) {

    }
}
