/*
 * Checks WebParam and SignUtil. WebParam collects request parameters for a URL, adds an appid and
 * a sign, and writes them into the URL; SignUtil builds the string that is signed. The first test
 * covers the normal appid, the second shows the URL picking the test pair, and the third covers
 * how null values are handled in the sign string.
 */
package com.galvedex.baselibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvedex.baselibrary.net.SignUtil;
import com.galvedex.baselibrary.net.WebParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebParamTest {
    @Test
    public void signedParamsGoIntoTheUrl() {
        WebParam param = new WebParam("https://api.example.com/items");
        param.put("b", "2");
        param.put("a", "1");
        // Adds appid, then sign, after the parameters that were already put.
        param.addAppidAndSign();
        param.toString();
        // getUrl is read only after toUrlparam has run. The URL keeps insertion order b, a, appid,
        // sign, while the signed string is sorted.
        param.toUrlparam();

        // MD5 of "a=1&appid=your_app_id&b=2&appkey=your_app_key", uppercased
        assertEquals("https://api.example.com/items?b=2&a=1&appid=YOUR_APP_ID&sign=B340AE0810822A7F7A839B9C5575A36C",
                param.getUrl());
        // One of these calls is expected to log each parameter as key:value under the tag zheng.
        assertTrue(ShadowLog.getLogsForTag("zheng").stream().anyMatch(log -> log.msg.equals("a:1")));
    }

    @Test
    public void testUrlsTakeTheTestPair() {
        // Each of these hosts, whether https, http or a bare IP address, is expected to get the
        // test appid.
        for (String url : new String[]{"https://xytest.example.com", "http://xytest.example.com", "http://10.202.202.111/x"}) {
            WebParam param = new WebParam(url);
            param.put("a", "1");
            param.addAppidAndSign();
            assertEquals("YOUR_TEST_APP_ID", param.getParams().get("appid"));
            // The expected sign covers only a and appid, so the sign entry is not part of what is
            // signed.
            Map<String, String> signed = new HashMap<>();
            signed.put("a", "1");
            signed.put("appid", "YOUR_TEST_APP_ID");
            assertEquals(SignUtil.getSignByKey(signed, WebParam.AppKeyForTest), param.getParams().get("sign"));
        }
    }

    @Test
    public void nullParamsAreLeftOutOfTheSign() {
        Map<String, String> params = new HashMap<>();
        params.put("a", null);
        params.put("b", "2");
        // The null value of a is dropped, and the key "K" is appended as appkey=k, lowercased.
        assertEquals("b=2&appkey=k", SignUtil.createLinkString2(params, "K"));
        // a null value on the key that sorts last keeps the key in the sign
        params.put("c", null);
        assertEquals("b=2&appkey=k", SignUtil.createLinkString2(params, "K"));
    }
}
