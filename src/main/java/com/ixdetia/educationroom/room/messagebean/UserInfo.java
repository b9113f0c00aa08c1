package com.ixdetia.educationroom.room.messagebean;

/**
 * A room member as the room socket and the user-info request describe it. role: "1" teacher,
 * "2" assistant, "3" student. state is "connected" while the user is on the mic, "normal"
 * otherwise. micClosed / camClosed are true while the user's microphone / camera is off.
 * Two UserInfo are the same member when their ids are; members sort teacher, assistant, students,
 * each part by id.
 */
public class UserInfo implements Comparable<UserInfo> {
    private String id;
    private String nickName;
    private String avatar;
    private String role;
    private String state = "normal";
    private String mediaId;
    private boolean chatBanned;
    private boolean micClosed;
    private boolean camClosed;
    private boolean whiteBoardAccess;
    private int trophyCount;

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRole() {
        return role;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public boolean isChatBanned() {
        return chatBanned;
    }

    public boolean isMicClosed() {
        return micClosed;
    }

    public void setMicClosed(boolean micClosed) {
        this.micClosed = micClosed;
    }

    public boolean isCamClosed() {
        return camClosed;
    }

    public void setCamClosed(boolean camClosed) {
        this.camClosed = camClosed;
    }

    public boolean isWhiteBoardAccess() {
        return whiteBoardAccess;
    }

    public void setWhiteBoardAccess(boolean whiteBoardAccess) {
        this.whiteBoardAccess = whiteBoardAccess;
    }

    public int getTrophyCount() {
        return trophyCount;
    }

    public void setTrophyCount(int trophyCount) {
        this.trophyCount = trophyCount;
    }

    @Override
    public String toString() {
        return "UserInfo{id='" + id + "', nickName='" + nickName + "', role='" + role
                + "', state='" + state + "', mediaId='" + mediaId + "', micClosed=" + micClosed
                + ", camClosed=" + camClosed + ", whiteBoardAccess=" + whiteBoardAccess + "}";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UserInfo && id != null && id.equals(((UserInfo) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public int compareTo(UserInfo other) {
        int byRole = String.valueOf(role).compareTo(String.valueOf(other.role));
        return byRole != 0 ? byRole : String.valueOf(id).compareTo(String.valueOf(other.id));
    }
}
