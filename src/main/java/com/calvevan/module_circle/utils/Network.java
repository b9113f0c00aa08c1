/*
 * Holds static, mutable endpoint strings; the static blocks read DEBUG once, when the class is
 * initialized, and MediaUploadUtil later overwrites FILE_SERVER_COMMON_URL from stored
 * preferences.
 */
package com.calvevan.module_circle.utils;

import com.project.common.api.Api;

public class Network {

    /**  调试环境开关*/
    public static boolean DEBUG;

    public static String MAIN_URL;

    public static String FILE_SERVER_COMMON_URL;

    static {
        if (DEBUG) {
            FILE_SERVER_COMMON_URL = "http://files-test.example/nor";
        }else {
            FILE_SERVER_COMMON_URL = "https://files.example/nor";
        }
    }

    /**
     * Ends with "releaseId=", so callers append the release id.
     */
    public static String DATA_GATHER_H5;

    static {
        if (DEBUG) {
            DATA_GATHER_H5 = Api.H5_DOMAIN+"/new-qd-reading/index.html#/circle/dataStatistics?releaseId=";
        }else {
            DATA_GATHER_H5 = Api.H5_DOMAIN+"/new-qd-reading/index.html#/circle/dataStatistics?releaseId=";
        }
    }
}
