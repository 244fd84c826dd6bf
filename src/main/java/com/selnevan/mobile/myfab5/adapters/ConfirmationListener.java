package com.selnevan.mobile.myfab5.adapters;

/**
 * Receives the outcome of a confirmation prompt, either confirm or cancel.
 * Two-way callback. The ranking adapter uses it for both header and row taps.
 */
public interface ConfirmationListener {
    void onConfirm();

    void onCancel();
}
