/*
 * Func2 that joins two results for SplashActivity, a LocationResponse and a raw category Response,
 * into one Identifiable. It does this through ModelHelper.createResponse with code 0, so a single
 * value carries both results downstream.
 */
package com.selnevan.mobile.myfab5.activities;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.LocationResponse;

import retrofit.client.Response;

import rx.functions.Func2;

class SplashLocationCombiner implements Func2<LocationResponse, Response, Identifiable> {

  private final SplashActivity activity;

  SplashLocationCombiner(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public Identifiable call(LocationResponse locationResponse, Response categoryResponse) {
    return ModelHelper.createResponse(0, locationResponse, categoryResponse);
  }
}
