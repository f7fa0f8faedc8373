package org.brasanex.model;

/**
 * An id with its display text, as the searchable lists and the category buttons show them.
 */
public class IdValue {

    private int id;
    private String value;

    public IdValue(int id, String value) {
        this.id = id;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
