package com.ixdetia.educationroom.room.bean;

/**
 * Payload of an image upload answer: the address the uploaded image can be loaded from.
 */
public class UploadImageBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
