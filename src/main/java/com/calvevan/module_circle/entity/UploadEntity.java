/*
 * Holds the upload address returned by the server; it is read-only.
 */
package com.calvevan.module_circle.entity;

/**
 * 文件服务器的上传地址
 */
public class UploadEntity {

    private String uploadPath;

    public String getUploadPath() {
        return uploadPath;
    }
}
