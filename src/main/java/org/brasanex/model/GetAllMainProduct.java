/*
 * Wraps the list of GetAllMainProductResult entries that Gson reads from the JSON key
 * GetAllMainProductResult.
 */
package org.brasanex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetAllMainProduct {
    /**
     * Declared as List rather than ArrayList and starts empty, so a missing key yields an empty
     * list. The setter stores whatever list it is given, null included.
     */
    @SerializedName("GetAllMainProductResult")
    @Expose
    private List<GetAllMainProductResult> getAllMainProductResult = new ArrayList<GetAllMainProductResult>();

    /**
     * @return The getAllMainProductResult
     */
    public List<GetAllMainProductResult> getGetAllMainProductResult() {
        return getAllMainProductResult;
    }

    /**
     * @param getAllMainProductResult The GetAllMainProductResult
     */
    public void setGetAllMainProductResult(List<GetAllMainProductResult> getAllMainProductResult) {
        this.getAllMainProductResult = getAllMainProductResult;
    }
}
