package com.ixdetia.educationroom.room.bean;

import com.ixdetia.educationroom.room.messagebean.UserInfo;

import java.util.List;

/**
 * The room socket's answer to the local user's join message: the class state, the room members
 * and the streams already open. streamCamera / streamMedia hold the teacher's camera and media
 * streams as JSON text (see StreamCameraBean / StreamMediaBean), empty when none is open.
 */
public class JoinResDataBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * mode is the room layout ("normal", "video" or "screen"; "normal" when the answer names
     * none) and scale its width-to-height ratio; userNum counts everyone in the room.
     */
    public static class DataBean {
        private boolean classOn;
        private boolean chatAllBanned;
        private int userNum;
        private String mode = "normal";
        private double scale;
        private String streamCamera;
        private String streamMedia;
        private List<UserInfo> users;
        private List<UserInfo> connectedUsers;

        public boolean isClassOn() {
            return classOn;
        }

        public boolean isChatAllBanned() {
            return chatAllBanned;
        }

        public int getUserNum() {
            return userNum;
        }

        public String getMode() {
            return mode;
        }

        public double getScale() {
            return scale;
        }

        public String getStreamCamera() {
            return streamCamera;
        }

        public String getStreamMedia() {
            return streamMedia;
        }

        public List<UserInfo> getUsers() {
            return users;
        }

        public List<UserInfo> getConnectedUsers() {
            return connectedUsers;
        }
    }

    /** The teacher's open camera stream. */
    public static class StreamCameraBean {
        private String userId;
        private String mediaId;

        public String getUserId() {
            return userId;
        }

        public String getMediaId() {
            return mediaId;
        }
    }

    /** The teacher's open media stream; type is "video" or "audio". */
    public static class StreamMediaBean {
        private String userId;
        private String mediaId;
        private String type;

        public String getUserId() {
            return userId;
        }

        public String getMediaId() {
            return mediaId;
        }

        public String getType() {
            return type;
        }
    }
}
