/*
 * Closes each given resource in turn, skipping nulls; a failing close is printed and the loop
 * moves on to the rest.
 */
package com.project.common.utils;

import java.io.Closeable;
import java.io.IOException;

public class CloseUtil {

    public static void closeIO(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
