/*
 * Dialog button handler that only dismisses the dialog. The BucketListItemListener it receives
 * plays no part in the click.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener
{
    final BucketListItemListener parent;

    DismissDialogListener2( BucketListItemListener parent )
    {
        this.parent = parent;
    }


    @Override public void onClick( DialogInterface dialog, int which )
    {
        dialog.dismiss( );
    }
}
