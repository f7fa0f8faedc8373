/*
 * Wraps the list of GetAllNewsResult entries that Gson reads from the JSON key GetAllNewsResult.
 */
package org.brasanex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetAllNews {

    /**
     * Starts empty, so the getter returns an empty list rather than null when the key is absent.
     */
    @SerializedName("GetAllNewsResult")
    @Expose
    private ArrayList<GetAllNewsResult> getAllNewsResult = new ArrayList<>();

    /**
     * @return The getAllNewsResult
     */
    public ArrayList<GetAllNewsResult> getGetAllNewsResult() {
        return getAllNewsResult;
    }

    /**
     * @param getAllNewsResult The GetAllNewsResult
     */
    public void setGetAllNewsResult(ArrayList<GetAllNewsResult> getAllNewsResult) {
        this.getAllNewsResult = getAllNewsResult;
    }

}
