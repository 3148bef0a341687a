/*
 * Shows a given message briefly as a toast.
 */
package com.base.netUtil;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastUtil {
    public static void toastShortShow(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
