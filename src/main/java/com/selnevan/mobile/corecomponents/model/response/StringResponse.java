/*
 * Reads the JSON "data" array as strings; the initializer leaves an empty list when "data" is
 * absent.
 */
package com.selnevan.mobile.corecomponents.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StringResponse extends BaseResponse {

  @SerializedName("data")
  ArrayList<String> strings = new ArrayList<>();

  public ArrayList<String> getStrings() {
    return strings;
  }
}
