/*
 * Empty marker interface for the listener held by BaseRecyclerAdapter.
 */
package com.selnevan.mobile.corecomponents.fragments;

public interface ContentListener {

}
