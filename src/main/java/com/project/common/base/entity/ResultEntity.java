package com.project.common.base.entity;

/**
 * 接口返回的外层结构：code 为 {@link #CODE_SUCCESS} 时 data 是结果，否则 message 是错误提示。
 * HttpManager 负责拆开它。
 */
public class ResultEntity<T> {

    public static final int CODE_SUCCESS = 200;
    /**
     * 登录失效（token 过期或在别处登录）
     */
    public static final int CODE_TOKEN_INVALID = 401;

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
