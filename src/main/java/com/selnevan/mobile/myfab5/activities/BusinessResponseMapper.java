package com.selnevan.mobile.myfab5.activities;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.BusinessResponse;

import rx.Observable;
import rx.functions.Func1;

/**
 * Wraps the business load under 11, which RankingActivity.onContentEvent turns into category
 * picking for that business.
 */
class BusinessResponseMapper implements Func1<BusinessResponse, Observable<Identifiable>> {

  private final RankingActivity activity;

  BusinessResponseMapper(RankingActivity activity) {
    this.activity = activity;
  }

  @Override
  public Observable<Identifiable> call(BusinessResponse response) {
    return ModelHelper.justResponse(11, response);
  }
}
