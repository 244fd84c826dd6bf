/*
 * Five states: expand and collapse, each with or without animation, plus NONE.
 */
package com.selnevan.mobile.corecomponents.customcomponents;

enum ExpandState {
    COLLAPSE,
    COLLAPSE_WITH_ANIMATION,
    EXPAND,
    EXPAND_WITH_ANIMATION,
    NONE,
}
