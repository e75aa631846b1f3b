// Stand-in for the Emarsys SDK's ResultListener (not served by any registry).
package com.emarsys.core.api.result;

public interface ResultListener<T> {

    void onResult(T result);
}
