// Stand-in for the APK expansion downloader library: the service side, as the client sees it.
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderService
{
    void onClientUpdated(Messenger clientMessenger);
}
