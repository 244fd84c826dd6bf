/*
 * Adds an int selectionHashCode with no SerializedName key, which holds 0 until it is set.
 */
package com.selnevan.mobile.corecomponents.model.response;

public class MentionBusinessResponse extends BaseResponse {

	int selectionHashCode;

	public MentionBusinessResponse() {}

	public int getSelectionHashCode() {
		return this.selectionHashCode;
	}

	public void setSelectionHashCode(final int selectionHashCode) {
		this.selectionHashCode = selectionHashCode;
	}
}
