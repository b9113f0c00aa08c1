/*
 * An event with no payload; when ExerciseViewFragment receives one it saves the answers
 * immediately.
 */
package com.calvevan.reading.test.event;

import com.project.common.base.BaseEvent;

public class AutoSubmitEvent extends BaseEvent {

    public AutoSubmitEvent(Class<?> clazz) {
        super(clazz);
    }

}
