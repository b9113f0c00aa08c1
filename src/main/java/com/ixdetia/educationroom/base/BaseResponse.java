package com.ixdetia.educationroom.base;

/**
 * Envelope of every room API answer: the payload in data, or on failure an error entry with the
 * server's error number and message.
 */
public class BaseResponse<T> {
    private T data;
    private ErrorInfoBean errorInfo;

    public T getData() {
        return data;
    }

    public ErrorInfoBean getErrorInfo() {
        return errorInfo;
    }

    /**
     * errno 102 means the entry credentials are no longer valid.
     */
    public static class ErrorInfoBean {
        private int errno;
        private String error;

        public int getErrno() {
            return errno;
        }

        public String getError() {
            return error;
        }
    }

    @Override
    public String toString() {
        return "BaseResponse{data=" + data + ", errorInfo=" + errorInfo + "}";
    }
}
