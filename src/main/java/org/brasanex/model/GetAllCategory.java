/*
 * Wraps the list of GetAllCategoryResult entries that Gson reads from the JSON key
 * GetAllCategoryResult.
 */
package org.brasanex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetAllCategory {

    /**
     * Starts as an empty list, so when the key is absent the getter returns an empty list instead
     * of null.
     */
    @SerializedName("GetAllCategoryResult")
    @Expose
    private ArrayList<GetAllCategoryResult> getAllCategoryResult = new ArrayList<GetAllCategoryResult>();

    /**
     * @return The getAllCategoryResult
     */
    public ArrayList<GetAllCategoryResult> getGetAllCategoryResult() {
        return getAllCategoryResult;
    }

    /**
     * @param getAllCategoryResult The GetAllCategoryResult
     */
    public void setGetAllCategoryResult(ArrayList<GetAllCategoryResult> getAllCategoryResult) {
        this.getAllCategoryResult = getAllCategoryResult;
    }

}
