/*
 * EditText that groups a phone number as 3-4-4 with spaces while the user types, and returns the
 * number without spaces from getTelString. Every constructor installs the same text watcher. Only
 * onTextChanged does work: it reacts when the text length becomes 4 or 9.
 */
package com.velrobex.network.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

public class TelEditText extends AppCompatEditText {

    public TelEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTelTypeOn();
    }

    public TelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTelTypeOn();
    }

    public TelEditText(Context context) {
        super(context);
        setTelTypeOn();
    }

    /**
     * 输入时按 3-4-4 的格式插入空格
     */
    public void setTelTypeOn() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Typing "1381" gives "138 1" and "138 12345" gives "138 1234 5". When a deletion
                // leaves a trailing space, as in "138 " or "138 1234 ", that space is removed.
                String str = charSequence.toString();
                int length = str.length();
                if (length == 4) {
                    String temp = str.substring(3);
                    if (temp.equals(new String(" "))) {
                        String newStr = str.substring(0, 3);
                        // setText fires this watcher again; the new length is 3, 5, 8 or 10, which
                        // matches no branch, so the calls stop after one nested pass.
                        setText(newStr);
                        // The cursor is always moved to the end, even when the edit happened in
                        // the middle.
                        setSelection(newStr.length());
                    } else {
                        String newStr = str.substring(0, 3) + " " + str.substring(3);
                        setText(newStr);
                        setSelection(newStr.length());
                    }
                } else if (length == 9) {
                    String temp = str.substring(8);
                    if (temp.equals(new String(" "))) {
                        String newStr = str.substring(0, 8);
                        setText(newStr);
                        setSelection(newStr.length());
                    } else {
                        String newStr = str.substring(0, 8) + " " + str.substring(8);
                        setText(newStr);
                        setSelection(newStr.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * 返回去掉空格后的号码
     */
    public String getTelString() {
        // Splitting on single spaces and joining turns "138 1234 5678" into "13812345678".
        String[] array = getText().toString().split(" ");
        String content = "";
        if (array != null && array.length > 0) {
            for (int i = 0; i < array.length; i++) {
                content += array[i];
            }
        } else {
            // Text made only of spaces splits to an empty array, so this branch trims it to an
            // empty result.
            content = getText().toString().trim();
        }
        return content;
    }
}
