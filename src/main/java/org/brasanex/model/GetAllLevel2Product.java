/*
 * Wraps the list of GetAllLevel2ProductResult entries that Gson reads from the JSON key
 * GetAllLevel2ProductResult.
 */
package org.brasanex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetAllLevel2Product {

    /**
     * Starts as null, unlike the category and news wrappers, so a caller must check for null when
     * the key is missing.
     */
    @SerializedName("GetAllLevel2ProductResult")
    @Expose
    private ArrayList<GetAllLevel2ProductResult> getAllLevel2ProductResult = null;

    /**
     * @return The getAllLevel2ProductResult
     */
    public ArrayList<GetAllLevel2ProductResult> getGetAllLevel2ProductResult() {
        return getAllLevel2ProductResult;
    }

    /**
     * @param getAllLevel2ProductResult The GetAllLevel2ProductResult
     */
    public void setGetAllLevel2ProductResult(ArrayList<GetAllLevel2ProductResult> getAllLevel2ProductResult) {
        this.getAllLevel2ProductResult = getAllLevel2ProductResult;
    }

}
