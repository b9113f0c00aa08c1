package com.calvevan.module_circle.entity;

/**
 * 当前用户创建或加入的圈子（只用来看有没有圈子）
 */
public class GetCircleNumEntity {
}
