/*
 * Receives a numeric code and message text for a success or a failure.
 */
package com.c.util;

public interface ResultListener {

    void onSuccess(int code, String message);

    void onFailure(int code, String message);
}
