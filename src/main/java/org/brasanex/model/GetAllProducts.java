package org.brasanex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetAllProducts {

    /**
     * Filled from the response key GetAllProductsResult; starts empty rather than null.
     */
    @SerializedName("GetAllProductsResult")
    @Expose
    private ArrayList<GetAllProductsResult> getAllProductsResult = new ArrayList<>();

    /**
     * @return The getAllProductsResult
     */
    public ArrayList<GetAllProductsResult> getGetAllProductsResult() {
        return getAllProductsResult;
    }

    /**
     * @param getAllProductsResult The GetAllProductsResult
     */
    public void setGetAllProductsResult(ArrayList<GetAllProductsResult> getAllProductsResult) {
        this.getAllProductsResult = getAllProductsResult;
    }

}
