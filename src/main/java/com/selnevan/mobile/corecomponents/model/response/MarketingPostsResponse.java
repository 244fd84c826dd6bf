/*
 * Parses the "data" array into MarketingPost objects. The list stays empty when the key is absent.
 * setPosts swaps it wholesale, null included, and the getter returns that same list.
 */
package com.selnevan.mobile.corecomponents.model.response;

import com.google.gson.annotations.SerializedName;
import com.selnevan.mobile.corecomponents.model.Marketing.MarketingPost;

import java.util.ArrayList;

public class MarketingPostsResponse extends BaseResponse {

	@SerializedName("data")
	ArrayList<MarketingPost> posts = new ArrayList<>();

	public ArrayList<MarketingPost> getPosts() {
		return this.posts;
	}

	public void setPosts(final ArrayList<MarketingPost> posts) {
		this.posts = posts;
	}
}
