// Stand-in for the Backendless SDK's AsyncCallback (see com.backendless.Backendless).
package com.backendless.async.callback;

import com.backendless.exceptions.BackendlessFault;

public interface AsyncCallback<T> {
    void handleResponse(T response);

    void handleFault(BackendlessFault fault);
}
