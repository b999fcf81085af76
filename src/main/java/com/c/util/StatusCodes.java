/*
 * Numeric codes and messages in JSON form; the fields are public static and not final, so any code
 * can reassign them.
 */
package com.c.util;

public class StatusCodes {

    public static int codeStart = 1000;
    public static int codeStop = 1001;
    public static int codeStatus = 9400;
    public static int codeQuery = 9402;
    public static int codeSetting = 9403;
    public static int codeNotify = 9405;


    public static String successMessage = wrapMessage("success");
    public static String stopSuccessMessage = wrapMessage("stop success");
    public static String emptyParamsMessage = wrapMessage("Parameters can not be empty");
    public static String progressingMessage = wrapMessage("It is progressing");
    public static String closedMessage = wrapMessage("It is closed");
    public static String noContextMessage = wrapMessage("Context is null");

    /**
     * No escaping is done. None of the texts here contain a quote or backslash, so each result is
     * valid JSON, such as {"message":"success"}.
     */
    private static String wrapMessage(String message) {
        return "{\"message\":\"" + message + "\"}";
    }

}
