/*
 * Shows one tip overlay at a time, built from the window_tip_dialog layout and placed in a
 * FloatWindow held by a shared, lazily created instance. Each startFloatView call first removes
 * any overlay still held, inflates a fresh view, sizes the window to the screen at a fixed dp
 * offset and shows it, then fills in the message and wires the buttons. The one-button variant
 * hides cancel and lets the other button close the overlay. The listener variants leave closing to
 * the caller, who can call removeFloat.
 */
package com.selsalio.autoapp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selsalio.autoapp.R;
import com.uniapp.lib.utils.DisplayUtils;

public class FloatDialogUtils {

    @SuppressLint("StaticFieldLeak")
    private static FloatDialogUtils mInstance;

    private FloatWindow floatWindow;

    /**
     * Creates the instance on first use; the second null check inside the class lock stops two
     * threads that both saw null from each building one.
     */
    public static FloatDialogUtils getInstance() {
        if (mInstance == null) {
            synchronized (FloatDialogUtils.class) {
                if (mInstance == null) {
                    mInstance = new FloatDialogUtils();
                }
            }
        }

        return mInstance;
    }

    /**
     * Leaves floatWindow set; only startFloatView clears it before building a new one.
     */
    public void removeFloat() {
        if (floatWindow != null) {
            floatWindow.remove();
        }
    }

    public void startFloatView(Context context, String msg) {
        if (floatWindow != null) {
            floatWindow.remove();
            floatWindow = null;
        }

        // Inflated with a null parent because the view is handed to FloatWindow, not attached to a
        // layout here.
        View floatView = LayoutInflater.from(context).inflate(R.layout.window_tip_dialog, null);

        floatWindow = new FloatWindow.With(context, floatView)
                .setAutoAlign(false)
                .setModality(false)
                .setMoveAble(false)
                .setWidth(DisplayUtils.getScreenWidth())
                .setHeight(DisplayUtils.getScreenHeight())
                .setStartLocation(DisplayUtils.dip2px(240.0F), DisplayUtils.dip2px(70.0F))
                .create();

        floatWindow.show();

        // The lookups go through floatView itself, so they find the same views whether they run
        // before or after show().
        TextView tips = floatView.findViewById(R.id.msg);
        tips.setText(msg);

        Button cancelButton = floatView.findViewById(R.id.cancel_btn);
        cancelButton.setVisibility(View.GONE);

        Button retryButton = floatView.findViewById(R.id.retry_btn);
        retryButton.setText("我知道了");
        retryButton.setOnClickListener(v -> onConfirmClick(v));
    }

    private void onConfirmClick(View v) {
        removeFloat();
    }

    /**
     * Passes null texts, so both buttons keep the labels defined in the layout.
     */
    public void startFloatView(Context context, String msg, View.OnClickListener cancelListener, View.OnClickListener retryListener) {
        startFloatView(context, msg, null, null, cancelListener, retryListener);
    }

    public void startFloatView(Context context, String msg, String cancelText, String retryText, View.OnClickListener cancelListener, View.OnClickListener retryListener) {
        if (floatWindow != null) {
            floatWindow.remove();
            floatWindow = null;
        }

        View floatView = LayoutInflater.from(context).inflate(R.layout.window_tip_dialog, null);

        floatWindow = new FloatWindow.With(context, floatView)
                .setAutoAlign(false)
                .setModality(false)
                .setMoveAble(false)
                .setWidth(DisplayUtils.getScreenWidth())
                .setHeight(DisplayUtils.getScreenHeight())
                .setStartLocation(DisplayUtils.dip2px(240.0F), DisplayUtils.dip2px(70.0F))
                .create();

        floatWindow.show();

        TextView tips = floatView.findViewById(R.id.msg);
        tips.setText(msg);

        Button cancelButton = floatView.findViewById(R.id.cancel_btn);
        // Null or empty text keeps the layout's label; the same holds for retryText below.
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        // A null listener makes the button do nothing, so the overlay stays until removeFloat or
        // the next startFloatView.
        cancelButton.setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
        });

        Button retryButton = floatView.findViewById(R.id.retry_btn);
        if (!TextUtils.isEmpty(retryText)) {
            retryButton.setText(retryText);
        }
        retryButton.setOnClickListener(v -> {
            if (retryListener != null) {
                retryListener.onClick(v);
            }
        });
    }
}
