/*
 * Holds one seller's offer for a product, parsed by Gson: company, catalogue number, price,
 * discount and quantity, plus a selection flag kept outside the JSON. The numeric fields are
 * boxed, so an absent key leaves null and unboxing it throws.
 */
package org.brasanex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetAllProductDetailsResult {

    @SerializedName("CompanyId")
    @Expose
    private Integer companyId;

    @SerializedName("CompanyName")
    @Expose
    private String companyName;

    @SerializedName("CatalogueNumber")
    @Expose
    private String catalogueNumber;

    @SerializedName("Price")
    @Expose
    private Double price;

    @SerializedName("Discount")
    @Expose
    private Double discount;

    @SerializedName("Quantity")
    @Expose
    private Integer quantity;

    /** Set by the quotation screens for the sellers checked; not part of the JSON. */
    private transient boolean selected;

    public Integer getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCatalogueNumber() {
        return catalogueNumber;
    }

    public Double getPrice() {
        return price;
    }

    public Double getDiscount() {
        return discount;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The only setter, since every other field comes from parsing.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
