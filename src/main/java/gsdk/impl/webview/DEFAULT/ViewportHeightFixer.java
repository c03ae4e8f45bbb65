/*
 * Resizes an Activity's root content view so it shrinks above the on-screen keyboard and returns
 * to full height when the keyboard hides. On every global layout it compares the window's visible
 * height with the root view height and writes a new height into the view's layout params. The full
 * size is captured once, on the first layout, and used by orientation as the height to restore.
 */
package gsdk.impl.webview.DEFAULT;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.bytedance.ttgame.module.webview.WebViewService;

public class ViewportHeightFixer
{
    private int statusBarHeight;
    private int usableHeight;
    private FrameLayout.LayoutParams contentParams;
    private View contentView;
    private int currentHeight;
    private boolean firstLayout = true;
    private int fullHeight;
    private int fullWidth;

    /**
     * The created instance stays reachable only through the layout listener it registers, which
     * holds a reference to it.
     */
    public static void attach(Activity activity)
    {
        new ViewportHeightFixer(activity);
    }

    private ViewportHeightFixer(Activity activity)
    {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        this.statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        WebViewService.logUtil.d("statusBarHeight", "height:" + this.statusBarHeight);

        FrameLayout content = activity.findViewById(android.R.id.content);
        this.contentView = content.getChildAt(0);
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (ViewportHeightFixer.this.firstLayout) {
                    ViewportHeightFixer.this.fullHeight = ViewportHeightFixer.this.contentView.getHeight();
                    ViewportHeightFixer.this.fullWidth = ViewportHeightFixer.this.contentView.getWidth();
                    ViewportHeightFixer.this.firstLayout = false;
                }
                // The restored height is the shorter side in landscape and the longer side in
                // portrait: a first layout of 1080 by 2340 gives 1080 in landscape and 2340 in
                // portrait.
                if (ViewportHeightFixer.this.isLandscape())
                    ViewportHeightFixer.this.currentHeight = Math.min(ViewportHeightFixer.this.fullHeight, ViewportHeightFixer.this.fullWidth);
                else {
                    ViewportHeightFixer.this.currentHeight = Math.max(ViewportHeightFixer.this.fullHeight, ViewportHeightFixer.this.fullWidth);
                }
                WebViewService.logUtil.d("onGlobalLayout", "currentHeight:" + ViewportHeightFixer.this.currentHeight);
                ViewportHeightFixer.this.adjustLayout();
            }
        });
        // adjustLayout writes to these params, so they must be set before the first layout
        // callback runs.
        this.contentParams = ((FrameLayout.LayoutParams)this.contentView.getLayoutParams());
    }

    private void adjustLayout() {
        int usableHeightNow = getUsableHeight();
        WebViewService.logUtil.d("usableHeightNow", "usableHeightNow:" + usableHeightNow);
        // usableHeight starts at 0, so the first layout always resizes; later passes resize only
        // when the visible height has changed.
        if (usableHeightNow != this.usableHeight) {
            int usableHeightSansKeyboard = this.contentView.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A gap above a quarter of the root height is taken as the keyboard. With a root of
            // 2000 and 1100 visible, the gap of 900 exceeds 500, so the height becomes 1100 plus
            // the status bar height on API 19 and above. A root of 2000 with 1920 visible restores
            // currentHeight.
            if (heightDifference > usableHeightSansKeyboard / 4)
            {
                if (Build.VERSION.SDK_INT >= 19)
                    this.contentParams.height = (usableHeightSansKeyboard - heightDifference + this.statusBarHeight);
                else
                    this.contentParams.height = (usableHeightSansKeyboard - heightDifference);
            }
            else {
                this.contentParams.height = this.currentHeight;
            }
            this.contentView.requestLayout();
            this.usableHeight = usableHeightNow;
        }
    }

    private int getUsableHeight() {
        Rect r = new Rect();
        this.contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    private boolean isLandscape() {
        Rect r = new Rect();
        this.contentView.getRootView().getWindowVisibleDisplayFrame(r);
        return r.width() > r.height();
    }
}
