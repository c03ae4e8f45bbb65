/*
 * Logs in a type 5 user and then a guest through engine commands, with no logout between. It
 * checks that get_user_list holds both users with the right guest flags. It then checks that
 * switch_account_noui to the first user's id answers with that user and type 5. Replies are read
 * through AccountFlowCommandTest.send.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static start.AccountFlowCommandTest.send;

import com.Drabeto.Application.GameActivity;
import com.Drabeto.Application.ShadowNativeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import kbzy.fancy.com.GameApplication;
import standin.SdkServer;

/** Through the start's commands: a Google user, then the device's guest (no logout between), are two users to switch between. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class, shadows = ShadowNativeActivity.class)
public class AccountGuestSwitchTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer(0);
    }

    @AfterClass
    public static void stopServer() {
        SdkServer.stop();
    }

    @Test
    public void aPlatformUserThenTheGuestAreTwoUsersToSwitchBetween() throws Exception {
        Host.run(20000, 20, () -> GameApplication.code != 0);
        GameActivity engine = Host.startGame();

        // Host.follow runs the login screen each command starts, so that the reply can come.
        JSONObject google = new JSONObject(send("login_no_ui|type|5", "login_no_ui", () -> Host.follow(engine)));
        assertFalse(google.getBoolean("isGuest"));
        JSONObject guest = new JSONObject(send("login_no_ui|type|1", "login_no_ui", () -> Host.follow(engine)));
        assertEquals(1, guest.getInt("userType"));
        assertNotEquals(google.getString("user_id"), guest.getString("user_id"));

        JSONArray users = new JSONArray(send("get_user_list", "get_user_list", null));
        // Indexes the list by user id, so that the checks do not depend on the order of the
        // history.
        Map<String, Boolean> isGuest = new HashMap<>();
        for (int i = 0; i < users.length(); i++) {
            isGuest.put(users.getJSONObject(i).getString("user_id"), users.getJSONObject(i).getBoolean("isGuest"));
        }
        // Exactly two distinct users are expected, one for each login.
        assertEquals(2, isGuest.size());
        assertFalse(isGuest.get(google.getString("user_id")));
        assertTrue(isGuest.get(guest.getString("user_id")));

        // Switching back opens no screen, so no then step is passed.
        JSONObject switched = new JSONObject(send("switch_account_noui|user_id|" + google.getString("user_id"), "switch_account_noui", null));
        assertEquals(0, switched.getInt("code"));
        assertEquals(google.getString("user_id"), switched.getString("user_id"));
        assertEquals(5, switched.getInt("userType"));
    }
}
