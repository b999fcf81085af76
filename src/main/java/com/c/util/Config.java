/*
 * Mutable settings: ssid, passcode, uid and token start empty; timeoutMillis is 60000 and
 * retryCount is 50.
 */
package com.c.util;

public class Config {

    public String ssid = "";
    public String passcode = "";
    public String uid = "";
    public String token = "";

    public int timeoutMillis = 60 * 1000;
    public int retryCount = 50;

}
