package com.ixdetia.educationroom.room.bean;

/**
 * Answer of the server-config request: the room socket server for the class.
 */
public class ServerBean {
    private ServerData data;

    public ServerData getData() {
        return data;
    }

    public static class ServerData {
        private RoomServerBean roomServer;

        public RoomServerBean getRoomServer() {
            return roomServer;
        }

        /** The port comes as text; callers parse it. */
        public static class RoomServerBean {
            private String host;
            private String port;

            public String getHost() {
                return host;
            }

            public String getPort() {
                return port;
            }
        }
    }
}
