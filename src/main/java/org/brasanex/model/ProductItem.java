/*
 * A product with its title, description, date text and image names, sent between screens as a
 * Parcel. writeToParcel writes the four fields in a fixed order and the Parcel constructor reads
 * them back in that same order. A change to one of the two methods that is not made to the other
 * shifts the values into the wrong fields. CREATOR rebuilds instances and arrays on the receiving
 * side.
 */
package org.brasanex.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One main product; Parcelable because ProductList hands it to ProductDetailPager in an Intent.
 */
public class ProductItem implements Parcelable {

    private String title;
    private String description;
    private String date;
    /**
     * Starts empty so getImage returns a list rather than null unless setImage(null) is called.
     */
    private ArrayList<String> image = new ArrayList<String>();

    public ProductItem() {
    }

    /**
     * Must read title, description, date, then image, mirroring writeToParcel.
     */
    protected ProductItem(Parcel in) {
        title = in.readString();
        description = in.readString();
        date = in.readString();
        // Builds a new list from the parcel, so the receiver does not share the sender's list.
        image = in.createStringArrayList();
    }

    /**
     * Android looks up Parcelable creators through this public static field named CREATOR.
     */
    public static final Creator<ProductItem> CREATOR = new Creator<ProductItem>() {
        @Override
        public ProductItem createFromParcel(Parcel in) {
            return new ProductItem(in);
        }

        @Override
        public ProductItem[] newArray(int size) {
            return new ProductItem[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the parcel carries only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(date);
        dest.writeStringList(image);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public ArrayList<String> getImage() {
        return image;
    }

    public void setImage(ArrayList<String> image) {
        this.image = image;
    }
}
