package gsdk.impl.webview.DEFAULT;

import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;

import org.json.JSONObject;

/**
 * The bridge methods that the web module's page may call; a module answers them by overriding.
 */
public abstract class BridgeModuleBase {

    @BridgeMethod("gallery")
    public abstract com.bytedance.sdk.bridge.model.b gallery(@BridgeContext com.bytedance.sdk.bridge.model.d context,
                                                            @BridgeParam("__all_params__") JSONObject param);
}
