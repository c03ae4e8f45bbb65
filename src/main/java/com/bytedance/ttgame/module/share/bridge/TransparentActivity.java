package com.bytedance.ttgame.module.share.bridge;

import android.app.Dialog;

/**
 * Keeps the share panel last shown.
 */
public class TransparentActivity {
    public static Dialog panelHandle;
}
