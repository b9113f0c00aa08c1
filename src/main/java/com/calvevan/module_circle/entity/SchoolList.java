package com.calvevan.module_circle.entity;

/**
 * 学校列表的一项
 */
public class SchoolList {
}
