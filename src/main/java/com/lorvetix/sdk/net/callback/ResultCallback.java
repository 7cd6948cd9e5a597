/*
 * Extends ErrorListener with onSuccess; BaseRequest hands the parsed Ad to onSuccess.
 */
package com.lorvetix.sdk.net.callback;

import com.lorvetix.sdk.net.core.ErrorListener;

public interface ResultCallback extends ErrorListener {
    void onSuccess(Object result);
}
