/*
 * Holds one product id and name parsed by Gson. A missing key leaves the boxed field null.
 */
package org.brasanex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetAllProductsResult {

    @SerializedName("ProductId")
    @Expose
    private Integer productId;

    @SerializedName("ProductName")
    @Expose
    private String productName;

    public Integer getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }
}
