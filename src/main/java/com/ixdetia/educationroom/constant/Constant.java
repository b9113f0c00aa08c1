package com.ixdetia.educationroom.constant;

import com.ixdetia.educationroom.room.socket.WebSocketService;

/**
 * Process-wide settings of the room module. The host sets BaseUrl through RoomManager; the splash
 * screen fills the rest from the location and server-config answers before a room opens.
 */
public class Constant {
    /** Base address of the room HTTP API (RoomManager.setBaseUrl). */
    public static String BaseUrl = "";

    /** Address the server-config request goes to (from the location answer). */
    public static String iPLocationUrl = "";

    /** Address of the document whiteboard page. */
    public static String DocUrl = "";

    /** Host and port of the RTC SDK server. */
    public static String SDKVideo_url = "";
    public static int SDKVideo_port;

    /** Terms-of-service page. */
    public static String SERVER_CLAUSE_URL = "";

    /** Classroom share link, ending in "/?code=" so an invite code can be appended. */
    public static String SHARE_CLASS_ROOM_URL = "";

    /** 1 when uploads go to OSS; anything else uploads through the room API. */
    public static int OSS_SUPPORTED;

    /** Room socket server: ip, port and the "ws://ip:port" address built from them. */
    public static String SOCKET_URL_IP = "";
    public static int SOCKET_URL_PORT;
    public static String SOCKET_URL = "";

    /** Set once the server config arrived with the network up. */
    public static boolean popupType = false;

    /** The bound socket service of the open room; null while no room is open. */
    public static WebSocketService wsService;
}
