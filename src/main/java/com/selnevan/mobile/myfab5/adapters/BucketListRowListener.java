/*
 * Taps a BucketListRowHolder2 reports: item body, checkbox and bucket list name.
 */
package com.selnevan.mobile.myfab5.adapters;

public interface BucketListRowListener {
    public void onRowClicked();
    public void onCheckboxClicked();

    public void onBucketListClicked();
}
