package com.selnevan.mobile.myfab5.activities;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.CategoryResponse;

import rx.Observable;
import rx.functions.Func1;

/**
 * Wraps the category load under 12, which RankingActivity.onContentEvent opens as a ranking in
 * view mode.
 */
class CategoryResponseMapper implements Func1<CategoryResponse, Observable<Identifiable>> {

  private final RankingActivity activity;

  CategoryResponseMapper(RankingActivity activity) {
    this.activity = activity;
  }

  @Override
  public Observable<Identifiable> call(CategoryResponse response) {
    return ModelHelper.justResponse(12, response);
  }
}
