/* Stand-in for the TapTap sign-in SDK (a sign-in service): the result callback of TDSUser's login. */
package com.tapsdk.bootstrap;

import com.tapsdk.bootstrap.exceptions.TapError;

public interface Callback<T> {
    void onSuccess(T result);

    void onFail(TapError error);
}
