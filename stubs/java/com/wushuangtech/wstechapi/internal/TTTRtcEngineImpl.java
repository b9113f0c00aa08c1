// Stand-in for the 3T RTC SDK: the engine implementation class. TTTRtcEngine.create makes an
// instance of it; getInstance returns that same engine.
package com.wushuangtech.wstechapi.internal;

import com.wushuangtech.wstechapi.TTTRtcEngine;

public class TTTRtcEngineImpl extends TTTRtcEngine {

    public static TTTRtcEngineImpl getInstance() {
        return (TTTRtcEngineImpl) TTTRtcEngine.getInstance();
    }
}
