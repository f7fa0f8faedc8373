/*
 * Holds one pole id and name parsed by Gson. A missing key leaves the boxed field null.
 */
package org.brasanex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetAllPoleResult {

    @SerializedName("PoleId")
    @Expose
    private Integer poleId;

    @SerializedName("PoleName")
    @Expose
    private String poleName;

    public Integer getPoleId() {
        return poleId;
    }

    public String getPoleName() {
        return poleName;
    }
}
