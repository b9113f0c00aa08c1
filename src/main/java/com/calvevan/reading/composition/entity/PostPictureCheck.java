/*
 * Plain holder for a path string and a list of strings, with getters and setters and no logic;
 * both fields start as null.
 */
package com.calvevan.reading.composition.entity;

import java.util.List;

public class PostPictureCheck {
    private String pathStrings;
    private List<String> enclosureAddFormList;

    public String getPathStrings() {
        return pathStrings;
    }

    public void setPathStrings(String pathStrings) {
        this.pathStrings = pathStrings;
    }

    public List<String> getEnclosureAddFormList() {
        return enclosureAddFormList;
    }

    public void setEnclosureAddFormList(List<String> enclosureAddFormList) {
        this.enclosureAddFormList = enclosureAddFormList;
    }
}
