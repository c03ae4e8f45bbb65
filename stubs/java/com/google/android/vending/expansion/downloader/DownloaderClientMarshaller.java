// Stand-in for the APK expansion downloader library: starts the download service and carries its reports to a client.
// The file list comes from the licensing server, whose stand-in always refuses: each start asks for a licence check,
// and the service reports it refused (DownloaderService).
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

public class DownloaderClientMarshaller
{
    public static final int MSG_ONDOWNLOADSTATE_CHANGED = 10;

    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int LVL_CHECK_REQUIRED = 1;

    public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient, Class<?> serviceClass)
            throws NameNotFoundException
    {
        context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        context.startService(new Intent(context, serviceClass));
        // Always asks for a licence check here; the library returns NO_DOWNLOAD_REQUIRED when the
        // expansion files are already in place, and starts the service only when a download is
        // needed.
        return LVL_CHECK_REQUIRED;
    }

    public static IStub CreateStub(final IDownloaderClient client, final Class<?> serviceClass)
    {
        return new IStub()
        {
            private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper())
            {
                @Override
                public void handleMessage(Message msg)
                {
                    // Only state changes reach the client here; the library also passes progress
                    // messages on to onDownloadProgress.
                    if (msg.what == MSG_ONDOWNLOADSTATE_CHANGED)
                        client.onDownloadStateChanged(msg.arg1);
                }
            });
            private boolean mBound = false;
            private final ServiceConnection mConnection = new ServiceConnection()
            {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service)
                {
                    client.onServiceConnected(new Messenger(service));
                }

                @Override
                public void onServiceDisconnected(ComponentName name)
                {
                }
            };

            @Override
            public Messenger getMessenger()
            {
                return mMessenger;
            }

            @Override
            public void connect(Context c)
            {
                mBound = c.bindService(new Intent(c, serviceClass), mConnection, Context.BIND_DEBUG_UNBIND);
            }

            @Override
            public void disconnect(Context c)
            {
                if (mBound)
                    c.unbindService(mConnection);
                mBound = false;
            }
        };
    }
}
