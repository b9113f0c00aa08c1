/*
 * An event carrying the id of the book whose exercise answers were just saved; it is posted after
 * a submission succeeds.
 */
package com.calvevan.reading.test.event;

import com.project.common.base.BaseEvent;

public class RefreshExerciseStateEvent extends BaseEvent {

    /**
     * Set once in the constructor and never changed.
     */
    private long bookId;

    public RefreshExerciseStateEvent(Class<?> clazz, long bookId) {
        super(clazz);
        this.bookId = bookId;
    }

    public long getBookId() {
        return bookId;
    }

}
