package com.selnevan.mobile.myfab5.adapters;

/**
 * Uses RefreshListener's onRefresh as the press action for one text row of an AboutAdapter.
 */
class TextItemListener implements RefreshListener {

    final AboutAdapter adapter;
    final String text;

    TextItemListener(final AboutAdapter adapter, final String text) {
        this.adapter = adapter;
        this.text = text;
    }

    /**
     * Pass the text of the pressed row to the onStringSelected method of the
     * adapter's listener
     */
    @Override
    public void onRefresh() {
        adapter.getListener().onStringSelected(text);
    }
}
