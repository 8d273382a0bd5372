/*
 * Sends a POST whose body is a JSON string from the caller and hands the reply to Volley's
 * listener as a JSONObject. A headers map from the caller replaces Volley's default headers
 * entirely. The reply bytes are decoded with the charset taken from the response headers and
 * paired with cache data parsed from those same headers.
 */
package com.torrano.freshone.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyJsonRequest extends JsonRequest<JSONObject> {
    private final Map<String, String> headers;
    String stringRequest;
    public MyJsonRequest(Map<String, String> headers, String url, String stringRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, stringRequest, listener, errorListener);
        this.stringRequest = stringRequest;
        this.headers = headers;
    }

    @Override
    public String getBodyContentType() {
        // The charset suffix follows getParamsEncoding, so the declared type matches how the body
        // string is encoded.
        return "application/json; charset=" + getParamsEncoding();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null map falls back to the superclass headers, but a non-null map is sent as given,
        // even when it is empty.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response resp;
        try {
            // HttpHeaderParser picks the charset from the response Content-Type header.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            resp = Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Both decoding and JSON failures become a ParseError, so Volley sends them to the
            // error listener instead of throwing.
            resp = Response.error(new ParseError(e));
        } catch (JSONException je) {
            resp = Response.error(new ParseError(je));
        }
        return resp;
    }
}
