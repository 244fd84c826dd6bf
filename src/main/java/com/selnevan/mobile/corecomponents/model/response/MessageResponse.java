/*
 * Parses the "data" array into Message objects. The list starts empty, so a body without the key
 * yields an empty list, not null.
 */
package com.selnevan.mobile.corecomponents.model.response;

import com.google.gson.annotations.SerializedName;
import com.selnevan.mobile.corecomponents.model.message.Message;

import java.util.ArrayList;

public class MessageResponse extends BaseResponse {
	
	@SerializedName("data")
	ArrayList<Message> messages = new ArrayList<>();

	public MessageResponse() {}

	public ArrayList<Message> getMessages() {
		return this.messages;
	}
}
