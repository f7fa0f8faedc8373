/*
 * Wraps the list of GetAllProductDetailsResult entries that Gson reads from the JSON key
 * GetAllProductDetailsResult.
 */
package org.brasanex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetAllProductDetails {

    /**
     * Starts empty, so the getter returns an empty list rather than null when the key is absent.
     * The setter stores its argument as given.
     */
    @SerializedName("GetAllProductDetailsResult")
    @Expose
    private ArrayList<GetAllProductDetailsResult> getAllProductDetailsResult = new ArrayList<>();

    /**
     * @return The getAllProductDetailsResult
     */
    public ArrayList<GetAllProductDetailsResult> getGetAllProductDetailsResult() {
        return getAllProductDetailsResult;
    }

    /**
     * @param getAllProductDetailsResult The GetAllProductDetailsResult
     */
    public void setGetAllProductDetailsResult(ArrayList<GetAllProductDetailsResult> getAllProductDetailsResult) {
        this.getAllProductDetailsResult = getAllProductDetailsResult;
    }

}
