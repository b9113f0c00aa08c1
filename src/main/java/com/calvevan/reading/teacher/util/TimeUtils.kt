/*
 * Turns date strings or millisecond timestamps into chat-style labels. formatTimeStr parses a
 * "yyyy-MM-dd HH:mm:ss" string to milliseconds, then passes that number as text to
 * formatTimeStamp. formatTimeStamp picks a label from the day count returned by dayInterval and
 * from isNowYear. All parsing and formatting use the default time zone and the current clock.
 */
package com.calvevan.reading.teacher.util

import android.text.TextUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/** @Describe 聊天时间显示规则
 *
 * 1.今天: 显示 今天 13:00
 * 2.昨天: 显示 昨天 13:00
 * 3.前天: 显示 前天 13:00
 * 4.更早：09-04 13:00（非今年则显示2020-09-04 13:00）
 */
object TimeUtils {
    /**
     * dayInterval returns this sentinel for any year other than the current one. It is large
     * enough to fall past every near-day branch.
     */
    private var NOT_THIS_YEAR = 1000

    /**
     * @param isShowTimeDetail 是否显示 09-04 13:00 形式  09-04形式传false
     */
    fun formatTimeStr(createDate: String, isShowTimeDetail: Boolean): String {
        // A string that fails to parse becomes 0, which is returned as an empty string.
        val time = getTimeFromDateString(createDate)
        if (time == 0L) return ""
        return formatTimeStamp(time.toString(), isShowTimeDetail)
    }

    /**
     * @param isShowTimeDetail 是否显示时间  不需显示时间传false
     */
    fun formatTimeStamp(createDate: String, isShowTimeDetail: Boolean): String {
        if (TextUtils.isEmpty(createDate))

            return ""
        return when {
            // Same-year example: today is day 100 and the timestamp is on day 99, so dayInterval
            // gives 1 and the label is 昨天 plus HH:mm. Future dates give negative counts and fall
            // to the else branch.
            dayInterval(createDate) == 0 -> {
                //今天
                val format = SimpleDateFormat("HH:mm")
                "今天 ${if (isShowTimeDetail) format.format(createDate.toLong()) else ""}"
            }
            dayInterval(createDate) > 0 && dayInterval(createDate) < 2 -> {
                val format = SimpleDateFormat("HH:mm")
                "昨天 ${if (isShowTimeDetail) format.format(createDate.toLong()) else ""}"
            }
            dayInterval(createDate) > 1 && dayInterval(createDate) < 3 -> {
                val format = SimpleDateFormat("HH:mm")
                "前天 ${if (isShowTimeDetail) format.format(createDate.toLong()) else ""}"
            }
            else -> {
                // Dates from another year reach here with the yyyy pattern, such as 31 December
                // seen on 1 January, which gets the sentinel from dayInterval.
                val simpleDateFormat  = if (isNowYear(createDate)) {
                    SimpleDateFormat(
                        if (isShowTimeDetail)
                            "MM-dd HH:mm"
                        else
                            "MM-dd"
                    )
                } else {
                    SimpleDateFormat(
                        if (isShowTimeDetail)
                            "yyyy-MM-dd HH:mm"
                        else
                            "yyyy-MM-dd"
                    )
                }
                simpleDateFormat.format(createDate.toLong())
            }
        }
    }

    /**
     * 是否当前年份
     */
    private fun isNowYear(createDate: String): Boolean {
        return Calendar.getInstance()[Calendar.YEAR].toString() == SimpleDateFormat("yyyy").format(
            createDate.toLong()
        )
    }

    //计算两个时间差,返回的是的天数
    fun dayInterval(day: String): Int {
        val pre = Calendar.getInstance()
        val date = Date(System.currentTimeMillis())
        pre.time = date
        val post = Calendar.getInstance()
        val dft = SimpleDateFormat("yyyy-MM-dd")

        try {
            // Formatting and then reparsing drops the time of day, leaving midnight of that date.
            // If reparsing fails, post keeps the current time and the result is 0.
            val date2 = dft.parse(dft.format(day.toLong()))
            post.time = date2
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return if (post[Calendar.YEAR] == pre[Calendar.YEAR]) {
            //今年
            pre[Calendar.DAY_OF_YEAR] - post[Calendar.DAY_OF_YEAR]
        } else NOT_THIS_YEAR
    }

    //将时间转换为 1970-1-1 0:0:0零点开始的时间戳，单位为 毫秒
    fun getTimeFromDateString(date: String): Long {
        var time: Long = 0
        val dft = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        try {
            val date1 = dft.parse(date)
            // The ParseException handler does not catch this NullPointerException, so it leaves
            // this method.
            if (date1 == null) {
                throw NullPointerException()
            } else {
                time = date1.time
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return time
    }

    //判断是不是同一天
    fun isSameDay(day1: String, day2: String): Boolean {
        // Only the text before the first space is compared, so "2020-09-04 13:00" and "2020-09-04
        // 08:00" count as the same day.
        val d1 = day1.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val d2 = day2.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        return d1[0] == d2[0]
    }
}
