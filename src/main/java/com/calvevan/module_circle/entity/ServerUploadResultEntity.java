/*
 * Holds three strings, uuid, save_file and save_path, built empty or all at once, and prints them
 * through toString.
 */
package com.calvevan.module_circle.entity;

/**
 * describe: 七牛上传完之后，在服务器保存图片附件集合
 */

public class ServerUploadResultEntity {
    private String uuid;
    private String save_file;
    private String save_path;

    public ServerUploadResultEntity() {
    }

    public ServerUploadResultEntity(String uuid, String save_file, String save_path) {
        this.uuid = uuid;
        this.save_file = save_file;
        this.save_path = save_path;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSave_file() {
        return save_file;
    }

    public void setSave_file(String save_file) {
        this.save_file = save_file;
    }

    public String getSave_path() {
        return save_path;
    }

    public void setSave_path(String save_path) {
        this.save_path = save_path;
    }

    @Override
    public String toString() {
        // String concatenation prints a null field as null inside the quotes; uuid "a1", save_file
        // "x.jpg" and save_path null give ServerUploadResultEntity{uuid='a1', save_file='x.jpg',
        // save_path='null'}.
        return "ServerUploadResultEntity{" +
                "uuid='" + uuid + '\'' +
                ", save_file='" + save_file + '\'' +
                ", save_path='" + save_path + '\'' +
                '}';
    }
}
