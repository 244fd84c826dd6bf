/*
 * Adds Session and Access-Token headers to each API request from ApiService's static fields,
 * reading them at request time and skipping any that are null.
 */
package com.selnevan.mobile.corecomponents.fragments;

import retrofit.RequestInterceptor;

final class SessionHeaderInterceptor implements RequestInterceptor {

    @Override
    public void intercept(RequestFacade request) {
        if (ApiService.sessionToken != null) {
            request.addHeader("Session", ApiService.sessionToken);
        }
        if (ApiService.accessKey != null) {
            request.addHeader("Access-Token", ApiService.accessKey);
        }
    }
}
