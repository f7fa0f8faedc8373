/*
 * Holds the one string that Gson reads from the JSON key CheckAuthenticateResult.
 */
package org.brasanex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckLogin {

    @SerializedName("CheckAuthenticateResult")
    @Expose
    private String checkAuthenticateResult;

    /**
     * @return The checkAuthenticateResult
     */
    public String getCheckAuthenticateResult() {
        return checkAuthenticateResult;
    }

    /**
     * @param checkAuthenticateResult The checkAuthenticateResult
     */
    public void setCheckAuthenticateResult(String checkAuthenticateResult) {
        this.checkAuthenticateResult = checkAuthenticateResult;
    }

}
