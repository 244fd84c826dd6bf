/*
 * Adds nothing to BaseResponse and carries only meta and stats.
 */
package com.selnevan.mobile.corecomponents.model.response;

public class FaceBookUserResponse extends BaseResponse {

	public FaceBookUserResponse() {}
}
