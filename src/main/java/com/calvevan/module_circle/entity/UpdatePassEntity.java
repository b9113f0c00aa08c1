package com.calvevan.module_circle.entity;

/**
 * 修改密码的请求参数
 */
public class UpdatePassEntity {
}
