/*
 * Serializable pair of an image path and a selected flag, used as a photo-album item.
 */
package com.calvevan.reading.composition.entity;

import java.io.Serializable;

public class PhotoAlbumEntity implements Serializable {
    private String photoPath;
    private boolean phtoSelect = false;

    public PhotoAlbumEntity() {
    }

    public PhotoAlbumEntity(String photoPath, boolean phtoSelect) {
        this.photoPath = photoPath;
        this.phtoSelect = phtoSelect;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    /**
     * isBoolean and setBoolean read and write the selected flag; the no-argument constructor
     * leaves it false.
     */
    public boolean isBoolean() {
        return phtoSelect;
    }

    public void setBoolean(boolean phtoSelect) {
        this.phtoSelect = phtoSelect;
    }

    @Override
    public String toString() {
        return "PhotoAlbumEntity{" +
                "photoPath='" + photoPath + '\'' +
                ", phtoSelect=" + phtoSelect +
                '}';
    }
}
