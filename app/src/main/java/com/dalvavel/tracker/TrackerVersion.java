/*
 * Holds the version string sent as sdk_version and logged with each report.
 */
package com.dalvavel.tracker;

public class TrackerVersion {

    public static final String VERSION = "1.1.2";
}
