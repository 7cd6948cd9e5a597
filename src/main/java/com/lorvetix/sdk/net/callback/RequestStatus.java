/*
 * Interface for recording a request's last error and reading its max and pending counts.
 */
package com.lorvetix.sdk.net.callback;

import com.lorvetix.sdk.net.core.RequestError;

public interface RequestStatus {
    void setLastError(RequestError lastError);

    int getMaxCount();

    int getPendingCount();
}
