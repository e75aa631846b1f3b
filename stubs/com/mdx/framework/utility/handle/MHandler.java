// Stand-in for the com.mdx.framework framework (not served by any registry): a main-thread handler registered by id in Frame.HANDLES.
package com.mdx.framework.utility.handle;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MHandler extends Handler {
    /** what of a message sent by Frame.HANDLES.sentAll: arg1 is the code, obj the payload. */
    public static final int SENT = 201;
    /** what of a close message. */
    public static final int CLOSE = 0;

    public interface OnMsgListener {
        void onMessage(Message msg);
    }

    private String id;
    private OnMsgListener listener;

    public MHandler() {
        super(Looper.getMainLooper());
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setMsglisnener(OnMsgListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (listener != null) {
            listener.onMessage(msg);
        }
    }
}
