package com.calvevan.module_circle.entity;

/**
 * 修改头像的请求参数
 */
public class HeadImgEntity {
}
