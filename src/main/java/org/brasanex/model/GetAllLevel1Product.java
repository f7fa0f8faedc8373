/*
 * Wraps the list of GetAllLevel1ProductResult entries that Gson reads from the JSON key
 * GetAllLevel1ProductResult.
 */
package org.brasanex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetAllLevel1Product {

    /**
     * Starts as null, unlike the category and news wrappers, so a caller must check for null when
     * the key is missing.
     */
    @SerializedName("GetAllLevel1ProductResult")
    @Expose
    private ArrayList<GetAllLevel1ProductResult> getAllLevel1ProductResult = null;

    /**
     * @return The getAllLevel1ProductResult
     */
    public ArrayList<GetAllLevel1ProductResult> getGetAllLevel1ProductResult() {
        return getAllLevel1ProductResult;
    }

    /**
     * @param getAllLevel1ProductResult The GetAllLevel1ProductResult
     */
    public void setGetAllLevel1ProductResult(ArrayList<GetAllLevel1ProductResult> getAllLevel1ProductResult) {
        this.getAllLevel1ProductResult = getAllLevel1ProductResult;
    }

}
