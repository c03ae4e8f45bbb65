package com.Drabeto.Application;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * Downloads the game's OBB expansion file through the expansion downloader.
 */
public class OBBDownloaderService extends DownloaderService
{
}
