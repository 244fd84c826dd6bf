/*
 * Gives the sign-up call a typed reply that adds nothing to BaseResponse.
 */
package com.selnevan.mobile.corecomponents.model.response;

/**
 * Reply of the first sign-up step; only the envelope is read.
 */
public class SignUpResponse extends BaseResponse {

    public SignUpResponse() {
    }
}
