/*
 * Interface whose single method turns a Request into a NetworkResponse.
 */
package com.lorvetix.sdk.net.callback;

import com.lorvetix.sdk.net.core.NetworkResponse;
import com.lorvetix.sdk.net.core.Request;

public interface ResponseBuilder {

    NetworkResponse buildResponse(Request request);
}
