/*
 * ServiceConnection for DeepLinkActivity. Both the connect and the disconnect callbacks have empty
 * bodies, so the IBinder passed in is not kept and binding changes trigger nothing.
 */
package com.selnevan.mobile.myfab5.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class DeepLinkServiceConnection implements ServiceConnection {

  private final DeepLinkActivity activity;

  DeepLinkServiceConnection(DeepLinkActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {}

  @Override
  public void onServiceDisconnected(ComponentName name) {}
}
