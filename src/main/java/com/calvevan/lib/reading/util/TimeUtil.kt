/*
 * Turns a "yyyy-MM-dd HH:mm:ss" string into a display label. formatDisplayTime compares the time
 * with the start of this year and the start of today, and it picks a relative label for recent
 * times. Older times from this year go to multiSendTimeToStr as epoch seconds. Null or unparseable
 * input returns "", because the exception is caught and displayTime keeps its start value.
 */
package com.calvevan.lib.reading.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object TimeUtil {

    fun formatDisplayTime(time: String?): String {

        var displayTime = ""
        if (time != null) {
            try {

                val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

                val date = formatter.parse(time)
                val currentTime = Date()
                val sf = SimpleDateFormat("yyyy")
                val sdf = SimpleDateFormat("yyyy-MM-dd")

                // Formatting now as "yyyy" and parsing it back gives 00:00 on January 1 of this
                // year. The next line does the same to get today's midnight.
                val beginOfYear = Date(sf.parse(sf.format(currentTime)).time)
                val beginOfToday = Date(sdf.parse(sdf.format(currentTime)).time)
                // Midnight today minus 86,400,000 ms, which is the start of yesterday.
                val theDayBeforeYesterday = Date(beginOfToday.time - 24 * 60 * 60 * 1000)

                if (date != null) {
                    //带过来的时间是否小于今年的初始时间
                    val isBeforeBeginYear = date.before(beginOfYear)
                    // A time in the future gives a negative interval. It is under 60,000, so it
                    // shows as "刚刚".
                    val interval = currentTime.time - date.time

                    val indexFormat = SimpleDateFormat("yyyy年MM月dd日")
                    val dateIndex2Format = SimpleDateFormat("HH:mm")

                    if (isBeforeBeginYear) {
                        displayTime = indexFormat.format(date)
                    } else {
                        if (interval < 60 * 1000) {
                            displayTime = "刚刚"
                        } else if (interval < 60 * 60 * 1000) {
                            //distance < 1小时
                            val minutes = Math.ceil((interval / (60 * 1000L)).toDouble()).toInt()
                            displayTime = "" + minutes + "分钟前"
                        } else if (interval < 60 * 60 * 1000 * 24 && date.after(beginOfToday)) {
                            //distance <24小时
                            val hours = Math.ceil((interval / (60 * 60 * 1000L)).toDouble()).toInt()
                            displayTime = "" + hours + "小时前"
                        } else if (date.after(theDayBeforeYesterday) && date.before(beginOfToday)) {
                            //昨天
                            displayTime = "昨天  " + dateIndex2Format.format(date)
                        } else {
                            displayTime = multiSendTimeToStr(date.time / 1000)
                        }
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return displayTime
    }


    private fun multiSendTimeToStr(timeStamp: Long): String {
        if (timeStamp == 0L) {
            return ""
        }

        val date = Calendar.getInstance()
        var t_time = timeStamp
        // A 10-digit value is read as seconds and turned into milliseconds.
        if (("" + t_time).length == 10) t_time *= 1000

        date.timeInMillis = t_time

        val oldDate = date.time

        val nowDate = Calendar.getInstance()
        nowDate.set(Calendar.HOUR_OF_DAY, 0)
        nowDate.set(Calendar.MINUTE, 0)
        nowDate.set(Calendar.SECOND, 0)
        nowDate.set(Calendar.MILLISECOND, 0)

        // Times after today's midnight show only HH:mm.
        if (nowDate.before(date))
            return SimpleDateFormat("HH:mm").format(oldDate)

        // Going back six days and then setting January 1 gives the start of the year that was
        // current six days ago. On January 3, for example, this is the previous year's start, so a
        // date from late December still shows without the year.
        nowDate.add(Calendar.DATE, -1)
        nowDate.add(Calendar.DATE, -5)
        nowDate.set(Calendar.DATE, 1) // 月的第一天
        nowDate.set(Calendar.MONTH, Calendar.JANUARY) // 年的第一月
        if (nowDate.before(date))
            return SimpleDateFormat("M-d ").format(oldDate) + SimpleDateFormat("HH:mm").format(oldDate)
        else
            return SimpleDateFormat("yyyy-M-d ").format(oldDate) + SimpleDateFormat("HH:mm").format(oldDate)

    }
}
