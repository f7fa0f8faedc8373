/*
 * Wraps the list of GetAllTypeResult entries that Gson reads from the JSON key GetAllTypeResult, a
 * key that differs from the class name.
 */
package org.brasanex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetAllTypeBreakingCapacity {

    /**
     * Starts empty, so the getter returns an empty list rather than null when the key is absent.
     */
    @SerializedName("GetAllTypeResult")
    @Expose
    private ArrayList<GetAllTypeResult> getAllTypeResult = new ArrayList<>();

    /**
     * @return The getAllTypeResult
     */
    public ArrayList<GetAllTypeResult> getGetAllTypeResult() {
        return getAllTypeResult;
    }

    /**
     * @param getAllTypeResult The GetAllTypeResult
     */
    public void setGetAllTypeResult(ArrayList<GetAllTypeResult> getAllTypeResult) {
        this.getAllTypeResult = getAllTypeResult;
    }

}
