/*
 * Holds the location service's answer as Gson fills it from the JSON field names. The IP location,
 * SDK server and default video profile arrive as nested objects of their own. Only getters are
 * offered, so the values stay as parsed.
 */
package com.ixdetia.educationroom.room.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the location service: where the server-config request goes, the RTC SDK server,
 * the whiteboard and share pages, OSS support and the default video profile.
 */
public class LocationBean {
    private IpLocationBean ipLocation;
    private String docsWbUrl;
    /**
     * Null when the answer has no sdk object; toString checks for that before reading host and
     * port.
     */
    private SdkBean sdk;
    private String serverClause;
    private String classroomUrl;
    /**
     * Kept as an int, so a missing field reads as 0.
     */
    private int ossSupported;
    private VideoProfileBean videoProfile;

    public IpLocationBean getIpLocation() {
        return ipLocation;
    }

    public String getDocsWbUrl() {
        return docsWbUrl;
    }

    public SdkBean getSdk() {
        return sdk;
    }

    public String getServerClause() {
        return serverClause;
    }

    public String getClassroomUrl() {
        return classroomUrl;
    }

    public int getOssSupported() {
        return ossSupported;
    }

    public VideoProfileBean getVideoProfile() {
        return videoProfile;
    }

    public static class IpLocationBean {
        private String hostHttp;

        public String getHostHttp() {
            return hostHttp;
        }
    }

    public static class SdkBean {
        private String host;
        private int port;

        public String getHost() {
            return host;
        }

        public int getPort() {
            return port;
        }
    }

    public static class VideoProfileBean {
        // "default" is a Java keyword, hence the X.
        @SerializedName("default")
        private String defaultX;

        public String getDefaultX() {
            return defaultX;
        }
    }

    @Override
    public String toString() {
        // Each nested bean is checked for null before it is read, so printing a partial answer
        // never throws. serverClause, classroomUrl and the video profile are left out of the text.
        return "LocationBean{hostHttp=" + (ipLocation == null ? null : ipLocation.hostHttp)
                + ", docsWbUrl='" + docsWbUrl + "', sdk=" + (sdk == null ? null : sdk.host + ":" + sdk.port)
                + ", ossSupported=" + ossSupported + "}";
    }
}
