package com.calvevan.common.res.entity;

/**
 * describe: 文件服务器上传完成后返回的附件信息
 * uuid 文件 id，save_file 原文件名，save_path 保存目录，friendly_url 可直接访问的地址
 */
public class ServerUploadResultEntity {

    private String uuid;
    private String save_file;
    private String save_path;
    private String friendly_url;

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

    public String getFriendly_url() {
        return friendly_url;
    }

    public void setFriendly_url(String friendly_url) {
        this.friendly_url = friendly_url;
    }
}
