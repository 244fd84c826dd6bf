/*
 * Holds the selections Gson reads from the JSON "data" array; getSelections returns that list
 * itself, or null if it was absent.
 */
package com.selnevan.mobile.corecomponents.model.response;

import com.google.gson.annotations.SerializedName;
import com.selnevan.mobile.corecomponents.model.Selection;

import java.util.List;

public class SelectionResponse extends BaseResponse {
  @SerializedName("data")
  List<Selection> selections;

  public List<Selection> getSelections() {
    return selections;
  }
}
