/*
 * A shared constant key, kept in one place so code writing and code reading the value use the same
 * string.
 */
package com.fenvovan.videomotioneditor.utils;

/**
 * Keys of the values kept in AppPref.
 */
public class PrefKeys {

    public static final String DEVICE_DATA_SENT = "device_data_sent";
}
