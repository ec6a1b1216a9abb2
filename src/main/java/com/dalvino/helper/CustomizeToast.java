/*
 * Shows short centred toasts built from custom layouts, showing either a line of text or an image
 * resource, and lets callers cancel the last text toast. Each call inflates a new view and a new
 * Toast, and failures inside the try blocks are swallowed. Only toast(Context, String) records its
 * toast, so hideToast can cancel that one alone.
 */
package com.dalvino.helper;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvino.R;

public class CustomizeToast {
    private static Toast curShowToast;

    public static void toast(Context context, String str) {
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.toast_item,
                    null);
            final TextView tv_content = (TextView) view
                    .findViewById(R.id.toast_text);
            tv_content.setText(str);
            Toast toast = new Toast(context);
            toast.setDuration(Toast.LENGTH_SHORT);
            // The toast is centred and then shifted by 17 horizontally and 280 vertically. The
            // other overloads use offsets of 17/17 and 17/220.
            toast.setGravity(Gravity.CENTER, 17, 280);
            toast.setView(view);
            toast.show();
            curShowToast = toast;
        } catch (Exception e) {
        }
    }

    /**
     * time goes straight to setDuration, so it takes Toast.LENGTH_SHORT or Toast.LENGTH_LONG. This
     * toast is not recorded, so hideToast cannot cancel it.
     */
    public static void toast(Context context, String str, int time) {
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.toast_item,
                    null);
            final TextView tv_content = (TextView) view
                    .findViewById(R.id.toast_text);
            tv_content.setText(str);
            Toast toast = new Toast(context);
            toast.setDuration(time);
            toast.setGravity(Gravity.CENTER, 17, 17);
            toast.setView(view);
            toast.show();
        } catch (Exception e) {
        }
    }

    /**
     * Uses the toast_item2 layout with resId as the image background. Inflation and view lookup
     * sit outside the try, so their exceptions reach the caller.
     */
    public static void toast(Context context, int resId) {

        View view = LayoutInflater.from(context).inflate(R.layout.toast_item2,
                null);
        final ImageView iv_content = (ImageView) view
                .findViewById(R.id.toast_img);
        iv_content.setBackgroundResource(resId);
        Toast toast = new Toast(context);
        try {
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 17, 220);
            toast.setView(view);
            toast.show();
        } catch (Exception e) {
        }
    }

    public static void hideToast() {
        try {
            if (curShowToast != null) {
                curShowToast.cancel();
            }
            // The field is cleared even when there was nothing to cancel, so a repeated call does
            // nothing.
            curShowToast = null;
        } catch (Exception e) {
        }
    }
}
