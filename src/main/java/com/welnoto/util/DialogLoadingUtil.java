/*
 * Shows and hides one shared loading dialog through static state, so only one is tracked at a time
 * across screens. showLoadingDialog inflates a spinner layout, starts its rotation animation and
 * keeps the dialog in alertDialog. closeLoadingDialog dismisses it and clears the field, so the
 * next show builds a fresh dialog, and isLoadingShowing reports whether it is up. While
 * alertDialogRefresh is showing, both opening and closing are skipped.
 */
package com.welnoto.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.welnoto.R;

/**
 * 加载转圈的dialog
 */

public class DialogLoadingUtil {
    private static AlertDialog alertDialog;
    private static AlertDialog alertDialogRefresh;

    /**
     * 显示加载转菊花的Dialog
     *
     * @param context 当前上下文
     **/
    public static void showLoadingDialog(Context context) {
        try {
            // Does nothing when either dialog is already up or the Activity is finishing. A
            // Context that is not an Activity throws ClassCastException here, which the general
            // catch below swallows, so no dialog appears.
            if ((alertDialogRefresh != null && alertDialogRefresh.isShowing()) || (alertDialog != null && alertDialog.isShowing()) || ((Activity) context).isFinishing()) {
                // 刷新对话框已显示或Activity是否存活
            } else {
                View view = null;
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                view = layoutInflater.inflate(R.layout.loading_layout, null);

                ImageView indicatorView = (ImageView) view.findViewById(R.id.img_front);
                indicatorView.clearAnimation();
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.loading_dialog);
                indicatorView.setAnimation(animation);
                indicatorView.startAnimation(animation);
                alertDialog = new AlertDialog.Builder(context, R.style.MyCommonDialog)
                        .create();
                alertDialog.setCanceledOnTouchOutside(false);
                // The back key can cancel it but outside touches cannot. Cancelling leaves
                // alertDialog set; closeLoadingDialog then finds it not showing and only clears
                // the field.
                alertDialog.setCancelable(true);
                alertDialog.show();
                // Set after show(), because AlertDialog installs its own layout when it is first
                // shown and would replace a view set earlier.
                alertDialog.setContentView(view);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭加载转菊花的Dialog
     *
     * @param context 当前上下文
     **/
    public static void closeLoadingDialog(Context context) {
        try {
            if (alertDialog != null) {
                if ((alertDialogRefresh != null && alertDialogRefresh.isShowing())) {
                    // 刷新对话框已显示
                } else {
                    if (!alertDialog.isShowing()) {
                        if (alertDialog != null) {
                            alertDialog.setOnDismissListener(null);
                            alertDialog = null;
                        }
                        // 加载对话框已关闭
                    } else {
                        alertDialog.dismiss();
                        alertDialog.setOnDismissListener(null);
                        alertDialog = null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the field even on failure lets the next showLoadingDialog create a new
            // dialog.
            alertDialog = null;
        }
    }

    /**
     * 判断加载菊花是否启动
     **/
    public static boolean isLoadingShowing() {
        boolean flag = false;
        try {
            if (alertDialog != null && alertDialog.isShowing()) {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }
}
