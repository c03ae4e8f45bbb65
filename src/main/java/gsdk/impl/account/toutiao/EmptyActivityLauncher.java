/*
 * Opens EmptyActivity over a game Activity and passes it a callback through static fields of
 * EmptyActivity, one field for activity results and one for permission results. Every start first
 * copies the game theme's windowFullscreen flag into EmptyActivity.sFullscreen. Because the fields
 * are static, each start replaces the callback that an earlier start of the same kind stored.
 */
package gsdk.impl.account.toutiao;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.TypedValue;

import com.bytedance.ttgame.module.pay.EmptyActivity;

import java.io.Serializable;

public class EmptyActivityLauncher {
    // 记录游戏 Activity 的主题是否全屏，供 EmptyActivity 使用
    private static boolean updateFullscreenState(Activity gameActivity) {
        // Reads the single attribute from the game Activity's theme; getValue copies it out, so
        // the array can be recycled at once.
        TypedArray typedArray = gameActivity.getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.windowFullscreen});
        TypedValue typedValue = new TypedValue();
        typedArray.getValue(0, typedValue);
        typedArray.recycle();
        // Only a boolean-typed value with nonzero data counts as fullscreen; a missing attribute
        // or a value of any other type sets false.
        if (typedValue.type == TypedValue.TYPE_INT_BOOLEAN && typedValue.data != 0) {
            EmptyActivity.sFullscreen = true;
            return true;
        } else {
            EmptyActivity.sFullscreen = false;
            return false;
        }
    }

    public static void startWithActivityResultCallback(Activity gameActivity,
                                                       ActivityResultCallback2 callback,
                                                       Object data) {
        updateFullscreenState(gameActivity);
        // Stored before startActivity so the handler is already in place when EmptyActivity
        // starts.
        EmptyActivity.sActivityHandler = callback;
        Intent intent = new Intent(gameActivity, EmptyActivity.class);
        // data must be Serializable or null, since any other object makes this cast throw
        // ClassCastException.
        intent.putExtra(EmptyActivity.EXTRA_CUSTOM_DATA, (Serializable) data);
        gameActivity.startActivity(intent);
    }

    public static void startWithPermissionCallback(Activity gameActivity,
                                                   PermissionCallback callback) {
        updateFullscreenState(gameActivity);
        EmptyActivity.sPermissionHandler = callback;
        Intent intent = new Intent(gameActivity, EmptyActivity.class);
        gameActivity.startActivity(intent);
    }

    public interface PermissionCallback {
        void onEmptyActivityCreated(Activity emptyActivity);

        void onRequestPermissionsResult(
                int requestCode, String[] permissions, int[] grantResults);
    }

    public interface ActivityResultCallback2 {
        void onEmptyActivityStart(Activity emptyActivity, Object data);

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

}
