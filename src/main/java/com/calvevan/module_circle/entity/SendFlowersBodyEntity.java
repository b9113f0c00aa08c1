package com.calvevan.module_circle.entity;

/**
 * 送花的请求参数
 */
public class SendFlowersBodyEntity {
}
