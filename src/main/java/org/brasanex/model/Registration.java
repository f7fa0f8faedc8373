/*
 * Holds the one string that Gson reads from the JSON key AddCompanyLoginResult.
 */
package org.brasanex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Registration {

    /**
     * The field stays null when the response lacks the key, so a caller must check before using
     * it.
     */
    @SerializedName("AddCompanyLoginResult")
    @Expose
    private String addCompanyLoginResult;

    /**
     * @return The addCompanyLoginResult
     */
    public String getAddCompanyLoginResult() {
        return addCompanyLoginResult;
    }

    /**
     * @param addCompanyLoginResult The AddCompanyLoginResult
     */
    public void setAddCompanyLoginResult(String addCompanyLoginResult) {
        this.addCompanyLoginResult = addCompanyLoginResult;
    }

}
