package com.ixdetia.educationroom.room.messagebean;

/**
 * One chat message: its sender, its text (or an image address when type is "2"; "1" is text)
 * and the time it was sent, in milliseconds.
 */
public class ChatMessageBean {
    private String userId;
    private String content;
    private String type;
    private long time;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
