/*
 * Stand-in for the shared util library com.uniapp.lib (not served): only the members this project
 * calls, doing their work on the Android host.
 */
package com.uniapp.lib.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.uniapp.lib.model.AlertDialogAttrsBean;

public final class ViewUtils {
    private static final int NORMAL_COLOR = Color.parseColor("#FF9E9E9E");

    private static GradientDrawable rounded(int color, int cornerDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(DisplayUtils.dip2px(cornerDp));
        return drawable;
    }

    /** Colours the view as the bean's button; a null bean or colour keeps the view's own look. */
    public static void setVerifyCodeButton(View view, AlertDialogAttrsBean.ButtonBean bean) {
        if (bean == null || bean.getBtnColor() == null) {
            return;
        }
        view.setBackground(rounded(Color.parseColor(bean.getBtnColor()), bean.getBtnRoundCorner()));
    }

    public static void setAlertDialogConfirmButtonGradient(View view, AlertDialogAttrsBean.ButtonBean bean) {
        setVerifyCodeButton(view, bean);
    }

    public static void setDialogNormalButton(View view, int roundCorner) {
        view.setBackground(rounded(NORMAL_COLOR, roundCorner));
    }
}
