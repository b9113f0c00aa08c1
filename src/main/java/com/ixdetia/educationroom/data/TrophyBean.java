package com.ixdetia.educationroom.data;

/**
 * Trophies one user got while the trophy animation runs: the user's nickname and the count shown
 * beside it.
 */
public class TrophyBean {
    private final String nickName;
    private int num;

    public TrophyBean(String nickName, int num) {
        this.nickName = nickName;
        this.num = num;
    }

    public String getNickName() {
        return nickName;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
