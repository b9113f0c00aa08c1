/*
 * Subclass of the circle module's upload result that adds one friendly_url property with a plain
 * getter and setter, so it can be used wherever the parent type is expected.
 */
package com.calvevan.common.res.entity;

/**
 * describe: 文件服务器上传完成后返回的附件信息（uuid、save_file、save_path 见圈子模块的同名实体），
 * 另有 friendly_url 可直接访问的地址
 */
public class ServerUploadResultEntity extends com.calvevan.module_circle.entity.ServerUploadResultEntity {

    private String friendly_url;

    public String getFriendly_url() {
        return friendly_url;
    }

    public void setFriendly_url(String friendly_url) {
        this.friendly_url = friendly_url;
    }
}
