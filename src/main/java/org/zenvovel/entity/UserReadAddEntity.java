/*
 * A holder for one reading record with four private fields. Each field has a setter but no getter,
 * so nothing in this class reads the values back.
 */
package org.zenvovel.entity;

/**
 * 阅读记录：读的书、读过的字数和阅读用时（秒）。
 */
public class UserReadAddEntity {
    private long bookId;
    private long userId;
    private long wordNumber;
    private int useTime;

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setWordNumber(long wordNumber) {
        this.wordNumber = wordNumber;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }
}
