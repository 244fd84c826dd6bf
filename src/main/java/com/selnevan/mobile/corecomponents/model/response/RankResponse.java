/*
 * Holds the single rank object Gson reads from the JSON "data" field, null when that field is
 * absent.
 */
package com.selnevan.mobile.corecomponents.model.response;

import com.google.gson.annotations.SerializedName;
import com.selnevan.mobile.corecomponents.model.Rank;

public class RankResponse extends BaseResponse {

  @SerializedName("data")
  Rank mRank;

  public Rank getRank() {
    return mRank;
  }
}
