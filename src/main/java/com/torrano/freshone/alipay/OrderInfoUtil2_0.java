package com.torrano.freshone.alipay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Builds the order string of an Alipay app payment from the signed parameters.
 */
public class OrderInfoUtil2_0 {

    /**
     * "key=value&..." with the keys in alphabetical order and each value URL-encoded (UTF-8);
     * null values are sent empty.
     */
    public static String buildOrderParam(Map<String, String> map) {
        List<String> keys = new ArrayList<String>(map.keySet());
        // Sorted, so the same map always yields the same string.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            String value = map.get(key);
            try {
                // For example, {b="x y", a="1"} gives "a=1&b=x+y", since URLEncoder turns a space
                // into '+'.
                sb.append(key).append("=").append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this branch is not
                // reached in practice.
                sb.append(key).append("=").append(value);
            }
        }
        return sb.toString();
    }
}
