/*
 * Text watcher base that limits numeric input after each edit: it trims the ninth character of a
 * number without a dot and the third decimal place. onTextChanged is left to subclasses.
 */
package com.velrobex.network.listener;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class TextChangeWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String temp = editable.toString();
        int posDot = temp.indexOf(".");
        if (posDot < 0) {
            // 如果没有小数点
            if (temp.length() <= 8) {
                return;
            }
            // Removes only the ninth character, e.g. "123456789" becomes "12345678".
            editable.delete(8, 9);
            return;
        }
        // For "12.345", posDot is 2 and 5-2-1=3 decimals, so index 5 is deleted, leaving "12.34".
        if (temp.length() - posDot - 1 > 2) {
            editable.delete(posDot + 3, posDot + 4);
        }
    }
}
