/*
 * Checks that KeyboardDetector.detach undoes attachToView: after an attach and then a detach, the
 * view's ViewTreeObserver is expected to hold no global layout listener.
 */
package gsdk.impl.webview.DEFAULT;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewTreeObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class KeyboardDetectorTest {

    @Test
    public void detachRemovesTheLayoutListener() {
        // The observer is taken before the attach, so the instance inspected after detach is the
        // one the detector used.
        View view = new View(RuntimeEnvironment.getApplication());
        ViewTreeObserver observer = view.getViewTreeObserver();
        KeyboardDetector detector = new KeyboardDetector();
        detector.attachToView(view, 1, new KeyboardCallback() {
            @Override
            public void onKeyboardShow() {
            }

            @Override
            public void onKeyboardHide() {
            }
        });
        detector.detach();
        // The private listener list is read through reflection because ViewTreeObserver has no
        // public count; a size of zero means no layout listener is left.
        Object listeners = ReflectionHelpers.getField(observer, "mOnGlobalLayoutListeners");
        assertEquals(0, (int) ReflectionHelpers.callInstanceMethod(listeners, "size"));
    }
}
