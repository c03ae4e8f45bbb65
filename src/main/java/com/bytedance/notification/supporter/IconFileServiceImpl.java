/*
 * Saves an icon by compressing it to the file pkg.png and loads it back by decoding that file; the
 * directory is only created on the first save.
 */
package com.bytedance.notification.supporter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bytedance.notification.interfaze.IconFileService;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Keeps one PNG per package under the app's files, in notification_icons.
 */
public class IconFileServiceImpl implements IconFileService {
    private final File dir;

    public IconFileServiceImpl(Context context) {
        dir = new File(context.getFilesDir(), "notification_icons");
    }

    @Override
    public void saveTargetPkgIcon(String pkg, Bitmap icon) {
        // Nothing is written for a null package or icon, or when the directory neither exists nor
        // can be made.
        if (pkg == null || icon == null || !(dir.isDirectory() || dir.mkdirs())) {
            return;
        }
        // A later save for the same package overwrites the file; write failures are printed and
        // dropped.
        try (FileOutputStream out = new FileOutputStream(new File(dir, pkg + ".png"))) {
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Bitmap getTargetPkgIcon(String pkg) {
        File file = new File(dir, pkg + ".png");
        // No file gives null, and so does a file that decodeFile cannot decode.
        return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }
}
