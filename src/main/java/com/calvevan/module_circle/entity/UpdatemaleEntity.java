package com.calvevan.module_circle.entity;

/**
 * 修改性别的请求参数
 */
public class UpdatemaleEntity {
}
