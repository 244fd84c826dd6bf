/*
 * Carries the ranks Gson reads from the JSON "data" array; getRanks returns that list itself, or
 * null when it was absent.
 */
package com.selnevan.mobile.corecomponents.model.response;

import com.google.gson.annotations.SerializedName;
import com.selnevan.mobile.corecomponents.model.Rank;

import java.util.List;

public class RanksResponse extends BaseResponse {

  @SerializedName("data")
  List<Rank> ranks;

  public List<Rank> getRanks() {
    return ranks;
  }
}
