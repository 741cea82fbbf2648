/*
 * Shows one web page. lanuch puts the URL into the Intent, and onCreate sets up the toolbar and
 * WebView, then fetches the page through OkHttpUtils. The HTML is handed to the WebView with the
 * URL as base, so relative links and resources resolve against it. The toolbar title starts as a
 * string resource and is replaced by each non-empty page title. The request is tagged with the
 * activity, so onDestroy can cancel it before the WebView is destroyed.
 */
package com.welnoto.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.welnoto.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 网页页面：工具栏 (带返回箭头，标题取网页标题) 下面是一个 WebView，打开传入的网址。
 */
public class WebViewActivity extends BaseSupportActivity {

    private static final String EXTRA_URL = "web_view_act_url";

    private WebView webView;
    private TextView tvTitle;

    public static void lanuch(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initToolbar(R.id.toolbar, R.string.web_title, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Finishes first, then plays the back transition for this activity.
                backActivityAnim(WebViewActivity.this);
            }
        });
        tvTitle = (TextView) findViewById(R.id.toolbar_title);
        webView = (WebView) findViewById(R.id.wv_act_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接仍在本页面打开
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // An empty title keeps whatever the toolbar showed before, which is the resource
                // title on first load.
                if (!TextUtils.isEmpty(title)) {
                    tvTitle.setText(title);
                }
            }
        });
        loadPage(getIntent().getStringExtra(EXTRA_URL));
    }

    /**
     * 网页经 App 自己的 OkHttp 客户端取回 (与其它请求同走一个服务器)，再交给 WebView 显示
     */
    private void loadPage(final String url) {
        OkHttpUtils.get().url(url).tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Any failure, network or HTTP, shows only a toast, and the WebView keeps its
                // previous content.
                toast(getString(R.string.net_error_check_dir));
            }

            @Override
            public void onResponse(String html, int id) {
                // The URL serves as base, so relative paths resolve against it, and as history
                // URL, so it is the page's address in back history.
                webView.loadDataWithBaseURL(url, html, "text/html", "utf-8", url);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels any request still in flight for this activity before the WebView is destroyed.
        OkHttpUtils.getInstance().cancelTag(this);
        webView.destroy();
        super.onDestroy();
    }
}
