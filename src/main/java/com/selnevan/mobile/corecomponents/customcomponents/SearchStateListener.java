/*
 * Receives the int signals that AlgoliaSearcher sends when a result is stored.
 */
package com.selnevan.mobile.corecomponents.customcomponents;

public interface SearchStateListener {
    void onSearchStateChanged(int signal);
}
