/*
 * Compares two lists only over their first n elements: one method returns true when the prefixes
 * differ, the other when they match.
 */
package com.calvevan.module_circle.utils;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class CompareEntityUtils {


    public static <T> boolean positiveSequenceComnpare(@NonNull List<T> orignal, @NonNull List<T> last, int positiveSequenceNumber) {
        List<T> orignalAfterCut = new ArrayList<>();// 保存截取后的list
        List<T> lastAferCut = new ArrayList<>();
        if (orignal == null || last == null || orignal.size() < 0 || last.size() < 0)
            return false;// 如果请求到的last集合为空 或者原orignal集合为空
        if (positiveSequenceNumber < orignal.size()) {
            for (int i = 0; i < positiveSequenceNumber; i++) {
                orignalAfterCut.add(orignal.get(i));
            }// 截取前n个数，添加进新的集合中；
        } else {
            orignalAfterCut.addAll(orignal);
        }
        if (positiveSequenceNumber < last.size()) {
            for (int i = 0; i < positiveSequenceNumber; i++) {
                lastAferCut.add(last.get(i));
            }
        } else {
            lastAferCut.addAll(last);
        }
        // Equality goes through toString, so it depends on each element's toString; e.g. n=2 with
        // [a,b,c] and [a,b,d] cuts both to [a,b] and returns false. A zero or negative n gives
        // empty prefixes and false.
        if (!lastAferCut.toString().equals(orignalAfterCut.toString())) { //判断前n条数据是否相同
            return true;
        } else {
            return false;
        }

    }

    public static <T> boolean compareList(@NonNull List<T> orignal, @NonNull List<T> last, int rang) {
        // Unlike positiveSequenceComnpare, this uses List.equals and returns true when the
        // prefixes match.
        return getSplitList(orignal, rang).equals(getSplitList(last, rang));
    }

    /**
     * Desc :获取截取前number个元素后的集合
     */
    @NonNull
    public static <T> List<T> getSplitList(@NonNull List<T> orignal, int number) {
        // Returns a subList view backed by the input, or the input itself when it is short; a
        // negative number makes subList throw.
        return number < orignal.size() ? orignal.subList(0, number) : orignal;
    }


}
