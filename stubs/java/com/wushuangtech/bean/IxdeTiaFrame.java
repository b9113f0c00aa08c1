// Stand-in for the 3T RTC SDK: one captured local video frame; buf holds its NV21 bytes.
package com.wushuangtech.bean;

public class IxdeTiaFrame {

    public byte[] buf;
}
