/*
 * Exercises the delivery-address screens against the stub server: AddressActivity's list,
 * NewAddressActivity's add and edit form, the province, city and county pickers, and
 * CommitOrderActivity picking an address. Most tests seed addresses straight through the server
 * with addOnServer, open the list, and wait with waitForRows until the adapter data and the
 * laid-out rows agree. Screens started by another screen are built by hand from the recorded
 * intent, and results are handed back with receiveResult. serverError makes chosen endpoints fail,
 * to reach the error views, the cached areas and the rollback of a default.
 */
package com.welnoto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welnoto.R;
import com.welnoto.ServerTestBase;
import com.welnoto.adapter.AddressAdapter;
import com.welnoto.adapter.AreaAdapter;
import com.welnoto.app.MyApp;
import com.welnoto.bean.ProductDetailBean;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Delivery addresses: list, add (with the area pickers), edit, default, delete, pick for an order. */
public class AddressActivityTest extends ServerTestBase {

    @Test
    public void listFromUserTabShowsEmptyViewThenTheServersAddressesOnPullToRefresh() {
        signUpAndLogIn();
        AddressActivity list = openFromUserTab();
        // Zero addresses means one child: the empty view is the RecyclerView's only child.
        waitForRows(list, 0);
        assertTrue(adapter(list).getEmptyView().isShown());

        // The second seeded address is the default, so after refresh it must come first even
        // though it was added later.
        addOnServer("张三", "13800000001", "中山路1号", 0);
        addOnServer("李四", "13800000002", "中山路2号", 1);
        // The list loaded empty when opened, so only this pull can bring in the seeded addresses.
        pullToRefresh((PtrFrameLayout) list.findViewById(R.id.ptrfl_act_address));
        waitForRows(list, 2);
        // the default comes first
        assertEquals("李四", rowText(list, 0, R.id.tv_item_address_name));
        assertEquals("13800000002", rowText(list, 0, R.id.tv_item_address_phone));
        assertEquals("中山路1号", rowText(list, 1, R.id.tv_item_address_detail));
        assertTrue(radio(list, 0).isChecked());
        assertFalse(radio(list, 1).isChecked());
    }

