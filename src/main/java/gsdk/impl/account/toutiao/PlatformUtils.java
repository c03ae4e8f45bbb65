/*
 * Translates between Platform values, numeric platform codes, lowercase platform names and service
 * keys. It also resolves icons and decides which third-party logins can be offered. The code
 * tables live in several switches that have to agree; for example, Google is 5 in getPlatformCode,
 * getPlatformByCode, getPlatformName and getPlatformCodeByName. getAvailablePlatforms combines
 * toPlatformKey, a service lookup and the configured platform ids to decide which LoginType
 * entries appear.
 */
package gsdk.impl.account.toutiao;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants;
import com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService;
import com.bytedance.ttgame.sdk.module.account.platform.api.Platform;

import java.util.ArrayList;
import java.util.List;

public class PlatformUtils {

    /**
     * Platforms not listed, SuccessionCode included, fall back to 1, the code getPlatformName
     * turns into "guest". A null platform throws on the switch.
     */
    public static int getPlatformCode(Platform platform) {
        int type = 1;
        switch (platform) {
            case Google:
                type = 5;
                break;
            case Facebook:
                type = 6;
                break;
            case Twitter:
                type = 7;
                break;
            case Line:
                type= 8;
                break;
            case Kakao:
                type = 9;
                break;
            case Vk:
                type = 10;
                break;
            case Tiktok:
                type = 15;
                break;
            case PASSWORD:
                type = 100;
                break;
            case Email:
                type = 17;
                break;
        }
        return type;
    }

    /**
     * Tiktok (15) and the codes 5 to 10 take their icon id from the Platform value returned by
     * getPlatformByCode. Codes 17 and 100 use the bundled email and password drawables. Code 1,
     * code 99 and any unknown code get the visitor icon.
     */
    public static Drawable getPlatformIcon(Context context, int platformCode) {
        Drawable drawable;
        switch (platformCode) {
            case 15:
                drawable = context.getResources().getDrawable(getPlatformByCode(platformCode).getIconId());
                return drawable;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                // Falls through to the shared enum icon lookup after the switch.
                break;
            case 17:
                return context.getResources().getDrawable(R.drawable.icon_email);
            case 100:
                return context.getResources().getDrawable(R.drawable.icon_password);
            case 1:
                return context.getResources().getDrawable(R.drawable.icon_visitor);
            default:
                return context.getResources().getDrawable(R.drawable.icon_visitor);
        }

        return context.getResources().getDrawable(getPlatformByCode(platformCode).getIconId());
    }

    /**
     * Returns null for any code not listed, including 1 and 0, so callers have to check the result
     * before using it.
     */
    public static Platform getPlatformByCode(int platform) {
        Platform result = null;
        switch (platform) {
            case 5:
                result = Platform.Google;
                break;
            case 6:
                result = Platform.Facebook;
                break;
            case 7:
                result = Platform.Twitter;
                break;
            case 8:
                result = Platform.Line;
                break;
            case 9:
                result = Platform.Kakao;
                break;
            case 10:
                result = Platform.Vk;
                break;
            case 99:
                result = Platform.SuccessionCode;
                break;
            case 15:
                result = Platform.Tiktok;
                break;
            case 100:
                result = Platform.PASSWORD;
                break;
            case 17:
                result = Platform.Email;
                break;
        }
        return result;
    }

    /**
     * Unknown codes give "unknown". Code 1 gives the literal "guest" because no Platform value is
     * used for it.
     */
    public static String getPlatformName(int platform) {
        String result = "unknown";
        switch (platform) {
            case 5:
                result = Platform.Google.getPlatformName();
                break;
            case 6:
                result = Platform.Facebook.getPlatformName();
                break;
            case 7:
                result = Platform.Twitter.getPlatformName();
                break;
            case 8:
                result = Platform.Line.getPlatformName();
                break;
            case 9:
                result = Platform.Kakao.getPlatformName();
                break;
            case 10:
                result = Platform.Vk.getPlatformName();
                break;
            case 15:
                result = Platform.Tiktok.getPlatformName();
                break;
            case 17:
                result = Platform.Email.getPlatformName();
                break;
            case 99:
                result = Platform.SuccessionCode.getPlatformName();
                break;
            case 100:
                result = Platform.PASSWORD.getPlatformName();
                break;
            case 1:
                result = "guest";
                break;

        }
        return result;
    }

