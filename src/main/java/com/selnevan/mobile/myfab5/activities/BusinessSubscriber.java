/*
 * Receives a BusinessResponse from an Rx stream and stores its business on BusinessActivity. It
 * then uses the tag given at construction to choose between showing a single menu and the full
 * menu list. Errors go to the activity's error display, and completion does nothing.
 */
package com.selnevan.mobile.myfab5.activities;

import com.selnevan.mobile.corecomponents.model.menu.AbstractMenu;
import com.selnevan.mobile.corecomponents.model.response.BusinessResponse;

import rx.Subscriber;

class BusinessSubscriber extends Subscriber<BusinessResponse> {

  private final BusinessActivity activity;
  private final String tag;

  BusinessSubscriber(BusinessActivity activity, String tag) {
    super();
    this.activity = activity;
    this.tag = tag;
  }

  @Override public void onCompleted() {

  }

  @Override public void onError(Throwable e) {
    activity.showError();
  }

  @Override public void onNext(BusinessResponse response) {
    handleBusinessResponse(response);
  }

  public void handleBusinessResponse(BusinessResponse response) {
    // A response with no business leaves the activity untouched, so its loading state is not
    // cleared.
    if (response.getBusiness() != null) {
      activity.business = response.getBusiness();
      // A tag that matches neither case still stores the business and clears loading, but shows no
      // view.
      switch (tag) {
        case "BUSINESS_MENU_TAG":
          // The menu comes from the "MENU" parcelable extra of the intent that started the
          // activity, not from the response.
          AbstractMenu menu = activity.getIntent().getParcelableExtra("MENU");
          activity.showMenu(menu);
          break;
        case "BUSINESS_MENU_VIEW_ALL_TAG":
          activity.showBusinessMenuAll();
          break;
      }
      activity.setLoadingState(false);
    }
  }
}
