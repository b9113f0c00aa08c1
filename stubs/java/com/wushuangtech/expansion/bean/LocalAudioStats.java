// Stand-in for the 3T RTC SDK: the LocalAudioStats statistics snapshot the engine hands to its event
// handler. The callers only pass it on, so it carries no values.
package com.wushuangtech.expansion.bean;

public class LocalAudioStats {
}
