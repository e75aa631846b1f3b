// Stand-in for the Phoenix picker's OnCompressListener (not served by any registry).
package com.guoxiaoxing.phoenix.compress.picture.listener;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
