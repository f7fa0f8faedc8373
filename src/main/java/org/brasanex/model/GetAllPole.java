/*
 * Wraps the list of GetAllPoleResult entries that Gson reads from the JSON key GetAllPoleResult.
 */
package org.brasanex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetAllPole {

    /**
     * Starts empty, so the getter returns an empty list rather than null when the key is absent.
     */
    @SerializedName("GetAllPoleResult")
    @Expose
    private ArrayList<GetAllPoleResult> getAllPoleResult = new ArrayList<>();

    /**
     * @return The getAllPoleResult
     */
    public ArrayList<GetAllPoleResult> getGetAllPoleResult() {
        return getAllPoleResult;
    }

    /**
     * @param getAllPoleResult The GetAllPoleResult
     */
    public void setGetAllPoleResult(ArrayList<GetAllPoleResult> getAllPoleResult) {
        this.getAllPoleResult = getAllPoleResult;
    }

}
