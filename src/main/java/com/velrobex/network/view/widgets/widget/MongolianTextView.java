/*
 * Custom view that shows text in vertical columns. onMeasure lays the text out horizontally in a
 * StaticLayout whose line width is the height available, then reports a width equal to that
 * layout's total height. onDraw rotates the layout 90 degrees clockwise once per line, clipped to
 * that line, so each line becomes one column and the first line sits leftmost. The layout is
 * rebuilt only while measuring, so a text change must request a new layout as well as a redraw.
 */
package com.velrobex.network.view.widgets.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 传统蒙文竖排显示控件：字从上到下，列从左到右。
 * 先用 StaticLayout 按横排排版（行宽为控件高度），绘制时把每一行顺时针旋转 90° 画成一列，
 * 第一行放在最左边。
 * 支持 XML 中的 android:text、android:textColor、android:textSize。
 */
public class MongolianTextView extends View {

    /**
     * obtainStyledAttributes 要求属性 id 升序排列：textSize < textColor < text
     */
    private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.textColor, android.R.attr.text};
    /**
     * Positions in ATTRS, not attribute ids, so the array order and these three constants must
     * change together.
     */
    private static final int INDEX_TEXT_SIZE = 0;
    private static final int INDEX_TEXT_COLOR = 1;
    private static final int INDEX_TEXT = 2;

    private TextPaint mPaint;
    /**
     * Never null: setText turns null into an empty string, and the attribute is copied only when
     * present.
     */
    private CharSequence mText = "";
    /**
     * Built in onMeasure; null until the first measure, and onDraw draws nothing until then.
     */
    private StaticLayout mLayout;

    public MongolianTextView(Context context) {
        this(context, null);
    }

    public MongolianTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Default of 16 sp converted to pixels at the current density, kept when the XML gives no
        // size.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        int textColor = Color.BLACK;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            textSize = a.getDimension(INDEX_TEXT_SIZE, textSize);
            textColor = a.getColor(INDEX_TEXT_COLOR, textColor);
            CharSequence text = a.getText(INDEX_TEXT);
            if (text != null) {
                mText = text;
            }
            // Returns the TypedArray to its pool, so it must come after the last read.
            a.recycle();
        }
        mPaint.setTextSize(textSize);
        mPaint.setColor(textColor);
    }

    public void setText(CharSequence text) {
        mText = text == null ? "" : text;
        // requestLayout is needed because the drawn layout is rebuilt only in onMeasure;
        // invalidate alone would draw the old text.
        requestLayout();
        invalidate();
    }

    public CharSequence getText() {
        return mText;
    }

    public void setTextColor(int color) {
        mPaint.setColor(color);
        // No new layout is needed here: StaticLayout holds this same paint, so a redraw picks up
        // the colour.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int horizontalPadding = getPaddingLeft() + getPaddingRight();

        //一列的长度 = 横排时一行的宽度
        int desired = (int) Math.ceil(Layout.getDesiredWidth(mText, mPaint));
        int lineWidth;
        // UNSPECIFIED lets one column hold the whole text, EXACTLY uses the full height minus
        // padding, and AT_MOST takes the smaller: desired 300 with 200 px available and 20 px
        // padding gives 180.
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            lineWidth = desired;
        } else {
            lineWidth = Math.max(0, heightSize - verticalPadding);
            if (heightMode == MeasureSpec.AT_MOST) {
                lineWidth = Math.min(desired, lineWidth);
            }
        }
        // A spacing multiplier of 1 and extra of 0 keep line heights as the font gives them, and
        // includepad false drops the font's extra top and bottom padding.
        mLayout = new StaticLayout(mText, mPaint, lineWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false);

        // Under EXACTLY the given height is kept as is; otherwise padding is added back to the
        // line width, so 180 + 20 = 200.
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize : lineWidth + verticalPadding;
        //控件宽度 = 横排时的总高度（所有行）
        int width = resolveSize(mLayout.getHeight() + horizontalPadding, widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLayout == null) {
            return;
        }
        // Each pass draws the whole layout under a clip, so only line i shows in its column.
        for (int i = 0; i < mLayout.getLineCount(); i++) {
            int top = mLayout.getLineTop(i);
            int bottom = mLayout.getLineBottom(i);
            canvas.save();
            //顺时针旋转 90° 后，横排的 (x, y) 画在 (原点x - y, 原点y + x)，
            //因此第 i 行落在 [paddingLeft + top, paddingLeft + bottom] 这一列
            canvas.translate(getPaddingLeft() + top + bottom, getPaddingTop());
            // With no padding, a line with top 0 and bottom 40 is translated by 40, so its y range
            // 0 to 40 lands on x 40 to 0, the leftmost column.
            canvas.rotate(90);
            // The clip is in layout coordinates after rotation, which keeps neighbouring lines out
            // of this column.
            canvas.clipRect(0, top, mLayout.getWidth(), bottom);
            mLayout.draw(canvas);
            canvas.restore();
        }
    }
}