    /**
     * A null or empty list is replaced by six default names. A name is kept only if an
     * IThirdAuthorizeService is registered under its key and the matching configured platform id
     * is non-empty. For example, "kakaotalk" is looked up as "kakao" and yields LoginType.Kakao.
     * Names outside those six, such as "tiktok", never add an entry. Output follows input order
     * and keeps duplicates, and a null entry throws in toPlatformKey.
     */
    public static ArrayList<LoginType> getAvailablePlatforms(List<String> platforms) {
        ArrayList<LoginType> result = new ArrayList<>();
        if (platforms == null || platforms.size() == 0) {
            // The replacement is a new local list, so the caller's list is not changed.
            platforms = new ArrayList<>();
            platforms.add("google");
            platforms.add("facebook");
            platforms.add("line");
            platforms.add("twitter");
            platforms.add("kakaotalk");
            platforms.add("vk");
        }
        for (int i = 0; i < platforms.size(); i++) {
            String name = platforms.get(i);
            String serviceName = PlatformUtils.toPlatformKey(name);
            Object service = ModuleManager.INSTANCE.getService(IThirdAuthorizeService.class,
                    serviceName);
            if (service == null) {
                continue;
            }
            // Name checks are exact and case-sensitive, so "Google" adds nothing.
            if ("google".equals(name) && !TextUtils.isEmpty((AccountConstants.AuthConfig.googlePlatFormId))) {
                result.add(LoginType.Gmail);
            } else if ("line".equals(name) && !TextUtils.isEmpty(AccountConstants.AuthConfig.linePlatFormId)) {
                result.add(LoginType.Line);
            } else if ("facebook".equals(name) && !TextUtils.isEmpty(AccountConstants.AuthConfig.facebookPlatFormId)) {
                result.add(LoginType.Facebook);
            } else if ("twitter".equals(name) && !TextUtils.isEmpty(AccountConstants.AuthConfig.twitterPlatFormId)) {
                result.add(LoginType.Twitter);
            } else if ("kakaotalk".equals(name) && !TextUtils.isEmpty(AccountConstants.AuthConfig.kakaoTalkPlatFormId)) {
                result.add(LoginType.Kakao);
            } else if ("vk".equals(name) && !TextUtils.isEmpty(AccountConstants.AuthConfig.vkPlatFormId)) {
                result.add(LoginType.VK);
            }
        }
        return result;
    }

    public static String normalizePlatformName(String platform) {
        return platform;
    }

    /**
     * Only "kakaotalk" changes, becoming "kakao". Unknown names give an empty key, and a null name
     * throws on the string switch.
     */
    public static String toPlatformKey(String platform) {
        String key = "";
        switch (platform) {
            case "google":
                key = "google";
                break;
            case "facebook":
                key = "facebook";
                break;
            case "line":
                key = "line";
                break;
            case "twitter":
                key = "twitter";
                break;
            case "kakaotalk":
                key = "kakao";
                break;
            case "vk":
                key = "vk";
                break;
            case "tiktok":
                key = "tiktok";
                break;

        }
        return key;
    }

    /**
     * Maps lowercase names to the codes used elsewhere in this class; for example, "kakaotalk"
     * gives 9 and "quote" gives 99. Unknown names give 0, which getPlatformByCode turns into null
     * and getPlatformName into "unknown". A null name throws.
     */
    public static int getPlatformCodeByName(String platformName) {
        int platformCode;
        switch (platformName) {
            case "google":
                platformCode = 5;
                break;
            case "password":
                platformCode = 100;
                break;
            case "email":
                platformCode = 17;
                break;
            case "facebook":
                platformCode = 6;
                break;
            case "twitter":
                platformCode = 7;
                break;
            case "kakaotalk":
                platformCode = 9;
                break;
            case "tiktok":
                platformCode = 15;
                break;
            case "line":
                platformCode = 8;
                break;
            case "vk":
                platformCode = 10;
                break;
            case "guest":
                platformCode = 1;
                break;
            case "quote":
                platformCode = 99;
                break;
            default:
                platformCode = 0;
        }

        return platformCode;
    }
}
