/*
 * A vertical container built in code, with an EditText on top and a right-aligned counter below.
 * The counter text is rebuilt from the current length and maxLength after every edit. It is also
 * rebuilt whenever setInputLength changes the limit, which installs a new length filter at the
 * same time.
 */
package com.calvevan.module_circle.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带字数的输入框：输入不能超过 setInputLength 给的长度，右下角显示“已输入/最多”
 */
public class EditTextWithNumView extends LinearLayout {

    public EditText editTextContent;
    private final TextView tvNum;
    private int maxLength = 100;

    public EditTextWithNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The inner field is built from the container's XML attributes, so text attributes set on
        // the container apply to it.
        editTextContent = new EditText(context, attrs);
        // If the XML sets android:id, the field would copy it; NO_ID keeps that id on the
        // container only.
        editTextContent.setId(NO_ID);
        tvNum = new TextView(context);
        tvNum.setGravity(Gravity.END);
        addView(editTextContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(tvNum, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editTextContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tvNum.setText(s.length() + "/" + maxLength);
            }
        });
        // Sets the first filter and counter, for example "0/100" for an empty field.
        setInputLength(maxLength);
    }

    public void setEditText(String text) {
        editTextContent.setText(text);
    }

    public void setInputLength(int length) {
        maxLength = length;
        // setFilters replaces every earlier filter, including one that came from an XML maxLength.
        editTextContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        // Changing filters does not fire the watcher, so the counter is refreshed here. With 5
        // characters typed, setInputLength(200) shows "5/200".
        tvNum.setText(editTextContent.length() + "/" + length);
    }

    public Editable getEditText() {
        return editTextContent.getText();
    }

    @Override
    public void clearFocus() {
        // Focus sits on the inner field, so it is cleared there before the container's own
        // clearFocus runs.
        editTextContent.clearFocus();
        super.clearFocus();
    }
}
