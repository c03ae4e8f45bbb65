/*
 * Builds the event log's UrlConfig from the raw SDK config. Each of the two hosts, read by key,
 * becomes at most one URL by joining it with a fixed service path. A missing config gives null raw
 * JSON, which is passed to SdkConfigFile.host as it is.
 */
package gsdk.impl.core.DEFAULT;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.core.SdkConfigFile;
import com.bytedance.ttgame.core.coredata.SdkCoreData;
import com.ss.android.common.applog.UrlConfig;

import org.json.JSONObject;

/**
 * Where the event log registers the device and uploads its events: the config file's
 * "device_register" and "applog" hosts.
 */
public class TeaUrlConfigProvider {
    private static final String REGISTER_PATH = "/service/2/device_register/";
    private static final String APP_LOG_PATH = "/service/2/app_log/";

    public static UrlConfig getUrlConfig() {
        SdkConfig config = SdkCoreData.getInstance().getSdkConfig();
        JSONObject raw = config == null ? null : config.rawConfig;
        return new UrlConfig(urls(SdkConfigFile.host(raw, "device_register"), REGISTER_PATH),
                urls(SdkConfigFile.host(raw, "applog"), APP_LOG_PATH));
    }

    private static String[] urls(String host, String path) {
        // An absent or empty host gives an empty array instead of a URL with no host.
        if (host == null || host.isEmpty()) {
            return new String[0];
        }
        // Trailing slashes are stripped before the path is appended, so host "h//" with
        // APP_LOG_PATH becomes "h/service/2/app_log/".
        return new String[]{host.replaceAll("/+$", "") + path};
    }
}
