/*
 * Models a JSON update-check response as nested objects with public fields: a code, message and
 * sign around a data part holding the latest version and a list of update items. parse reads a
 * whole stream and lets Gson fill these classes by field name.
 */
package com.calvevan.module_circle.entity;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class UpdateEntity implements Serializable {

    public String code;
    public String message;
    public Update data;
    public String sign;

    public static class Update implements Serializable {
        public LatestVersion latestversion;
        public ArrayList<UpdateItem> updateitems;
    }

    public static class LatestVersion implements Serializable {
        public String versionid;
        public String name;
        public String description;
        public String code;
        public String productcode;
        public String createtime;
        public boolean mandatory;
        public String whole;
    }

    public static class UpdateItem implements Serializable {
        public String id;
        public String versionid;
        public String filename;
        public String filetype;
        public String filesize;
        public String createtime;
        public String location;
        public String deccompressfile;
        public String isreg;
    }
    /**
     * Reads the stream to its end without closing it, so the caller keeps ownership; an
     * IOException while reading is printed and null is returned instead of being thrown.
     */
    public static UpdateEntity parse(InputStream is) throws IOException {
            UpdateEntity entity = null;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = -1;
            try {
                while ((len = is.read(buffer, 0, buffer.length)) != -1) {
                    baos.write(buffer, 0, len);
                }
                // Decodes with the platform default charset, not a named one.
                String s = new String(baos.toByteArray());
                entity = new Gson().fromJson(s, new TypeToken<UpdateEntity>() {
                }.getType());
                // Logs the whole response body at debug level.
                Log.d("456464", "parse: " + s);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return entity;

    }
}
