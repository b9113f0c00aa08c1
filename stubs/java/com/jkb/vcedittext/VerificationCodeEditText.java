// Stand-in for VerCodeEditText 1.1.0: an EditText for a 4-digit numeric code, drawn as one cell per
// digit with an underline; the listener hears every change and the completed code.
package com.jkb.vcedittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class VerificationCodeEditText extends EditText implements VerificationAction {
    /**
     * The cell count is fixed at four, and the layout's custom attributes are never read. In the
     * library, the figure count, line colours, line height and cursor come from XML attributes.
     */
    private static final int FIGURES = 4;

    private OnVerificationCodeChangedListener mListener;
    private final float mCellWidth;
    private final float mCellGap;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mTextPaint = new TextPaint();

    public VerificationCodeEditText(Context context) {
        this(context, null);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mCellWidth = 40 * density;
        mCellGap = 12 * density;
        mLinePaint.setStrokeWidth(2 * density);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(FIGURES)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // No cursor is drawn, while the library draws its own blinking cursor in the current cell.
        setCursorVisible(false);
        setLongClickable(false);
        setBackground(null);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mListener != null) {
                    mListener.onVerCodeChanged(s, start, before, count);
                    if (s.length() == FIGURES) {
                        mListener.onInputCompleted(s);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Digits are always typed or deleted at the end.
        int length = getText() == null ? 0 : getText().length();
        if (selStart != length || selEnd != length) {
            setSelection(length);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = (int) (FIGURES * mCellWidth + (FIGURES - 1) * mCellGap) + getPaddingLeft() + getPaddingRight();
        int height = Math.max(getMeasuredHeight(), (int) mCellWidth + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CharSequence text = getText();
        int length = text == null ? 0 : text.length();
        float available = getWidth() - getPaddingLeft() - getPaddingRight();
        float gap = Math.min(mCellGap, available / (FIGURES * 4f));
        float cell = (available - (FIGURES - 1) * gap) / FIGURES;
        float bottom = getHeight() - getPaddingBottom() - mLinePaint.getStrokeWidth() / 2;
        TextPaint textPaint = mTextPaint;
        textPaint.set(getPaint());
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = (getPaddingTop() + bottom) / 2 - (fm.ascent + fm.descent) / 2;
        for (int i = 0; i < FIGURES; i++) {
            float left = getPaddingLeft() + i * (cell + gap);
            mLinePaint.setColor(i < length || i == length && isFocused()
                    ? getCurrentTextColor() : getCurrentHintTextColor());
            canvas.drawLine(left, bottom, left + cell, bottom, mLinePaint);
            if (i < length) {
                canvas.drawText(text, i, i + 1, left + cell / 2, baseline, textPaint);
            }
        }
    }
}
