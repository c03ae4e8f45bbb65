/*
 * Contract for a controllable web view: lifecycle and visibility, URL loading and readiness,
 * script evaluation, back navigation, and a string key-value item store.
 */
package gsdk.impl.webview.DEFAULT;

public interface WebViewHandler {
    void destroy();

    void setVisible(boolean visible);

    void setEnabled(boolean enabled);

    void loadUrl(String url);

    boolean isLoading();

    boolean isReady();

    void evaluateScript(String template);

    void setItem(String key, String value);

    void removeItem(String key);

    String getItem(String key);


    void reset();

    boolean canGoBack();

    void goBack();
}
