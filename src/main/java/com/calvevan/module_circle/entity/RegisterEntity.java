package com.calvevan.module_circle.entity;

/**
 * 注册、找回密码的请求参数
 */
public class RegisterEntity {
}
