/*
 * Holds the bucket lists Gson reads from the JSON "data" array; the getter returns that list
 * itself, or null when "data" was absent.
 */
package com.selnevan.mobile.corecomponents.model.response;

import com.google.gson.annotations.SerializedName;
import com.selnevan.mobile.corecomponents.model.bucketlists.BucketList;

import java.util.ArrayList;

public class ProfileBucketListResponse extends BaseResponse {

  @SerializedName("data")
  ArrayList<BucketList> mBucketLists;

  public ArrayList<BucketList> getBucketLists() {
    return mBucketLists;
  }
}
