// Stand-in for the APK expansion downloader library: progress of a download (the stand-in service, whose licence check is refused, reports none).
package com.google.android.vending.expansion.downloader;

public class DownloadProgressInfo
{
    public long mOverallTotal;
    public long mOverallProgress;
    public long mTimeRemaining;
    public float mCurrentSpeed;
}
