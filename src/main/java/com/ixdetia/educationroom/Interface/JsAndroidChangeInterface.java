package com.ixdetia.educationroom.Interface;

/**
 * Callback from the courseware web page to the room screen.
 */
public interface JsAndroidChangeInterface {

    /**
     * The shown document changed; json carries its page state (see DocWebChangeBean).
     */
    void parameterStrChange(String json);
}
