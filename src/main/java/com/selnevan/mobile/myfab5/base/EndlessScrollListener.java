/*
 * Package-level subclass of the core endless scroll listener that passes the layout manager
 * straight through.
 */
package com.selnevan.mobile.myfab5.base;

import android.support.v7.widget.LinearLayoutManager;

public abstract class EndlessScrollListener extends com.selnevan.mobile.corecomponents.fragments.EndlessScrollListener {

    public EndlessScrollListener(LinearLayoutManager layoutManager) {

        super(layoutManager);
    }
}
