/*
 * Retrofit calls intercept for each request, so the headers reflect the service's token fields at
 * that moment rather than at construction.
 */
package com.selnevan.mobile.myfab5.services;

import retrofit.RequestInterceptor;

/**
 * Adds the stored session token and access key to the registration requests. Either one stored as
 * "null" (none) is left out.
 */
class RegistrationRequestInterceptor implements RequestInterceptor {

    private final RegistrationIntentService service;

    RegistrationRequestInterceptor(RegistrationIntentService service) {
        this.service = service;
    }

    @Override
    public void intercept(RequestFacade request) {
        // A null field and the literal string "null" both mean no token. Each header is checked on
        // its own, so one can be sent without the other.
        if (service.sessionToken != null && !service.sessionToken.equals("null")) {
            request.addHeader("Session", service.sessionToken);
        }
        if (service.accessKey != null && !service.accessKey.equals("null")) {
            request.addHeader("Access-Token", service.accessKey);
        }
    }
}
