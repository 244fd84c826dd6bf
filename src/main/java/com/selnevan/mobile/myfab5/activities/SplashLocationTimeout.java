package com.selnevan.mobile.myfab5.activities;

/**
 * Runs when no device fix arrived in time after the splash started waiting for one.
 */
class SplashLocationTimeout implements Runnable {

  private final SplashActivity activity;

  SplashLocationTimeout(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.onLocationTimeout();
  }
}
