package com.ixdetia.educationroom.room.messagebean;

/**
 * A stream a user opened or closed: the user, the stream's media id and its type ("camera",
 * "mediaVideo" or "mediaAudio").
 */
public class StreamSwitchBean {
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

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "StreamSwitchBean{userId='" + userId + "', mediaId='" + mediaId + "', type='" + type + "'}";
    }
}
