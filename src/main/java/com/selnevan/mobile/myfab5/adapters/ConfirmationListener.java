package com.selnevan.mobile.myfab5.adapters;

/**
 * Two-way callback. The ranking adapter uses it for both header and row taps.
 */
public interface ConfirmationListener {
    void onConfirm();

    void onCancel();
}
