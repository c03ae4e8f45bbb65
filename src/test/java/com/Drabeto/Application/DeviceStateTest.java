/*
 * Builds the engine activity through Host and captures printed lines. It then sends system
 * broadcasts one at a time and checks the engine call each one prints: the network change, the
 * mute state, the charge state with battery percent, and the Wi-Fi signal level. Each broadcast is
 * followed by Host.run before the checks.
 */
package com.Drabeto.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import start.Host;
import start.Printed;

/** The device's state as the system broadcasts it, passed on to the engine. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeActivity.class)
public class DeviceStateTest {

    @Test
    public void networkVolumeBatteryAndWifiSignalReachTheEngine() {
        GameActivity engine = Host.buildEngine().get();
        try (Printed printed = new Printed()) {
            NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            // The type name is set by reflection so the active network info reads as "WIFI".
            ReflectionHelpers.setField(network, "mTypeName", "WIFI");
            shadowOf((ConnectivityManager) engine.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
            broadcast(engine, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            broadcast(engine, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            assertEquals(1, printed.count("[Fancy3D] FancyMessageNetChange 0"));   // the same network again is no change

            ((AudioManager) engine.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
            broadcast(engine, new Intent("android.media.VOLUME_CHANGED_ACTION"));
            assertTrue(printed.has("[Fancy3D] FancyMessageMute 0 false"));

            broadcast(engine, new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING).putExtra("level", 45).putExtra("scale", 50));
            assertTrue(printed.has("[Fancy3D] SetChargeState true"));
            assertTrue(printed.has("[Fancy3D] SetBatteryLevel 90"));

            WifiInfo wifi = ShadowWifiInfo.newInstance();
            shadowOf(wifi).setRssi(-55);
            WifiManager wifiManager = (WifiManager) engine.getSystemService(Context.WIFI_SERVICE);
            shadowOf(wifiManager).setConnectionInfo(wifi);
            broadcast(engine, new Intent(WifiManager.RSSI_CHANGED_ACTION));
            // The expected value comes from the same platform call, which buckets -55 dBm into one
            // of five levels, rather than from a fixed number.
            assertTrue(printed.has("[Fancy3D] SetSignalStrength " + WifiManager.calculateSignalLevel(-55, 5)));
        }
    }

    /**
     * Sends the intent and then calls Host.run(100, 20, null), so each caller's assertions come
     * after that run.
     */
    private static void broadcast(Context context, Intent intent) {
        context.sendBroadcast(intent);
        Host.run(100, 20, null);
    }
}
