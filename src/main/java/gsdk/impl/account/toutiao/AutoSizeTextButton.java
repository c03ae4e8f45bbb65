/*
 * A button that shrinks its own text size until the text fits the width inside its padding,
 * checking again each time it draws.
 */
package gsdk.impl.account.toutiao;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

public class AutoSizeTextButton extends AppCompatButton {


    public AutoSizeTextButton(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        shrinkTextToFit();
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
    }

    /**
     * Measures the full text with the current typeface and size. While the text is wider than the
     * space between the paddings, it lowers the size by half a pixel and measures again. For
     * example, 80px of text in 78px of room shrinks in 0.5px steps until it fits. A zero or
     * negative width, as before layout, skips shrinking entirely.
     */
    private void shrinkTextToFit() {
        Paint textPaint = getPaint();
        textPaint.setTypeface(getTypeface());
        textPaint.setTextSize(getTextSize());
        float measureTextWidth = textPaint.measureText(getText().toString());
        float availableWidth = getWidth() - (getPaddingLeft() + getPaddingRight());
        if ((availableWidth > 0 && availableWidth < measureTextWidth)) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() - 0.5f);
            shrinkTextToFit();
        }
    }
}
