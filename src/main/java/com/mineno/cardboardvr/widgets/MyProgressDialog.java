/*
 * Shows a centred loading dialog with a caller-supplied message, and closes the dialog as soon as
 * its window loses focus.
 */
package com.mineno.cardboardvr.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.mineno.cardboardvr.R;

/**
 * 加载对话框
 */
public class MyProgressDialog extends Dialog {
    private TextView tv_showMesg;

    public MyProgressDialog(Context context) {
        this(context, R.style.CustomProgressDialog);
    }

    public MyProgressDialog(Context context, int theme) {
        super(context, theme);
        // The layout must be set before findViewById runs, otherwise the message view lookup would
        // return null.
        this.setContentView(R.layout.loading_item);
        tv_showMesg = (TextView) findViewById(R.id.textView_title);
        getWindow().getAttributes().gravity = Gravity.CENTER;
    }

    public void showDialog(String strMessage) {
        tv_showMesg.setText(strMessage);
        show();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Losing focus, for example when another window comes on top, dismisses the dialog rather
        // than leaving it open behind that window.
        if (!hasFocus) {
            dismiss();
        }
    }
}
