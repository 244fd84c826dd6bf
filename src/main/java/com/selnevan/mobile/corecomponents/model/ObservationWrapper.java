/*
 * Wraps a single int id so that a bare signal can travel wherever an Identifiable is expected;
 * getID returns the value fixed at construction.
 */
package com.selnevan.mobile.corecomponents.model;

import com.selnevan.mobile.corecomponents.interfaces.Identifiable;

/**
 * Carries a bare signal, such as a search state, down the same path as server responses.
 */
public class ObservationWrapper implements Identifiable {

    final int id;

    public ObservationWrapper(int id) {
        this.id = id;
    }

    @Override
    public int getID() {
        return id;
    }
}
