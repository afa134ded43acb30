/*
 * Builds a request signature. The parameters are sorted by key and joined as key=value pairs, with
 * the app key appended as AppKey. The text is lower-cased, hashed with Md5utils2.MD5 and then
 * upper-cased. getSignByKey runs these steps in that order.
 */
package com.galvedex.baselibrary.net;

import com.galvedex.baselibrary.utils.AppLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SignUtil {

    /**
     * 签名字符串
     *
     * @param params 需要签名的参数
     * @param appkey 非空 直接将商家签名密钥整个字符串传给该参数即可
     * @return 签名结果
     */
    public static String getSignByKey(Map<String, String> params, String appkey) {
        String prestr = createLinkString2(params, appkey); // 把数组所有元素，按照“参数=参数值”的模式用“&”字符拼接成字符串
        return sign(prestr);
    }

    /**
     * Example: {b=2, a=1, c=null} with key K sorts to a, b, c. The null c is skipped, and the
     * check after the loop appends AppKey, giving "a=1&b=2&appkey=k". An empty map gets no AppKey
     * at all.
     */
    public static String createLinkString2(Map<String, String> params, String appkey) {

        List<String> keys = new ArrayList<String>(params.keySet());
        int keysLength = keys.size();
        String[] sortedKeys = new String[keysLength];
        keys.toArray(sortedKeys); // 先把ArrayList<String>对象转换成String[]数组
        // Sorting by String's natural order makes the signed text independent of the map's
        // iteration order. Uppercase letters sort before lowercase ones.
        Arrays.sort(sortedKeys); // 然后将数组按字母排列

        String prestr = "";

        for (int i = 0; i < keysLength; i++) {
            String key = sortedKeys[i];
            String value = params.get(key);
            if (value != null) {
                if (i == keys.size() - 1) { //拼接时，不包括最后一个&字符
                    // AppKey follows the last key in sorted order; when that key's value is null, it
                    // is appended after the loop.
                    prestr = prestr + key + "=" + value + "&AppKey=" + appkey;
                } else {
                    prestr = prestr + key + "=" + value + "&";
                }
            }

        }
        if (keysLength > 0 && params.get(sortedKeys[keysLength - 1]) == null) {
            prestr = prestr + "AppKey=" + appkey;
        }
        AppLog.d("long", "prestr：" + prestr);

        // The whole string, app key included, is lower-cased before hashing, so the case of keys
        // and values never changes the signature.
        return prestr.toLowerCase();
    }

    // 签名字符串
    public static String sign(String prestr) {
        // Expects the joined, lower-cased text from createLinkString2; the result of Md5utils2.MD5
        // is upper-cased.
        return Md5utils2.MD5(prestr).toUpperCase();
    }

    // 按指定编码返回文本的字节，未指定编码时使用默认编码
    private static byte[] getContentBytes(String content, String charset) {
        if (charset == null || "".equals(charset)) {
            return content.getBytes();
        }
        try {
            return content.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("MD5签名过程中出现错误,指定的编码集不对,您目前指定的编码集是:" + charset);
        }
    }
}
