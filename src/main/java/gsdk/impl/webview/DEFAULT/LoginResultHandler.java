package gsdk.impl.webview.DEFAULT;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The context a web activity starts from: the given one, showing the application's current
 * configuration (its language and font scale), so a page opened after a language change follows it.
 */
public class LoginResultHandler {
    public static Context wrapContext(Context context) {
        Configuration appConfiguration = context.getApplicationContext().getResources().getConfiguration();
        if (appConfiguration.equals(context.getResources().getConfiguration())) {
            return context;
        }
        return context.createConfigurationContext(appConfiguration);
    }
}
