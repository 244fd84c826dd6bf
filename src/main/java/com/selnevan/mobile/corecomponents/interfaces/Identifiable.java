/*
 * Contract for objects that expose an integer identifier through getID.
 */
package com.selnevan.mobile.corecomponents.interfaces;

public interface Identifiable {
    int getID();
}
