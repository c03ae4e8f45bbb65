/*
 * Checks that device registration against a port with no listener ends in failure. Both listener
 * callbacks must report false, and the custom monitor must get a message starting with "false ".
 * Afterwards no device or install id may be kept, either in DeviceRegister or in
 * SharedPreferences.
 */
package com.ss.android.deviceregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ss.android.deviceregister.base.StorageConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DeviceRegisterFailureTest {

	@Test
	public void anUnreachableServerGivesNoIdsAndReportsTheFailure() throws Exception {
		int port;
		// Binding port 0 and then closing the socket gives a local port with nothing listening on
		// it, so registration requests are refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			port = closed.getLocalPort();
		}
		final Boolean[] outcome = new Boolean[2];
		final String[] monitored = new String[1];
		// Three counts: one for each of the two listener callbacks and one for the monitor. await
		// waits for all three, for up to 10 seconds.
		final CountDownLatch updated = new CountDownLatch(3);
		DeviceRegister.addOnDeviceConfigUpdateListener(new DeviceRegisterTest.Listener() {
			@Override
			public void onRemoteConfigUpdate(boolean ret, boolean cacheChanged) {
				outcome[0] = ret;
				updated.countDown();
			}

			@Override
			public void onDidLoadLocally(boolean success) {
				outcome[1] = success;
				updated.countDown();
			}
		});
		DeviceRegister.setCustomMonitor((success, message) -> {
			monitored[0] = success + " " + message;
			updated.countDown();
		});
		DeviceRegister.setDeviceRegisterURL(new String[]{"http://127.0.0.1:" + port});
		Application app = RuntimeEnvironment.getApplication();
		DeviceRegister.init(app, false);

		assertTrue(updated.await(10, TimeUnit.SECONDS));
		assertFalse(outcome[0]);
		assertFalse(outcome[1]);
		assertTrue(monitored[0], monitored[0].startsWith("false "));
		// After a failed registration the ids read back as empty strings, not null.
		assertEquals("", DeviceRegister.getDeviceId());
		assertEquals("", DeviceRegister.getInstallId());
		assertNull(app.getSharedPreferences(StorageConfig.getSPName(), 0).getString("device_id", null));
	}
}
