/*
 * Final step of a photo upload. It dismisses the progress dialog, then maps the upload's HTTP
 * status to a result wrapper.
 */
package com.selnevan.mobile.myfab5.activities;

import android.app.ProgressDialog;

import com.selnevan.mobile.corecomponents.model.ObservationWrapper;
import com.selnevan.mobile.corecomponents.model.response.Meta;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;

import retrofit.client.Response;

import rx.Observable;
import rx.functions.Func1;

class PhotoUploadFunc implements Func1<Response, Observable<Identifiable>> {

  private final PhotoActivity activity;
  final ProgressDialog dialog;

  PhotoUploadFunc(PhotoActivity activity, ProgressDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public Observable<Identifiable> call(Response s3Response) {
    // Android requires dialogs to be touched on the UI thread, so the dismiss is posted through
    // runOnUiThread whichever thread runs call.
    activity.runOnUiThread(new PhotoDialogDismissRunnable(this));
    // Only status 200 yields wrapper 4, and any other status, such as 201 or 403, yields wrapper
    // 5.
    return Meta.getResponseCode(s3Response) == 200
        ? Observable.just(new ObservationWrapper(4))
        : Observable.just(new ObservationWrapper(5));
  }
}
