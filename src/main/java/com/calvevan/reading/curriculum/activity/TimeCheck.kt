package com.calvevan.reading.curriculum.activity

class TimeCheck {
    private var lastClickTime: Long = 0

    // true when called again within 1..1000 ms of the last accepted call
    val isQuick: Boolean
        get() {
            val time = System.currentTimeMillis()
            val timeDuration = time - lastClickTime
            // A call in the same millisecond gives 0, so it is accepted. The first call is always
            // accepted.
            if (1 <= timeDuration && 1000 >= timeDuration) {
                return true
            } else {
                lastClickTime = time
                return false
            }
        }
}
