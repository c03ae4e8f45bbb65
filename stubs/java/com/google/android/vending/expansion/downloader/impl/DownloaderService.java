// Stand-in for the APK expansion downloader library's download service: its licence check is
// always refused, which it reports to every client that asks for updates.
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

public abstract class DownloaderService extends Service
{
    private final Messenger mServiceMessenger = new Messenger(new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what != DownloaderServiceMarshaller.MSG_REQUEST_CLIENT_UPDATE || msg.replyTo == null)
                return;
            try
            {
                // Every client update gets STATE_FAILED_UNLICENSED in arg1; the library's service
                // instead reports its current download state and progress.
                msg.replyTo.send(Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED,
                        IDownloaderClient.STATE_FAILED_UNLICENSED, 0));
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    });

    @Override
    public IBinder onBind(Intent intent)
    {
        return mServiceMessenger.getBinder();
    }
}
