/*
 * Reads a products array whose entries keep only their "product_id" value, exposed through
 * getProductID; the list is null when the array is missing.
 */
package com.selnevan.mobile.corecomponents.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UberProductResponse extends BaseResponse {
  List<UberProduct> products;

  public List<UberProduct> getProducts() {
    return products;
  }

  public class UberProduct {
    @SerializedName("product_id")
    String productID;

    public String getProductID() {
      return productID;
    }
  }
}
