// Stand-in for the APK expansion downloader library: sends a client's requests to the download service.
package com.google.android.vending.expansion.downloader;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class DownloaderServiceMarshaller
{
    public static final int MSG_REQUEST_CLIENT_UPDATE = 6;

    public static IDownloaderService CreateProxy(final Messenger service)
    {
        return new IDownloaderService()
        {
            @Override
            public void onClientUpdated(Messenger clientMessenger)
            {
                Message msg = Message.obtain(null, MSG_REQUEST_CLIENT_UPDATE);
                // The library carries the client's messenger in the message's data Bundle; this
                // stub uses replyTo.
                msg.replyTo = clientMessenger;
                try
                {
                    service.send(msg);
                }
                catch (RemoteException e)
                {
                    e.printStackTrace();
                }
            }
        };
    }
}
