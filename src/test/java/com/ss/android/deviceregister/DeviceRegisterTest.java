/*
 * Registers a device with the local SdkServer and checks the result end to end. The listener must
 * receive the ids, DeviceRegister and TeaAgent must expose them, SharedPreferences must hold them,
 * and the request header must carry "x-tt-dt". A new DeviceRegistrationManager then has to read
 * the same ids back while the server still counts only one registration request. The nested
 * Listener has empty callbacks for tests to override, DeviceRegisterFailureTest included.
 */
package com.ss.android.deviceregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import com.ss.android.common.applog.TeaAgent;
import com.ss.android.deviceregister.base.StorageConfig;
import com.ss.android.deviceregister.core.DeviceRegistrationManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceRegisterTest {
	@After
	public void stopServer() {
		SdkServer.stop();
	}

	@Test
	public void registersWithTheServerStoresTheIdsAndReadsThemBackOnRestart() throws Exception {
		String host = SdkServer.start(0);
		Application app = RuntimeEnvironment.getApplication();
		final String[] heard = new String[2];
		final CountDownLatch changed = new CountDownLatch(1);
		Listener listener = new Listener() {
			@Override
			public void onDeviceRegistrationInfoChanged(String iid, String did) {
				heard[0] = iid;
				heard[1] = did;
				changed.countDown();
			}
		};
		DeviceRegister.addOnDeviceConfigUpdateListener(listener);
		DeviceRegister.setDeviceRegisterURL(new String[]{host});
		DeviceRegister.setAppId(1234);
		DeviceRegister.init(app, false);

		// The latch is released only by onDeviceRegistrationInfoChanged, so the ids are in place
		// before they are read.
		assertTrue(changed.await(10, TimeUnit.SECONDS));
		String did = DeviceRegister.getDeviceId();
		String iid = DeviceRegister.getInstallId();
		// Both ids are 16 digits long and differ from each other.
		assertTrue(did.matches("\\d{16}"));
		assertTrue(iid.matches("\\d{16}"));
		assertFalse(did.equals(iid));
		assertEquals(iid, heard[0]);
		assertEquals(did, heard[1]);
		assertEquals(did, TeaAgent.getServerDeviceId());
		SharedPreferences sp = app.getSharedPreferences(StorageConfig.getSPName(), 0);
		assertEquals(did, sp.getString("device_id", null));
		assertEquals(iid, sp.getString("install_id", null));
		assertFalse(DeviceRegister.getRequestHeader().get("x-tt-dt").isEmpty());

		// A restart reads the ids back without asking the server again.
		DeviceRegistrationManager restarted = new DeviceRegistrationManager(app, false);
		restarted.init();
		assertEquals(did, restarted.getDeviceId());
		assertEquals(iid, restarted.getInstallId());
		// The 200 ms pause gives any request the restart might send time to reach the server
		// before the count is checked.
		Thread.sleep(200);
		// A count of exactly 1 shows that the restarted manager used the stored ids rather than
		// registering again.
		assertEquals(1, SdkServer.received("/service/2/device_register/").size());
	}

	/** Records nothing; tests override what they listen for. */
	static class Listener implements DeviceRegister.DeviceRegistrationListener {
		@Override
		public void onRemoteConfigUpdate(boolean ret, boolean cacheChanged) {
		}

		@Override
		public void onDidLoadLocally(boolean success) {
		}

		@Override
		public void onDeviceRegistrationInfoChanged(String iid, String did) {
		}
	}
}
