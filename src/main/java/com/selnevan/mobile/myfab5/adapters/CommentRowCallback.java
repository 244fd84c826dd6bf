/*
 * Events a comment row forwards: profile tap and message long press.
 */
package com.selnevan.mobile.myfab5.adapters;

public interface CommentRowCallback {
	void onProfileClicked();

	void onMessageLongClicked();
}
