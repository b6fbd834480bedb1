/*
 * Checks two parts of the app's HTTP helpers. HttpRequest posts a form and delivers the reply to
 * the caller's Handler as a Message whose what is the code it was given and whose obj is the reply
 * text. AppUtils' sign keys are the lowercase hex MD5 of a secret, or of the saved login token,
 * followed by the current minute.
 */
package cn.miteren.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.miteren.App;
import cn.miteren.Backend;

import com.network.request.RequestParams;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    @Test
    public void formPostReplyArrivesAtTheCallersHandler() {
        Backend.start();
        List<Message> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain copies the message, because the looper recycles the original once
                // handleMessage returns.
                got.add(Message.obtain(msg));
            }
        };
        RequestParams params = new RequestParams();
        params.add("t", "getdetail").add("username", "xiaoming");
        new HttpRequest(AppUtils.getContext(), handler, "http://api.quizbank.example/app/user.ashx", 7)
                .doPost(params.build());
        Backend.await(() -> !got.isEmpty());
        assertEquals(7, got.get(0).what);
        assertTrue((String) got.get(0).obj, ((String) got.get(0).obj).contains("\"Username\":\"xiaoming\""));
    }

    @Test
    public void requestKeysAreMd5OfSecretOrTokenWithTheMinute() throws Exception {
        App.setPref("loginToken", "token-42");
        // The minute is read both before and after, so the check still holds if the clock crosses
        // a minute boundary in between.
        String before = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
        String signKey = AppUtils.getSignKey();
        String tokenSign = AppUtils.getTokenSign();
        String after = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
        List<String> keys = Arrays.asList(md5("YOUR_EXTERNAL_KEY" + before), md5("YOUR_EXTERNAL_KEY" + after));
        assertTrue(signKey, keys.contains(signKey));
        assertTrue(tokenSign, Arrays.asList(md5("token-42" + before), md5("token-42" + after)).contains(tokenSign));
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        // Signum 1 keeps the digest positive, and %032x pads the leading zeros back to 32 hex
        // digits.
        return String.format("%032x", new BigInteger(1, d));
    }
}
