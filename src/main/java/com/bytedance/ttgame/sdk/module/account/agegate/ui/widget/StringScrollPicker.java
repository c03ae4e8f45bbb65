/*
 * Keeps its own copy of the strings and a clamped selected index, draws five rows centred on that
 * index, and turns a vertical drag into an offset from the index held when the finger went down.
 */
package com.bytedance.ttgame.sdk.module.account.agegate.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker over a list of strings: the selected item in the middle, its neighbours above
 * and below; dragging by one row height moves the selection by one.
 */
public class StringScrollPicker extends View {
    private static final int VISIBLE = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> data = new ArrayList<>();
    private int selected;
    private float downY;
    private int downSelected;

    public StringScrollPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> data) {
        this.data = new ArrayList<>(data);
        setSelectedPosition(selected);
    }

    public List<String> getData() {
        return data;
    }

    public void setSelectedPosition(int position) {
        // Clamps into 0..size-1; on an empty list size-1 is -1, so min gives -1 and max lifts it
        // to 0, which is why selected can be 0 with no items.
        selected = Math.max(0, Math.min(position, data.size() - 1));
        invalidate();
    }

    public String getSelectedItem() {
        return data.isEmpty() ? null : data.get(selected);
    }

    public void setCurrentSelectedItem(String item) {
        int position = data.indexOf(item);
        if (position >= 0) {
            setSelectedPosition(position);
        }
    }

    private float rowHeight() {
        // At least 1 pixel of height, so before layout (height 0) a row is 1/5 pixel and the touch
        // division never divides by zero.
        return Math.max(1, getHeight()) / (float) VISIBLE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        paint.setTextSize(row * 0.6f);
        for (int i = -VISIBLE / 2; i <= VISIBLE / 2; i++) {
            int index = selected + i;
            if (index < 0 || index >= data.size()) continue;
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Row i of -2..2 sits in slot i+2 with its baseline three quarters down the slot; in a
            // 500 px view each row is 100 px, so the centre item is drawn at y 275.
            canvas.drawText(data.get(index), getWidth() / 2f, (VISIBLE / 2 + i) * row + row * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            downSelected = selected;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
            // Dragging down moves to earlier items: with 100 px rows a 250 px downward drag rounds
            // to 3, so from downSelected 10 the selection becomes 7.
            setSelectedPosition(downSelected - Math.round((event.getY() - downY) / rowHeight()));
        }
        return true;
    }
}
