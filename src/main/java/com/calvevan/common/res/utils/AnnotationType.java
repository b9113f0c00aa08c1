/*
 * Two values that name which image markup screen is meant: annotation or comment.
 */
package com.calvevan.common.res.utils;

/**
 * 图片批注方式：批注 / 点评（记住上次使用的方式，下次打开同一种）
 */
public enum AnnotationType {
    ANNOTATION,
    COMMENT
}
