/*
 * Drives the search page under the category tab through one scenario. It covers an empty search,
 * keyword searches with and without results, and the history tags they leave. It also checks that
 * a new main screen reloads those tags, and that tags can be deleted one at a time or all at once.
 * The greenDAO counts show that deletions reach the stored table and not only the views.
 */
package com.welnoto.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welnoto.R;
import com.welnoto.ServerTestBase;
import com.welnoto.app.MyApp;
import com.welnoto.ui.CommodityActivity;
import com.welnoto.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class CategoryFragmentTest extends ServerTestBase {

    @Test
    public void searchKeepsEachNewKeywordAsATagThatSearchesAgainUntilDeleted() {
        MainActivity activity = MainTabs.start();
        View search = openSearch(activity);
        search.findViewById(R.id.category_search_btn).performClick();
        // An empty box only shows a toast and adds no tag.
        assertEquals("请输入搜索内容！", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), tags(search));
        settle();

        final RecyclerView results = (RecyclerView) search.findViewById(R.id.rlv_hot_act_content);
        // The spaces around the keyword are dropped: the tag saved from this search later reads
        // "耳机".
        searchFor(search, " 耳机 ", Arrays.asList(1L));
        results.getChildAt(0).performClick();
        // getNextStartedActivity also takes the intent off Robolectric's queue, so a later call
        // sees only newer starts.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommodityActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1L, next.getLongExtra("commodity_act_product_id", -1));
        settle();

        ((EditText) search.findViewById(R.id.et_search_header_content)).setText("拖拉机");
        search.findViewById(R.id.category_search_btn).performClick();
        MainTabs.settleUntilVisible(search.findViewById(R.id.tv_act_search_none));
        // With no match, the result list is hidden rather than just emptied.
        assertEquals(View.GONE, results.getVisibility());
        // Searching 耳机 again moves it to the front instead of adding a second tag, which gives the
        // order checked below.
        searchFor(search, "耳机", Arrays.asList(1L));

        // 取消图标回到搜索历史；点标签再搜一次
        search.findViewById(R.id.iv_search_header_cancel).performClick();
        settle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_act_search_container).getVisibility());
        assertEquals(Arrays.asList("耳机", "拖拉机"), tags(search));
        // Tapping a tag fills the box and searches. The tag is already first, so the order stays
        // the same.
        tag(search, "耳机").performClick();
        MainTabs.settleUntilVisible(results);
        assertEquals(Arrays.asList(1L), MainTabs.productIds(results));
        assertEquals("耳机", text(search, R.id.et_search_header_content));
        assertEquals(Arrays.asList("耳机", "拖拉机"), tags(search));

        // 历史存在 greenDAO 里：新开的主界面从表里读出标签
        View again = openSearch(MainTabs.start());
        assertEquals(Arrays.asList("耳机", "拖拉机"), tags(again));

        // 手指长按后松开：只问删不删，不再当作点击去搜这个标签
        longPress(tag(again, "拖拉机"));
        // The box in this new screen stays empty, which shows that lifting the finger after the
        // long press searched nothing.
        assertEquals("", text(again, R.id.et_search_header_content));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling keeps both tags. performLongClick below opens the same dialog without any
        // touch events.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(Arrays.asList("耳机", "拖拉机"), tags(again));
        tag(again, "拖拉机").performLongClick();
        confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(Arrays.asList("耳机"), tags(again));
        // One row left in the table shows that the delete reached greenDAO and not only the view.
        assertEquals(1, MyApp.getDaoSession().getHistorySearchDao().count());

        again.findViewById(R.id.tv_delete_latest_search).performClick();
        settle();
        assertEquals(Collections.emptyList(), tags(again));
        assertEquals(0, MyApp.getDaoSession().getHistorySearchDao().count());
    }

    /** Taps the category tab; the search child is what it shows first. */
    private static View openSearch(MainActivity activity) {
        // The tab switch is posted, so settle runs it before the fragments are looked up. The
        // plain category fragment must not be the one shown.
        activity.findViewById(R.id.rbtn_main_act_category).performClick();
        settle();
        assertNull(MainTabs.shown(activity, NewCategoryFragment.class));
        return MainTabs.shown(activity, CategoryFragment.class).getView();
    }

    /**
     * Waits until the list is visible, holds exactly the expected ids and has laid-out rows, so
     * callers can click row 0. It then checks that the history view has given way to the results.
     */
    private static void searchFor(View search, String keyword, final List<Long> expected) {
        ((EditText) search.findViewById(R.id.et_search_header_content)).setText(keyword);
        search.findViewById(R.id.category_search_btn).performClick();
        final RecyclerView results = (RecyclerView) search.findViewById(R.id.rlv_hot_act_content);
        settle(new Callable<Boolean>() {
            public Boolean call() {
                return results.getVisibility() == View.VISIBLE && MainTabs.productIds(results).equals(expected)
                        && results.getChildCount() > 0;
            }
        });
        assertTrue(search.findViewById(R.id.ll_act_search_container).getVisibility() != View.VISIBLE);
    }

    /** A finger rests on the view past the long-press timeout, then lifts; what that posts runs. */
    private static void longPress(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Moving the paused looper's clock one second runs the delayed long-press check while the
        // finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        // idle runs whatever the lift posted, so any click it triggered would happen before the
        // caller's checks.
        idle();
    }

    /**
     * Returns the texts of the flow layout's children in display order. Each child must be a
     * TextView, or the cast fails.
     */
    private static List<String> tags(View search) {
        ViewGroup flow = (ViewGroup) search.findViewById(R.id.tfl_act_search_latest);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            texts.add(((TextView) flow.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static View tag(View search, String text) {
        ViewGroup flow = (ViewGroup) search.findViewById(R.id.tfl_act_search_latest);
        for (int i = 0; i < flow.getChildCount(); i++) {
            if (((TextView) flow.getChildAt(i)).getText().toString().equals(text)) {
                return flow.getChildAt(i);
            }
        }
        throw new AssertionError("no tag " + text);
    }
}
