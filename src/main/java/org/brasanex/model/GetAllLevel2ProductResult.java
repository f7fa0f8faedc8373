/*
 * Holds one category parsed by Gson. It also carries a flag that says whether a next category
 * level exists.
 */
package org.brasanex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetAllLevel2ProductResult {

    @SerializedName("CategoryId")
    @Expose
    private Integer categoryId;

    @SerializedName("CategoryName")
    @Expose
    private String categoryName;

    /**
     * Boxed, so an absent key leaves null, and unboxing it into a boolean would then throw
     * NullPointerException.
     */
    @SerializedName("IsNextLevelCategoryAvailable")
    @Expose
    private Boolean isNextLevelCategoryAvailable;

    public Integer getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public Boolean getIsNextLevelCategoryAvailable() {
        return isNextLevelCategoryAvailable;
    }
}
