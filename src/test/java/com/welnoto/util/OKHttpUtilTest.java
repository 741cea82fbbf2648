/*
 * Calls OKHttpUtil's login, address-change and address-list requests directly and records what
 * their listeners receive. Each listener appends its arguments to answers. next() waits for an
 * entry, then removes and returns the first one, so assertions read the values in the order the
 * callbacks added them. A login result adds three entries and any failure adds one, so the number
 * of next() calls must match or later reads shift.
 */
package com.welnoto.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.welnoto.ServerTestBase;
import com.welnoto.app.MyApp;
import com.welnoto.bean.AddressBean;
import com.welnoto.listener.OnAddressLoadListener;
import com.welnoto.listener.OnAddressModifyListener;
import com.welnoto.listener.OnLoginListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** OKHttpUtil's own calls against the stub server, as the screens make them. */
public class OKHttpUtilTest extends ServerTestBase {
    /**
     * A queue of listener arguments, consumed from the front by next().
     */
    private final List<Object> answers = new ArrayList<>();

    @Test
    public void logInGivesTheSessionAndAWrongPasswordItsCode() {
        String phone = signUpAndLogIn();
        // Logging in again with the same phone and password gives 100, a non-null token and the id
        // MyApp.user already holds.
        OKHttpUtil.doLoginInServer(this, phone, PASSWORD, new Login());
        assertEquals(100, next());
        assertNotNull(next());
        assertEquals(MyApp.user.getId(), next());

        // A wrong password still arrives through loginResult, with 104 and a null token and id,
        // and not through loginFalied.
        OKHttpUtil.doLoginInServer(this, phone, "wrong-one", new Login());
        assertEquals(104, next());
        assertNull(next());
        assertNull(next());
    }

    @Test
    public void anAddressAddedIsListedAndAnExpiredSessionGets109() {
        signUpAndLogIn();
        AddressBean address = new AddressBean();
        address.setUsername("张三");
        address.setPhone("13800138000");
        address.setProvince("江苏省");
        address.setCity("南京市");
        address.setArea("玄武区");
        address.setAddressInfo("中山路1号");
        address.setIsDefault(0);
        OKHttpUtil.modifyAddressFromServer(this, String.valueOf(MyApp.user.getId()), MyApp.user.getSessionId(),
                "add", address, new OnAddressModifyListener() {
                    public void onSucceedModifyAddress(int code, String message) {
                        answers.add(code);
                    }

                    public void onErrorModifyAddress(String message) {
                        answers.add(message);
                    }
                });
        assertEquals(100, next());

        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(MyApp.user.getId()));
        params.put("sessionId", MyApp.user.getSessionId());
        // The list endpoint is passed in by the caller, so the test names the full address-list
        // URL itself.
        OKHttpUtil.getUserAddressListFromNet(this, params, "https://shop.example/api/addressList.html",
                new OnAddressLoadListener() {
                    public void onSucceedLoadAddress(int code, String message, List<AddressBean> addresses) {
                        answers.add(code);
                        answers.add(addresses);
                    }

                    public void onFailedLoadAddress(String message) {
                        answers.add(message);
                    }
                });
        assertEquals(100, next());
        // The address just added is the first listed, because the newly signed-up account had none
        // before.
        AddressBean listed = ((List<AddressBean>) next()).get(0);
        assertEquals("中山路1号", listed.getAddressInfo());

        // Only the session changes. The 109 answer arrives through onSucceedLoadAddress, not
        // through the failure callback.
        params.put("sessionId", "expired");
        OKHttpUtil.getUserAddressListFromNet(this, params, "https://shop.example/api/addressList.html",
                new OnAddressLoadListener() {
                    public void onSucceedLoadAddress(int code, String message, List<AddressBean> addresses) {
                        answers.add(code);
                    }

                    public void onFailedLoadAddress(String message) {
                        answers.add(message);
                    }
                });
        assertEquals(109, next());
    }

    private Object next() {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !answers.isEmpty();
            }
        });
        // Removing the head keeps the call order. If a callback added fewer entries than the reads
        // expect, this waits on an empty list.
        return answers.remove(0);
    }

    /**
     * Adds the login values in this order, code then token then user id, so they are read back
     * with three next() calls.
     */
    private class Login implements OnLoginListener {
        public void loginResult(int resultCode, String resultMessage, String token, Long userId) {
            answers.add(resultCode);
            answers.add(token);
            answers.add(userId);
        }

        public void loginFalied(String exceptionMessage) {
            answers.add(exceptionMessage);
        }
    }
}
