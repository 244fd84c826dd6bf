/*
 * Maps the JSON "data" array to a list of rankings; with no initializer, the list stays null when
 * "data" is missing.
 */
package com.selnevan.mobile.corecomponents.model.response;

import com.google.gson.annotations.SerializedName;
import com.selnevan.mobile.corecomponents.model.Ranking;

import java.util.ArrayList;

public class ProfileRankingResponse extends BaseResponse {

  @SerializedName("data")
  ArrayList<Ranking> mRankings;

  public ArrayList<Ranking> getRankings() {
    return mRankings;
  }
}
