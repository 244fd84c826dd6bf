package com.selnevan.mobile.myfab5.adapters;

/**
 * Receives the outcome of a confirmation prompt, either confirm or cancel.
 */
public interface ConfirmationListener {

    void onConfirm();

    void onCancel();
}
