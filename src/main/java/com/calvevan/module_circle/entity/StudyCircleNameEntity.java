package com.calvevan.module_circle.entity;

/**
 * describe: 文章（推荐）中的名称
 */

public class StudyCircleNameEntity {
}
