/*
 * Parses the "data" array into Notification objects. The list starts empty, so the getter returns
 * an empty list rather than null when the key is missing.
 */
package com.selnevan.mobile.corecomponents.model.response;

import com.google.gson.annotations.SerializedName;
import com.selnevan.mobile.corecomponents.model.Notification;

import java.util.ArrayList;

public class NotificationResponse extends BaseResponse {

	@SerializedName("data")
	ArrayList<Notification> notifications = new ArrayList<>();

	public NotificationResponse() {}

	public ArrayList<Notification> getNotifications() {
		return this.notifications;
	}
}
