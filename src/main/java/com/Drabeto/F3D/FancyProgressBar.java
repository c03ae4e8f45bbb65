/*
 * Draws a horizontal progress bar from two skin bitmaps, with a centred percentage label on top.
 * Each skin splits into a left cap (every column but the last), the last column stretched across
 * the middle, and a mirrored copy used as the right cap. That lets one image make a symmetric bar
 * of any width. setBackground and setForeground build the mirrored copies, and without both skins
 * the stock ProgressBar drawing is used.
 */
package com.Drabeto.F3D;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class FancyProgressBar extends ProgressBar
{
    private Bitmap mBackBitmap;
    private Bitmap mBackMirrorBitmap;
    private Bitmap mForeBitmap;
    private Bitmap mForeMirrorBitmap;
    /**
     * Reused on every draw to receive the label's text bounds.
     */
    private Rect mTextRect = new Rect();
    /**
     * Opaque white until setFontColor replaces it.
     */
    private int mFontColor = 0xffffffff;

    public FancyProgressBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected synchronized void onDraw(Canvas canvas)
    {
        if(mBackBitmap != null && mForeBitmap != null)
        {
            // Left cap, stretched middle column, mirrored right cap.
            int width = mBackBitmap.getWidth() - 1;
            // The cap keeps its aspect ratio: a 21x40 skin gives width 20, and on a 60-pixel-tall
            // bar target_width = 20*60/40 = 30.
            int target_width = width * getHeight() / mBackBitmap.getHeight();
            canvas.drawBitmap(mBackBitmap, new Rect(0, 0, width, mBackBitmap.getHeight()), new Rect(0, 0, target_width, getHeight()), null);
            canvas.drawBitmap(mBackBitmap, new Rect(width, 0, mBackBitmap.getWidth(), mBackBitmap.getHeight()), new Rect(target_width, 0, getWidth() - target_width, getHeight()), null);
            // The mirrored source skips its first column, which is the original's last column
            // already stretched in the middle.
            canvas.drawBitmap(mBackMirrorBitmap, new Rect(mBackBitmap.getWidth() - width, 0, mBackBitmap.getWidth(), mBackBitmap.getHeight()), new Rect(getWidth() - target_width, 0, getWidth(), getHeight()), null);
            width = mForeBitmap.getWidth() - 1;
            // Filled length in pixels: progress 10 of 40 on a 400-wide bar gives 100.
            int progress = getWidth() * getProgress() / getMax();
            target_width = width * getHeight() / mForeBitmap.getHeight();
            // Within the left cap, the source is cropped in proportion, so progress 15 with target
            // 30 and width 20 draws 10 source columns.
            if(progress <= target_width)
            {
                canvas.drawBitmap(mForeBitmap, new Rect(0, 0, width * progress / target_width, mForeBitmap.getHeight()), new Rect(0, 0, progress, getHeight()), null);
            }
            else if(progress <= target_width * 2)
            {
                // Up to two cap widths, the mirrored cap is squeezed into whatever space is left
                // after the left cap.
                canvas.drawBitmap(mForeBitmap, new Rect(0, 0, width, mForeBitmap.getHeight()), new Rect(0, 0, target_width, getHeight()), null);
                canvas.drawBitmap(mForeMirrorBitmap, new Rect(mForeBitmap.getWidth() - width, 0, mForeBitmap.getWidth(), mForeBitmap.getHeight()), new Rect(target_width, 0, progress, getHeight()), null);
            }
            else
            {
                // Past two caps, the middle column stretches from target_width to progress minus
                // target_width, and the mirrored cap ends exactly at progress.
                int middle_end = progress - target_width;
                canvas.drawBitmap(mForeBitmap, new Rect(0, 0, width, mForeBitmap.getHeight()), new Rect(0, 0, target_width, getHeight()), null);
                canvas.drawBitmap(mForeBitmap, new Rect(width, 0, mForeBitmap.getWidth(), mForeBitmap.getHeight()), new Rect(target_width, 0, middle_end, getHeight()), null);
                canvas.drawBitmap(mForeMirrorBitmap, new Rect(mForeBitmap.getWidth() - width, 0, mForeBitmap.getWidth(), mForeBitmap.getHeight()), new Rect(middle_end, 0, progress, getHeight()), null);
            }
        }
        else
            super.onDraw(canvas);
        // Truncated percentage: 13 of 40 shows "32%". The text height equals the view height, and
        // the bounds centre is subtracted to centre the label.
        String text = (int)(getProgress() * 1.0f / getMax() * 100) + "%";
        Paint paint = new Paint();
        paint.setTextSize(getHeight());
        paint.getTextBounds(text, 0, text.length(), mTextRect);
        float text_x = getWidth() / 2 - mTextRect.centerX();
        float text_y = getHeight() / 2 - mTextRect.centerY();
        paint.setAntiAlias(true);
        paint.setColor(mFontColor);
        canvas.drawText(text, text_x, text_y, paint);
    }
    private Bitmap mirrorBitmap(Bitmap bitmap)
    {
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        // Scaling x by -1 flips the bitmap horizontally, keeping its size.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
    
    public void setBackground(Bitmap bitmap)
    {
        mBackBitmap = bitmap;
        mBackMirrorBitmap = mirrorBitmap(bitmap);
    }

    public void setForeground(Bitmap bitmap)
    {
        mForeBitmap = bitmap;
        mForeMirrorBitmap = mirrorBitmap(bitmap);
    }

    public void setFontColor(String color_value)
    {
        // Accepts "#rrggbb", "0xrrggbb" or bare hex. Longer values keep only their first six
        // digits, so "0x12345678" becomes "#123456", and parseColor then yields an opaque colour.
        if(color_value.startsWith("#"))
            color_value = color_value.substring(1);
        if(color_value.startsWith("0x"))
            color_value = color_value.substring(2);
        if(color_value.length() > 6)
            color_value = color_value.substring(0, 6);
        mFontColor = Color.parseColor("#" + color_value);
    }
}
