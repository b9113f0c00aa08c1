/*
 * Stores the search history as one serialized ArrayList of strings in the app's private file
 * "searchHistoryList". readObject and writeObject do the raw Java serialization, and the three
 * history methods build on them. Adding an entry reads, edits and rewrites the whole list, with
 * the newest entry first.
 */
package com.calvevan.reading.student.utils;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class SearchHistoryCacheUtils {


    /**
     * Any failure, including a missing file before the first write, is printed and yields null;
     * callers treat null as an empty list.
     */
    public static Object readObject(Context context, String fileName) {
        Object object = null;
        try {
            FileInputStream fis = context.openFileInput(fileName);
            ObjectInputStream ois = new ObjectInputStream(fis);
            object = ois.readObject();
            fis.close();
            ois.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * MODE_PRIVATE replaces the whole file; failures are printed and swallowed, so callers cannot
     * tell whether the write succeeded.
     */
    public static void writeObject(Context context, Object object, String fileName) {
        try {
            FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(object);
            fos.close();
            oos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addSearchHistory(Context context, String search){
        Object object = readObject(context, "searchHistoryList");
        ArrayList<String> searchHistoryList = object==null?new ArrayList<String>():(ArrayList<String>)object;
        // move an existing entry to the front instead of duplicating it
        for (Iterator<String> iterator = searchHistoryList.iterator();iterator.hasNext();){
            String history = iterator.next();
            // For history [b, a, c], adding "a" removes the old "a" and inserts it at index 0,
            // giving [a, b, c]; no length limit is applied.
            if(search.equals(history)){
                iterator.remove();
            }
        }
        searchHistoryList.add(0, search);
        writeObject(context, searchHistoryList, "searchHistoryList");
    }

    public static void clearSearchHistoryList(Context context){
        ArrayList<String> searchHistoryList = new ArrayList<String>();
        // Writes an empty list rather than deleting the file, so later reads return an empty list
        // through the normal path.
        writeObject(context, searchHistoryList, "searchHistoryList");
    }


    public static ArrayList<String> getSearchHistoryList(Context context){
        Object object = readObject(context, "searchHistoryList");
        // Each call deserializes a new list, so changes to it are not saved until they are passed
        // to writeObject.
        return object==null?new ArrayList<String>():(ArrayList<String>)object;
    }
}
