/*
 * Checks that the FAQ, terms and privacy links open WebViewActivity with the server's page.
 * assertPage takes the intent each click started and builds the web screen from it. It then waits
 * until the screen's WebView has received content through loadDataWithBaseURL and compares the
 * base URL and the HTML title.
 */
package com.welnoto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.welnoto.R;
import com.welnoto.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.Callable;

public class WebViewActivityTest extends ServerTestBase {

    @Test
    public void faqFromTheProductPageShowsTheServersPage() {
        CommodityActivity product = CommodityActivityTest.open(1);
        product.findViewById(R.id.tv_act_commodity_faq).performClick();
        assertPage(shadowOf(product).getNextStartedActivity(), "http://mall.example/question.html", "常见问题");
    }

    @Test
    public void termsAndPrivacyFromTheRegisterScreenShowTheServersPages() {
        // The register screen is built directly rather than through login, because only its two
        // footer links are clicked.
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        regist.findViewById(R.id.tv_regist_act_service).performClick();
        assertPage(shadowOf(regist).getNextStartedActivity(), "http://app-host.example/service.html", "用户服务条款");
        regist.findViewById(R.id.tv_regist_act_security).performClick();
        assertPage(shadowOf(regist).getNextStartedActivity(), "http://app-host.example/security.html", "隐私政策");
    }

    private static void assertPage(Intent next, String url, String title) {
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        final ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.wv_act_web_view));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Robolectric's ShadowWebView records the last loadDataWithBaseURL call, and null
                // means no page has been handed over yet.
                return web.getLastLoadDataWithBaseURL() != null;
            }
        });
        assertEquals(url, web.getLastLoadDataWithBaseURL().baseUrl);
        // Only the title element is checked, so the rest of the page's HTML can change without
        // breaking the test.
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("<title>" + title + "</title>"));
    }
}
