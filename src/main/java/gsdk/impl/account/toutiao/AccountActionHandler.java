/*
 * Declares account actions: two factories that take a Context, a Platform, a LoginResultHandler
 * and a source string and return an object of type b, and two handlers, one for a switch-account
 * Resource result and one for a user-info Resource result.
 */
package gsdk.impl.account.toutiao;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.platform.api.Platform;
import com.bytedance.ttgame.sdk.module.account.pojo.TTSwitchAccountResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.List;

public interface AccountActionHandler {
    com.bytedance.sdk.account.platform.base.b createPlatformAuth(Context context, Platform platform, LoginResultHandler authCallbackHolder, String source);

    /**
     * Takes the same inputs as createPlatformAuth plus a boolean flag; what the flag changes is up
     * to each implementation.
     */
    com.bytedance.sdk.account.platform.base.b createPlatformAuthWithFlag(
            Context context, Platform platform, LoginResultHandler authCallbackHolder, String source, boolean flag);

    void onSwitchAccountResult(
            Activity activity, Resource<TTSwitchAccountResponse> data, AccountViewModel userInfoListViewModel,
            UserInfoData userInfoData);

    void onUserInfoResult(
            Fragment fragment, Resource<UserInfoResponse> response, List<Object> list, int position, String productName);
}
