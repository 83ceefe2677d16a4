/*
 * Shows plain toasts through one lazily created, application-wide Toast. Every overload turns its
 * argument into text with String.valueOf and passes it to show with a short or long duration.
 */
package com.velrobex.network.util;

import android.annotation.SuppressLint;
import android.widget.Toast;

import com.velrobex.network.global.RadioApplication;

public class ToastUtils {
    private static Toast toast;

    /***************************************** Toast Short 默认 ****************************************/
    public static void showToast(final String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void showToast(final int number) {
        show(String.valueOf(number), Toast.LENGTH_SHORT);
    }

    public static void showToast(final float number) {
        show(String.valueOf(number), Toast.LENGTH_SHORT);
    }

    public static void showToast(final boolean bool) {
        show(String.valueOf(bool), Toast.LENGTH_SHORT);
    }

    public static void showToast(final Object object) {
        show(String.valueOf(object), Toast.LENGTH_SHORT);
    }

    /***************************************** Toast Long 默认 ****************************************/
    public static void showToastLong(final String message) {
        show(message, Toast.LENGTH_LONG);
    }

    public static void showToastLong(final int number) {
        show(String.valueOf(number), Toast.LENGTH_LONG);
    }

    public static void showToastLong(final boolean bool) {
        show(String.valueOf(bool), Toast.LENGTH_LONG);
    }

    public static void showToastLong(final float number) {
        show(String.valueOf(number), Toast.LENGTH_LONG);
    }

    public static void showToastLong(final Object object) {
        show(String.valueOf(object), Toast.LENGTH_LONG);
    }

    /***************************************** Toast 封装 ****************************************/
    @SuppressLint("NewApi")
    private static void show(final String message, final int duration) {
        if (toast == null) {
            // Created only on the first call, with the application context. Every later call
            // reuses this one object and just updates its text and duration, so a new message is
            // shown on the same toast instead of a fresh one being made.
            toast = Toast.makeText(RadioApplication.getContext(), message, duration);
        }
        toast.setText(message);
        toast.setDuration(duration);
        toast.show();
    }
}
