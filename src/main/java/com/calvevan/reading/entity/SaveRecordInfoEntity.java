/*
 * Holds a record id and a selectIndex value as a plain mutable bean. Both are longs and stay 0
 * until set.
 */
package com.calvevan.reading.entity;

public class SaveRecordInfoEntity {
    private long id;
    private long selectIndex;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(long selectIndex) {
        this.selectIndex = selectIndex;
    }
}