    @Test
    public void noNetworkAndServerErrorViewsRetry() {
        signUpAndLogIn();
        addOnServer("张三", "13800000001", "中山路1号", 1);

        // Offline, the first load shows the no-network view.
        online(false);
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        // idle rather than waitFor, since no answer is expected while offline.
        idle();
        assertTrue(list.findViewById(R.id.ll_act_address_nonet).isShown());
        online(true);
        list.findViewById(R.id.tv_nonet_connect).performClick();
        waitForRows(list, 1);
        assertFalse(list.findViewById(R.id.ll_act_address_nonet).isShown());

        // The error is armed before a fresh activity is built, so that activity's first load meets
        // it.
        serverError("/api/addressList.html", 1);
        list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        final View error = list.findViewById(R.id.ll_act_address_error);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return error.isShown();
            }
        });
        // The retry must send a new request, which now succeeds.
        list.findViewById(R.id.tv_server_error_repeat).performClick();
        waitForRows(list, 1);
        assertFalse(error.isShown());
        assertEquals("张三", rowText(list, 0, R.id.tv_item_address_name));
    }

    @Test
    public void addAnAddressWithTheAreaPickersAndTheListReloads() {
        signUpAndLogIn();
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        waitForRows(list, 0);
        list.findViewById(R.id.tv_act_address_add).performClick();
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        // 301 marks an add; the edit test expects 302 for an edit.
        assertEquals(301, add.requestCode);
        ActivityController<NewAddressActivity> form = Robolectric.buildActivity(NewAddressActivity.class, add.intent).setup();
        NewAddressActivity newAddress = form.get();

        // With fields missing, each save answers with the toast for the first empty one, in the
        // order name, phone, area.
        save(newAddress, R.string.please_write_consignee_name);
        type(newAddress, R.id.et_newaddress_name, "王五");
        save(newAddress, R.string.please_write_consignee_phone);
        // A 10-digit phone passes the empty check now and is refused later for not having 11
        // digits.
        type(newAddress, R.id.et_newaddress_phone, "1380000003");
        save(newAddress, R.string.please_write_consignee_area);

        // 江苏省 > 南京市 > 玄武区; the pickers go on from one another and the form reads the pick on its return
        newAddress.findViewById(R.id.ll_newaddress_region).performClick();
        // The form is paused and stopped as it would be under the picker, then restarted below, so
        // reading the pick on return is covered.
        form.pause().stop();
        // Each picker starts the next with the tapped area in its intent, and pickArea returns
        // that intent to build the next picker.
        Activity picker = Robolectric.buildActivity(ProvinceActivity.class, shadowOf(newAddress).getNextStartedActivity()).setup().get();
        picker = Robolectric.buildActivity(CityActivity.class, pickArea(picker, R.id.rlv_act_province, "江苏省")).setup().get();
        picker = Robolectric.buildActivity(CountyActivity.class, pickArea(picker, R.id.rlv_act_city, "南京市")).setup().get();
        // The county pick ends the chain, so the intent it returns is not used.
        pickArea(picker, R.id.rlv_act_county, "玄武区");
        form.restart().resume();
        // The three area names are joined with no separator.
        assertEquals("江苏省南京市玄武区", text(newAddress, R.id.tv_newaddress_region));

        type(newAddress, R.id.et_newaddress_detail, "");
        // An emptied detail field brings back the address-required toast.
        save(newAddress, R.string.please_write_consignee_address);
        // the street goes after the region, which the form put in the detail field
        type(newAddress, R.id.et_newaddress_detail, "江苏省南京市玄武区中山路3号");
        form.pause().stop().restart().resume();   // leaving the form (to log in, say) keeps what was typed
        // With every other field set, only now does the 10-digit phone fail.
        save(newAddress, R.string.please_input_11_num_telephone);
        type(newAddress, R.id.et_newaddress_phone, "13800000003");
        save(newAddress, R.string.add_succeed);
        // A successful add finishes the form.
        assertTrue(newAddress.isFinishing());

        // The form's result code and intent are handed back to the list by hand, which makes it
        // load again.
        shadowOf(list).receiveResult(add.intent, shadowOf(newAddress).getResultCode(), shadowOf(newAddress).getResultIntent());
        waitForRows(list, 1);
        assertEquals("王五", rowText(list, 0, R.id.tv_item_address_name));
        assertEquals("13800000003", rowText(list, 0, R.id.tv_item_address_phone));
        assertEquals("江苏省南京市玄武区中山路3号", rowText(list, 0, R.id.tv_item_address_detail));
    }

    @Test
    public void areaPickersFallBackToTheCachedAreasWhenTheServerFails() {
        // A first pass against the working server loads the provinces and the cities of one
        // province; the second pass expects these lists back when both loads fail.
        Activity province = Robolectric.buildActivity(ProvinceActivity.class).setup().get();
        Intent city = pickArea(province, R.id.rlv_act_province, "浙江省");
        pickArea(Robolectric.buildActivity(CityActivity.class, city).setup().get(), R.id.rlv_act_city, "杭州市");

        // Two error answers, matching the two loads below, the provinces and then the cities.
        serverError("/api/loadChildArea.html", 2);
        province = Robolectric.buildActivity(ProvinceActivity.class).setup().get();
        waitForAreas(province, R.id.rlv_act_province);
        // The province count must match what the first pass loaded.
        assertEquals(3, areas(province, R.id.rlv_act_province).getData().size());
        // The city intent from the first pass is reused, so the same province's cities are asked
        // for again.
        Activity cities = Robolectric.buildActivity(CityActivity.class, city).setup().get();
        waitForAreas(cities, R.id.rlv_act_city);
        // The city picked in the first pass must come back first, out of the two.
        assertEquals("杭州市", areas(cities, R.id.rlv_act_city).getData().get(0).getName());
        assertEquals(2, areas(cities, R.id.rlv_act_city).getData().size());
    }

    @Test
    public void editARowAndMakeItTheDefault() {
        signUpAndLogIn();
        addOnServer("张三", "13800000001", "中山路1号", 1);
        // The first address is the default, so row 1, the second, starts out not default.
        addOnServer("李四", "13800000002", "中山路2号", 0);
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        waitForRows(list, 2);

        // The edit link starts the form for a result, with the row's fields filled in from the
        // intent.
        row(list, 1).findViewById(R.id.tv_item_address_edit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(302, edit.requestCode);
        NewAddressActivity form = Robolectric.buildActivity(NewAddressActivity.class, edit.intent).setup().get();
        assertEquals("李四", text(form, R.id.et_newaddress_name));
        assertEquals("13800000002", text(form, R.id.et_newaddress_phone));
        assertEquals("中山路2号", text(form, R.id.et_newaddress_detail));
        CheckBox isDefault = (CheckBox) form.findViewById(R.id.cbox_newaddress_default);
        assertFalse(isDefault.isChecked());

        type(form, R.id.et_newaddress_name, "李四四");
        // Marking the edited row as default must move the checked radio from row 0 to row 1.
        isDefault.setChecked(true);
        save(form, R.string.redact_succeed);
        shadowOf(list).receiveResult(edit.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        // The row count stays two, so idle is used rather than waitForRows.
        idle();
        assertEquals("李四四", rowText(list, 1, R.id.tv_item_address_name));
        assertTrue(radio(list, 1).isChecked());
        assertFalse(radio(list, 0).isChecked());

        // On the server the new default comes first and the old one is no longer default.
        JsonArray onServer = serverAddresses();
        assertEquals("李四四", onServer.get(0).getAsJsonObject().get("username").getAsString());
        assertEquals(1, onServer.get(0).getAsJsonObject().get("isDefault").getAsInt());
        assertEquals(0, onServer.get(1).getAsJsonObject().get("isDefault").getAsInt());
    }

    @Test
    public void defaultFromARowsRadioIsRolledBackOnAServerError() {
        signUpAndLogIn();
        addOnServer("张三", "13800000001", "中山路1号", 1);
        addOnServer("李四", "13800000002", "中山路2号", 0);
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        waitForRows(list, 2);

        // The tapped row becomes default on the server, whose list then puts it first while the
        // on-screen rows keep their places.
        radio(list, 1).performClick();
        waitToast(string(R.string.set_succeed));
        assertTrue(radio(list, 1).isChecked());
        assertFalse(radio(list, 0).isChecked());
        assertEquals("李四", serverAddresses().get(0).getAsJsonObject().get("username").getAsString());

        // One error for the next default change.
        serverError("/api/modifyAddress.html", 1);
        radio(list, 0).performClick();
        waitToast(string(R.string.server_error_dir));
        // idle after the toast lets the rollback finish before the radios are read.
        idle();
        assertFalse(radio(list, 0).isChecked());
        assertTrue(radio(list, 1).isChecked());
        assertEquals("李四", serverAddresses().get(0).getAsJsonObject().get("username").getAsString());
    }

    @Test
    public void deleteARowAfterConfirmingAndTheEmptyViewAfterTheLast() {
        signUpAndLogIn();
        addOnServer("张三", "13800000001", "中山路1号", 1);
        addOnServer("李四", "13800000002", "中山路2号", 0);
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        waitForRows(list, 2);

        row(list, 0).findViewById(R.id.tv_item_address_delete).performClick();
        // Cancelling leaves both rows.
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        idle();
        assertEquals(2, adapter(list).getData().size());

        row(list, 0).findViewById(R.id.tv_item_address_delete).performClick();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // After confirming, the first row goes and the second remains.
        waitToast(string(R.string.delete_succeed));
        waitForRows(list, 1);
        assertEquals("李四", rowText(list, 0, R.id.tv_item_address_name));

        // Reset so the first delete's toast cannot answer the wait for the second.
        ShadowToast.reset();
        row(list, 0).findViewById(R.id.tv_item_address_delete).performClick();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        waitToast(string(R.string.delete_succeed));
        waitForRows(list, 0);
        // After the last delete the empty view shows and the server holds no address.
        assertTrue(adapter(list).getEmptyView().isShown());
        assertEquals(0, serverAddresses().size());
    }

    @Test
    public void aDefaultAnsweredAfterADeleteWasConfirmedRemovesNoRow() {
        signUpAndLogIn();
        addOnServer("张三", "13800000001", "中山路1号", 1);
        addOnServer("李四", "13800000002", "中山路2号", 0);
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        waitForRows(list, 2);

        ShadowToast.reset();
        row(list, 0).findViewById(R.id.tv_item_address_delete).performClick();
        dialogButton(DialogInterface.BUTTON_POSITIVE);   // its listener runs once the looper does
        radio(list, 1).performClick();   // so the default goes out first, the delete before its answer
        // Two toasts, one per answer, mean both requests are done; the delete removes row 0, and
        // the default answer must not remove another row.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() == 2;
            }
        });
        idle();
        assertEquals(1, adapter(list).getData().size());
        assertEquals("李四", rowText(list, 0, R.id.tv_item_address_name));
        // The remaining row, now at position 0, is the one made default.
        assertTrue(radio(list, 0).isChecked());
    }

    @Test
    public void pickAnAddressForTheOrder() {
        signUpAndLogIn();
        addOnServer("张三", "13800000001", "中山路1号", 1);
        addOnServer("李四", "13800000002", "中山路2号", 0);
        // The product detail is taken from the server's answer and turned into the bean the order
        // screen takes as its PRODUCT extra.
        JsonObject detail = post("/api/detail.html", "productId", "1").getAsJsonObject("data").getAsJsonObject("detail");
        Intent buy = new Intent(RuntimeEnvironment.getApplication(), CommitOrderActivity.class)
                .putExtra(CommitOrderActivity.PRODUCT, new Gson().fromJson(detail, ProductDetailBean.class));
        ActivityController<CommitOrderActivity> controller = Robolectric.buildActivity(CommitOrderActivity.class, buy).setup();
        CommitOrderActivity order = controller.get();
        final TextView name = (TextView) order.findViewById(R.id.tv_act_commitorder_name);
        // The order screen fills in an address by itself, and the one awaited is the seeded
        // default.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "张三".equals(name.getText().toString());
            }
        });

        order.findViewById(R.id.ll_act_commitorder_address_container).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(order).getNextStartedActivityForResult();
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class, pick.intent).setup().get();
        waitForRows(list, 2);
        // In pick mode the list marks the order's current address.
        assertTrue(row(list, 0).findViewById(R.id.tv_item_address_picked).isShown());
        assertFalse(row(list, 1).findViewById(R.id.tv_item_address_picked).isShown());
        // Tapping a row in pick mode finishes the list with RESULT_OK.
        row(list, 1).performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // Handing the pick back must replace the name and the detail on the order screen.
        shadowOf(order).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("李四", name.getText().toString());
        assertEquals("中山路2号", text(order, R.id.tv_act_commitorder_addressdetail));
        controller.destroy();
    }

    // ------------------------------------------------------------------ helpers

    private static AddressActivity openFromUserTab() {
        // Follows the app's own path: the user tab, then the addresses row, returning the
        // AddressActivity built from the intent that tap started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rbtn_main_act_user).performClick();
        idle();
        main.findViewById(R.id.rl_fg_userinfo_receiveaddress).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AddressActivity.class, next).setup().get();
    }

    /**
     * Adds an address for the logged-in user straight through the endpoint, always in the same
     * province, city and area; 100 is the success code.
     */
    private static void addOnServer(String name, String phone, String info, int isDefault) {
        JsonObject answer = post("/api/modifyAddress.html", "userId", String.valueOf(MyApp.user.getId()),
                "sessionId", MyApp.user.getSessionId(), "method", "add", "username", name, "phone", phone,
                "province", "江苏省", "city", "南京市", "area", "玄武区", "addressInfo", info,
                "isDefault", String.valueOf(isDefault));
        assertEquals(100, answer.get("resultCode").getAsInt());
    }

    /**
     * Returns the data.addresses array, in the order the server sends it.
     */
    private static JsonArray serverAddresses() {
        return post("/api/addressList.html", "userId", String.valueOf(MyApp.user.getId()),
                "sessionId", MyApp.user.getSessionId()).getAsJsonObject("data").getAsJsonArray("addresses");
    }

    private static AddressAdapter adapter(AddressActivity list) {
        return (AddressAdapter) ((RecyclerView) list.findViewById(R.id.rlv_act_address)).getAdapter();
    }

    /** Waits until the list holds this many addresses, laid out (0: the empty view). */
    private static void waitForRows(final AddressActivity list, final int count) {
        // The RecyclerView is looked up once and its adapter is read on each poll.
        final RecyclerView rlv = (RecyclerView) list.findViewById(R.id.rlv_act_address);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                AddressAdapter adapter = (AddressAdapter) rlv.getAdapter();
                // For count 0 the only child is the empty view, which the adapter must have; for
                // count n there must be n laid-out rows, so rows can be read by position right
                // after.
                return adapter.getData().size() == count && rlv.getChildCount() == (count == 0 ? 1 : count)
                        && (count > 0 || adapter.getEmptyView() != null);
            }
        });
    }

    private static View row(AddressActivity list, int pos) {
        // findViewHolderForAdapterPosition returns null for positions not laid out, so callers
        // wait for rows first.
        return ((RecyclerView) list.findViewById(R.id.rlv_act_address)).findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String rowText(AddressActivity list, int pos, int id) {
        return text(row(list, pos), id);
    }

    private static RadioButton radio(AddressActivity list, int pos) {
        return (RadioButton) row(list, pos).findViewById(R.id.rbtn_item_address_default);
    }

    /** Taps save and waits for the toast that answers it. */
    private static void save(NewAddressActivity form, int toast) {
        // Clearing first keeps an earlier toast from answering this save.
        ShadowToast.reset();
        form.findViewById(R.id.tv_newaddress_add).performClick();
        waitToast(string(toast));
    }

    /**
     * Taps a button on the most recent dialog.
     */
    private static void dialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    }

    private static AreaAdapter areas(Activity picker, int listId) {
        return (AreaAdapter) ((RecyclerView) picker.findViewById(listId)).getAdapter();
    }

    /**
     * Both data and laid-out rows are required, since pickArea clicks through a view holder.
     */
    private static void waitForAreas(Activity picker, final int listId) {
        final RecyclerView rlv = (RecyclerView) picker.findViewById(listId);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((AreaAdapter) rlv.getAdapter()).getData().size() > 0 && rlv.getChildCount() > 0;
            }
        });
    }

    /** Waits for the picker's areas, taps the named one (the picker closes); the intent it started last. */
    private static Intent pickArea(Activity picker, int listId, String name) {
        waitForAreas(picker, listId);
        RecyclerView rlv = (RecyclerView) picker.findViewById(listId);
        AreaAdapter adapter = areas(picker, listId);
        // If the name is missing, pos stays -1, no holder is found and the test stops with an
        // error; if a name repeats, the last match wins.
        int pos = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (name.equals(adapter.getData().get(i).getName())) {
                pos = i;
            }
        }
        rlv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        // Tapping an area must close the picker.
        assertTrue(picker.isFinishing());
        // Returns the intent the tap started, or null if it started none.
        return shadowOf(picker).getNextStartedActivity();
    }
}
