/*
 * Shows a prompt with a title, a message and two text buttons, and touches outside the dialog do
 * not close it. The setters store strings and listeners in fields and then call refreshTexts.
 * refreshTexts pushes them onto the views once onCreate has found them, so the setters work before
 * or after the dialog is shown. Button clicks only call the matching listener; nothing in this
 * class dismisses the dialog on a click.
 */
package com.welnoto.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welnoto.R;

/**
 * 提示对话框：标题、内容，以及“是/否”两个按钮 (按钮文字由调用者给出)。
 */
public class PromptDialog extends Dialog {

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    private TextView tvTitle;
    private TextView tvMessage;
    private TextView tvYes;
    private TextView tvNo;

    private String titleStr;
    private String messageStr;
    private String yesStr;
    private String noStr;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public PromptDialog(Context context) {
        // Uses the dialog style resource MyCommonDialog for the window's look.
        super(context, R.style.MyCommonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_prompt);
        setCanceledOnTouchOutside(false);
        tvTitle = (TextView) findViewById(R.id.tv_dialog_prompt_title);
        tvMessage = (TextView) findViewById(R.id.tv_dialog_prompt_message);
        tvYes = (TextView) findViewById(R.id.tv_dialog_prompt_yes);
        tvNo = (TextView) findViewById(R.id.tv_dialog_prompt_no);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
        // Applies any texts that were set before the views existed.
        refreshTexts();
    }

    public void setTitle(String title) {
        titleStr = title;
        refreshTexts();
    }

    public void setMessage(String message) {
        messageStr = message;
        refreshTexts();
    }

    public void setYesOnclickListener(String text, onYesOnclickListener listener) {
        yesStr = text;
        yesOnclickListener = listener;
        refreshTexts();
    }

    public void setNoOnclickListener(String text, onNoOnclickListener listener) {
        noStr = text;
        noOnclickListener = listener;
        refreshTexts();
    }

    // 对话框显示前设置的文字在 onCreate 里补上
    private void refreshTexts() {
        // Views are only looked up in onCreate, so until then the setters just store their values.
        if (tvTitle == null) {
            return;
        }
        // A null string leaves the layout's default text in place.
        if (titleStr != null) {
            tvTitle.setText(titleStr);
        }
        if (messageStr != null) {
            tvMessage.setText(messageStr);
        }
        if (yesStr != null) {
            tvYes.setText(yesStr);
        }
        if (noStr != null) {
            tvNo.setText(noStr);
        }
    }
}
