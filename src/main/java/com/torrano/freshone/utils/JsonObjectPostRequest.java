package com.torrano.freshone.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request whose parameters travel in the URL (or as a form in params, when given) and whose
 * answer is a JSON object. The response's Set-Cookie header is copied into that object under
 * "Cookie" in the form "Set-Cookie=[name=value; Path=/]", which the app saves as its session
 * cookie and the web views parse. setSendCookie sends a saved cookie as the Cookie header.
 */
public class JsonObjectPostRequest extends Request<JSONObject> {
    private final Response.Listener<JSONObject> mListener;
    private final Map<String, String> mParams;
    private String mCookie;

    /**
     * Volley sends getParams only for methods with a body, such as POST; with GET the parameters
     * must already be in the URL.
     */
    public JsonObjectPostRequest(int method, String url, Response.Listener<JSONObject> listener,
                                 Response.ErrorListener errorListener, Map<String, String> params) {
        super(method, url, errorListener);
        mListener = listener;
        mParams = params;
        // Not cached, so every call reaches the server and can bring a fresh Set-Cookie.
        setShouldCache(false);
    }

    /**
     * The value is sent as the whole Cookie header. Null sends none.
     */
    public void setSendCookie(String cookie) {
        mCookie = cookie;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mParams;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A new map on each call, holding only the Cookie header.
        Map<String, String> headers = new HashMap<String, String>();
        if (mCookie != null) {
            headers.put("Cookie", mCookie);
        }
        return headers;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decoded with the charset of the Content-Type header.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            JSONObject json = new JSONObject(jsonString);
            String setCookie = null;
            if (response.headers != null) {
                // The map holds one value per header name. When several keys match regardless of
                // case, the last one wins.
                for (Map.Entry<String, String> header : response.headers.entrySet()) {
                    if (header.getKey() != null && header.getKey().equalsIgnoreCase("Set-Cookie")) {
                        setCookie = header.getValue();
                    }
                }
            }
            if (setCookie != null) {
                // Example: "sid=ab; Path=/" becomes "Set-Cookie=[sid=ab; Path=/]". A "Cookie" key
                // sent in the body is overwritten.
                json.put("Cookie", "Set-Cookie=[" + setCookie + "]");
            }
            return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // A bad charset, or a body that is not a JSON object, reaches the error listener as a
            // ParseError.
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // With no listener, the response is dropped.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
