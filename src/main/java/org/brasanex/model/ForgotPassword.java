/*
 * Holds the one string that Gson reads from the JSON key ChangePasswordResult.
 */
package org.brasanex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForgotPassword {

    @SerializedName("ChangePasswordResult")
    @Expose
    private String changePasswordResult;

    /**
     * @return The changePasswordResult
     */
    public String getChangePasswordResult() {
        return changePasswordResult;
    }

    /**
     * @param changePasswordResult The changePasswordResult
     */
    public void setCheckAuthenticateResult(String changePasswordResult) {
        // The setter is named setCheckAuthenticateResult, but it writes changePasswordResult, the
        // field that getChangePasswordResult returns.
        this.changePasswordResult = changePasswordResult;
    }

}
