package com.ixdetia.educationroom.room.socket;

/**
 * Events of the room socket, delivered by WebSocketService on the main thread.
 */
public interface WsListener {

    /**
     * The socket opened for the first time.
     */
    void onSocketConnected();

    /**
     * The socket opened again after it had dropped.
     */
    void webSocketDiSuccessful();

    /**
     * One text message from the room server; dataType is its "type" field, message the whole
     * JSON text.
     */
    void handleData(String dataType, String message);

    /**
     * The socket dropped and a reconnect is pending; repeated while the attempts keep failing.
     */
    void webSocketDisIng();
}
