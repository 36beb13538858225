/*
 * Checks the helpers the jobs depend on: phone and password validation, today detection, exact
 * decimal arithmetic, preference reads, and reply routing in the network layer. The routing test
 * sends requests through the subscribe classes with a recording Reply wrapped in
 * OnSuccessAndFaultSub and waits with settle(). It then checks which callback fired for a known
 * route, an unknown action and an unreachable server.
 */
package com.evnolia.amss;

import com.evnolia.amss.net.bean.ErrorInfoJson;
import com.evnolia.amss.net.netsubscribe.GetSubscribe;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;
import com.evnolia.amss.net.utils.DoubleUtil;
import com.evnolia.amss.tools.DateUtils;
import com.evnolia.amss.tools.RegularJudge;
import com.evnolia.amss.tools.SPUtils;
import com.google.gson.Gson;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules that the jobs rest on. */
public class RulesTest extends AppTestBase {

    @Test
    public void phoneAndPasswordChecks() {
        // A valid phone number has 11 digits; the cases below reject a 12 prefix, 10 digits and 12
        // digits.
        assertTrue(RegularJudge.judgePhone("13812345678"));
        assertFalse(RegularJudge.judgePhone("12812345678"));
        assertFalse(RegularJudge.judgePhone("1381234567"));
        assertFalse(RegularJudge.judgePhone("138123456789"));
        // A password of six characters passes, while five characters or an embedded space fail.
        assertTrue(RegularJudge.judgePassworld("abc123"));
        assertFalse(RegularJudge.judgePassworld("abc12"));
        assertFalse(RegularJudge.judgePassworld("abc 123"));
    }

    @Test
    public void todayIsTheDeviceDay() throws Exception {
        assertTrue(DateUtils.isToday(System.currentTimeMillis()));
        // A time exactly 24 hours earlier must fall on another day, so it is not today.
        assertFalse(DateUtils.isToday(System.currentTimeMillis() - 24L * 3600 * 1000));
        assertTrue(DateUtils.IsToday(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        assertFalse(DateUtils.IsToday("2020-01-01"));
    }

    @Test
    public void decimalsAreExact() {
        assertEquals("0.3", DoubleUtil.add("0.1", "0.2"));
        // 250 / 100 gives 2.5, and 2.5 * 40 must come back as the string 100 with no trailing
        // fraction.
        assertEquals("100", DoubleUtil.mul(DoubleUtil.div("250", "100"), "40"));
        assertEquals("0.3333333333", DoubleUtil.div("1", "3"));
    }

    @Test
    public void absentPreferenceIsEmpty() {
        // An absent key reads as an empty string, not null, and deleting the key returns it to
        // that state.
        assertEquals("", SPUtils.getSP(SPUtils.ID));
        SPUtils.saveSP(SPUtils.ID, "t");
        assertEquals("t", SPUtils.getSP(SPUtils.ID));
        SPUtils.deleteSP(SPUtils.ID);
        assertEquals("", SPUtils.getSP(SPUtils.ID));
    }

    /** Records what the net layer hands on. */
    private static class Reply implements OnSuccessAndFaultListener {
        /**
         * Both stay null until the matching callback runs, which lets the tests tell which path
         * was taken.
         */
        String success, fault;

        @Override
        public void onSuccess(String result) {
            success = result;
        }

        @Override
        public void onFault(String errorMsg) {
            fault = errorMsg;
        }
    }

    private static Map<String, String> route(String m, String a) {
        Map<String, String> map = new HashMap<>();
        map.put("g", "Api");
        map.put("m", m);
        map.put("a", a);
        return map;
    }

    @Test
    public void repliesAreRoutedByTheirEnvelope() {
        Reply ok = new Reply();
        Map<String, String> body = new HashMap<>();
        body.put("token", null);
        PostSubscribe.getData(route("User", "is_login"), body, new OnSuccessAndFaultSub(ok));
        settle();
        assertTrue(ok.success.contains("\"code\":200"));
        // A null token in the body is expected to reach the server as an empty form value.
        assertEquals("", server.sent("User/is_login").get(0).form.get("token"));

        Reply missing = new Reply();
        GetSubscribe.getData(route("User", "no_such_action"), new OnSuccessAndFaultSub(missing));
        settle();
        assertEquals(null, missing.success);
        assertTrue(new Gson().fromJson(missing.fault, ErrorInfoJson.class).getMessage().contains("no_such_action"));

        String address = System.getProperty("amss.server");
        // Port 1 on loopback gives a connection failure; the finally block restores the address so
        // later requests reach the stub again.
        System.setProperty("amss.server", "http://127.0.0.1:1/");
        Reply down = new Reply();
        try {
            GetSubscribe.getData(route("User", "is_login"), new OnSuccessAndFaultSub(down));
            settle();
        } finally {
            System.setProperty("amss.server", address);
        }
        assertEquals(null, down.success);
        assertFalse(new Gson().fromJson(down.fault, ErrorInfoJson.class).getMessage().isEmpty());
    }
}
