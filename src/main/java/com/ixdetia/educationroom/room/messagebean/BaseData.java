package com.ixdetia.educationroom.room.messagebean;

/**
 * Envelope of a room socket message {"type": ..., "data": ...}, read for its payload.
 */
public class BaseData<T> {
    private T data;

    public T getData() {
        return data;
    }
}
