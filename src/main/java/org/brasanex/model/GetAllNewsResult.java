/*
 * Gson model of one news entry: title, description, creation date text and up to ten image names,
 * Image1 to Image10. Each field maps to the JSON key given in its @SerializedName, and @Expose
 * keeps it in exposed-only Gson configurations. Any key the response leaves out stays null. The
 * class only has getters, so its values come from deserialization alone.
 */
package org.brasanex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetAllNewsResult {

    @SerializedName("Title")
    @Expose
    private String title;

    @SerializedName("Description")
    @Expose
    private String description;

    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;

    /**
     * The ten image slots are separate fields, so gathering them into a list means calling every
     * getter and dropping the null or empty ones.
     */
    @SerializedName("Image1")
    @Expose
    private String image1;

    @SerializedName("Image2")
    @Expose
    private String image2;

    @SerializedName("Image3")
    @Expose
    private String image3;

    @SerializedName("Image4")
    @Expose
    private String image4;

    @SerializedName("Image5")
    @Expose
    private String image5;

    @SerializedName("Image6")
    @Expose
    private String image6;

    @SerializedName("Image7")
    @Expose
    private String image7;

    @SerializedName("Image8")
    @Expose
    private String image8;

    @SerializedName("Image9")
    @Expose
    private String image9;

    @SerializedName("Image10")
    @Expose
    private String image10;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getImage1() {
        return image1;
    }

    public String getImage2() {
        return image2;
    }

    public String getImage3() {
        return image3;
    }

    public String getImage4() {
        return image4;
    }

    public String getImage5() {
        return image5;
    }

    public String getImage6() {
        return image6;
    }

    public String getImage7() {
        return image7;
    }

    public String getImage8() {
        return image8;
    }

    public String getImage9() {
        return image9;
    }

    public String getImage10() {
        return image10;
    }
}
