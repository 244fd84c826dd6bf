/*
 * Header handler: RankingViewHolder2 calls onConfirm for a header tap, which is passed to the
 * host's onHeaderClick; onCancel does nothing.
 */
package com.selnevan.mobile.myfab5.adapters;

class RankingHeaderListener implements ConfirmationListener {

    final RankingAdapter2 adapter;

    RankingHeaderListener(RankingAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onConfirm() {
        adapter.getListener().onHeaderClick();
    }

    @Override
    public void onCancel() {
    }
}
