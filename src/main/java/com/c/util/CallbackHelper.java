/*
 * Holds a check that several strings are all non-empty, plus helpers that pass a code and message
 * to a ResultListener only when one is given.
 */
package com.c.util;

public class CallbackHelper {

    /**
     * Returns false when the array is null or has no elements, and when any element is null or
     * empty. For example, ("a", "") gives false.
     */
    public static boolean allNonEmpty(String... strings) {
        if (strings == null || strings.equals("") || strings.length <= 0) {
            return false;
        }
        boolean isNotEmpty = true;
        for (String string : strings) {
            if (string == null || string.equals("")) {
                isNotEmpty = false;
                break;
            }
        }
        return isNotEmpty;
    }

    /**
     * With a null listener, both notify methods do nothing.
     */
    public void notifySuccess(int code, String message, ResultListener listener) {
        if (listener != null) {
            listener.onSuccess(code, message);
        }
    }

    public void notifyFailure(int code, String message, ResultListener listener) {
        if (listener != null) {
            listener.onFailure(code, message);
        }
    }

}
