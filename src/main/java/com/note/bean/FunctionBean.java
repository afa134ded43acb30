/*
 * A plain name and description pair. MyAdapter shows the two strings in each row, and getFunctions
 * returns a list of these.
 */
package com.note.bean;

/**
 * One function of the app's function list.
 */
public class FunctionBean {
    private String name;
    private String description;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
