/*
 * A centered popup that loads an image verification code from the server and hands the text the
 * user types to a listener. showImageCodePopWindow stores the anchor view and starts a load. The
 * load shows a loading dialog and posts the device fields. When a bitmap arrives, the popup is
 * either shown and the activity window dimmed, or, if it is already showing, given the new image
 * and an empty input. Tapping the image reloads against the stored anchor. Dismissing restores the
 * window alpha and clears the dim flag. Confirm passes the code on but does not dismiss.
 */
package com.welnoto.customview;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welnoto.R;
import com.welnoto.app.MyApp;
import com.welnoto.listener.OnBitmapCodeLoadListener;
import com.welnoto.ui.BaseSupportActivity;
import com.welnoto.util.DialogLoadingUtil;
import com.welnoto.util.OKHttpUtil;

import java.util.HashMap;
import java.util.Map;

public class ImageCodePopupWindow extends PopupWindow {
    private BaseSupportActivity mActivity;

    private EditText etContent;
    private ImageView ivCode;
    private TextView tvCancel;
    private TextView tvConfirm;
    private View popView;

    public ImageCodePopupWindow(final BaseSupportActivity activity,final OnConfirmListener listener) {
        mActivity = activity;
        popView = LayoutInflater.from(activity).inflate(R.layout.pop_imagecode_layout, null);
        etContent= (EditText) popView.findViewById(R.id.et_pop_iamgecode_content);
        ivCode= (ImageView) popView.findViewById(R.id.iv_pop_iamgecode_image);
        tvCancel= (TextView) popView.findViewById(R.id.tv_pop_iamgecode_cancle);
        tvConfirm= (TextView) popView.findViewById(R.id.tv_pop_iamgecode_confirm);
        setContentView(popView);
        //获取屏幕屏幕可用区域
        WindowManager manager = activity.getWindowManager();
        Display d = manager.getDefaultDisplay();
        Point outPoint = new Point();
        // Real size includes any system bar area. A 1080-pixel-wide display gives a popup width of
        // 864.
        d.getRealSize(outPoint);
        int screenWidth=outPoint.x;
        setWidth((int)(screenWidth*0.8f));
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setContentView(popView);
        setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        // Focusable is needed for the EditText to receive typing. ADJUST_RESIZE lets the keyboard
        // resize the layout.
        setFocusable(true);
        setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes backgroundAlpha(0.75f) from popImageCode, so the activity returns to full
                // opacity on any dismissal.
                backgroundAlpha(1f);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//清除
            }
        });

        ivCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the field set in showImageCodePopWindow. The image can only be tapped once
                // the popup has been shown through that path.
                getBitmapCode(parentView);
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               String codeStr=etContent.getText().toString().trim();
                // The input is trimmed first, so input of only spaces counts as empty and gets the
                // prompt toast.
                if(codeStr==null||TextUtils.isEmpty(codeStr)) {
                    Toast.makeText(activity,R.string.please_input_bitmap_code,Toast.LENGTH_SHORT).show();
                }else{
                    if(listener!=null){
                        // The popup stays open. Closing it after a successful code is left to the
                        // caller.
                        listener.confirmSucceed(codeStr);
                    }
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isShowing()){
                    dismiss();
                }
            }
        });
    }

    /**
     * Changes the activity window's own attributes, not the popup's. The dim flag added here is
     * removed in the dismiss listener.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp =mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        lp.height= WindowManager.LayoutParams.MATCH_PARENT;
        lp.width= WindowManager.LayoutParams.MATCH_PARENT;
        mActivity.getWindow().setAttributes(lp);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//动态添加背景变暗
    }
    private View parentView;
    public void showImageCodePopWindow(View parentView){
        this.parentView=parentView;
        // Showing is deferred until the image loads. If the load fails, the popup never appears.
        getBitmapCode(parentView);
    }
    private void getBitmapCode(final View parentView) {
        DialogLoadingUtil.showLoadingDialog(mActivity);
        Map<String,String> params=new HashMap<String,String >();
        params.put("deviceId",MyApp.deviceId);
        params.put("platform",MyApp.platform);
        // deviceToken is sent only when present. deviceId and platform are always sent, even if
        // null.
        if(MyApp.devicetoken!=null) {
            params.put("deviceToken",MyApp.devicetoken);
        }
        OKHttpUtil.getBitmapCodeFromServer("http://store.example//api/getAuthCode.html",params, new OnBitmapCodeLoadListener() {
            @Override
            public void finishLoadBitmapCode(Bitmap bitmap) {
                onBitmapCodeLoaded(parentView,bitmap);
            }

            @Override
            public void failedLoadBitmapCode(String expMsg) {
                failedGetData(expMsg);
            }
        });
    }
    private void popImageCode(View parentView, Bitmap bitmap){
        // A null bitmap counts as a server error, and the popup is neither shown nor updated.
        if(bitmap==null){
            mActivity.toast(mActivity.getString(R.string.server_error_dir));
        }else {
            if(!isShowing()){
                ivCode.setImageBitmap(bitmap);
                etContent.setText("");
                // Dimming is applied only on first show, so a reload while visible does not dim
                // the window again.
                showAtLocation(parentView, Gravity.CENTER, 0, 0);
                backgroundAlpha(0.75f);
            }else{
                ivCode.setImageBitmap(bitmap);
                etContent.setText("");
            }
        }
    }
    private void onBitmapCodeLoaded(View rootView,Bitmap bitmap) {
        // The loading dialog is closed on both success and failure before any UI change.
        DialogLoadingUtil.closeLoadingDialog(mActivity);
       popImageCode(rootView,bitmap);
    }
    private void failedGetData(String expMsg) {
        DialogLoadingUtil.closeLoadingDialog(mActivity);
        // An empty failure message is replaced with a generic network error string.
        if(TextUtils.isEmpty(expMsg)){
            mActivity.toast(mActivity.getString(R.string.net_error_check_dir));
        }else{
            mActivity.toast(expMsg);
        }
    }

    public interface OnConfirmListener{
        void confirmSucceed(String code);
    }
}
