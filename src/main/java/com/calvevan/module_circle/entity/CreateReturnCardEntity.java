package com.calvevan.module_circle.entity;

/**
 * 发表回帖的结果
 */
public class CreateReturnCardEntity {
}
