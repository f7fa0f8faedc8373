package org.brasanex.model;

import java.util.ArrayList;

/**
 * One news entry of the gallery list; image holds the file names under the news upload folder.
 */
public class NewsGalleryItem {

    private String title;
    private String description;
    private String date;
    private ArrayList<String> image = new ArrayList<String>();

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

    public String getDate() {
        return date;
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
