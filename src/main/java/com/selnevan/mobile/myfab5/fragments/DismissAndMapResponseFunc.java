/*
 * Rx mapping step run when a network call returns. It closes the progress dialog and turns the
 * HTTP result into an ObservationWrapper: 4 when Meta reports status 200, and 5 for any other
 * status.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.app.ProgressDialog;

import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.ObservationWrapper;
import com.selnevan.mobile.corecomponents.model.response.Meta;

import retrofit.client.Response;

import rx.Observable;
import rx.functions.Func1;

class DismissAndMapResponseFunc implements Func1<Response, Observable<Identifiable>> {

    final PhotoPagerFragment fragment;
    final ProgressDialog progressDialog;

    DismissAndMapResponseFunc(PhotoPagerFragment fragment, ProgressDialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }

    @Override
    public Observable<Identifiable> call(Response response) {
        // The dialog is dismissed only while the fragment still has a view. Once the view is gone,
        // it is left alone.
        if (fragment.getView() != null) progressDialog.dismiss();
        return Meta.getResponseCode(response) == 200 ? Observable.just(new ObservationWrapper(4)) : Observable.just(new ObservationWrapper(5));
    }
}
