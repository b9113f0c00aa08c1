package com.calvevan.module_circle.entity;

/**
 * 送花的结果
 */
public class FlowerReturnEntity {
}
