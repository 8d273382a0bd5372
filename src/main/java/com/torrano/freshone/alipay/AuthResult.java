/*
 * Splits an Alipay authorisation result map into its three top-level entries, then parses the
 * result text into the three codes this class exposes. Any field the map or text lacks stays null.
 */
package com.torrano.freshone.alipay;

import java.util.Map;

/**
 * The result map of an Alipay authorisation: resultStatus, memo, and in result the
 * "&"-separated pairs result_code, auth_code and alipay_open_id.
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;

    /**
     * @param removeBrackets strip the quotes around the values in result
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves every field null instead of failing.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (result == null) {
            return;
        }
        // Each piece is cut at its first '=', so a value may itself contain '='. A piece without
        // '=' is skipped, other keys are ignored, and a repeated key keeps its last value.
        // Example: result_code="200"&auth_code="abc" with removeBrackets gives resultCode 200 and
        // authCode abc.
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            // The length check keeps a value that is one lone quote character, which both starts
            // and ends with a quote, as it is.
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            if (key.equals("result_code")) {
                resultCode = value;
            } else if (key.equals("auth_code")) {
                authCode = value;
            } else if (key.equals("alipay_open_id")) {
                alipayOpenId = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }
}
