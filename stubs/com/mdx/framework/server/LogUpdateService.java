// Stand-in for the com.mdx.framework framework (not served by any registry): the service meant to send the run log; this build has no log server.
package com.mdx.framework.server;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class LogUpdateService extends Service {

    public static void startServer(Context context, boolean upload) {
        context.startService(new Intent(context, LogUpdateService.class).putExtra("upload", upload));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // There is no log server to send Frame.LOGFILE to; the log stays on the device.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
