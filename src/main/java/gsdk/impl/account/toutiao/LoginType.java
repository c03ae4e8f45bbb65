package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.sdk.module.account.platform.api.Platform;

/**
 * The third-party login ways offered for binding: each with its platform and the title shown.
 */
public enum LoginType {
    Gmail(Platform.Google, "Google"),
    Line(Platform.Line, "LINE"),
    Facebook(Platform.Facebook, "Facebook"),
    Twitter(Platform.Twitter, "Twitter"),
    Kakao(Platform.Kakao, "Kakao"),
    VK(Platform.Vk, "VK");

    private final Platform info;
    private final String title;

    LoginType(Platform info, String title) {
        this.info = info;
        this.title = title;
    }

    public Platform getInfo() {
        return info;
    }

    public String getTitle() {
        return title;
    }
}
