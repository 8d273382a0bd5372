/*
 * Sends a Volley POST whose body is the given JSON text and delivers the reply to the listener as
 * a JSONObject. The constructor fixes the method, body, headers and retry policy. Volley then
 * calls getBodyContentType and getHeaders while it builds the request. It calls
 * parseNetworkResponse on a worker thread to turn the raw bytes into the delivered result.
 */
package com.torrano.freshone.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class demoREQUESt extends JsonRequest<JSONObject> {

    String stringRequest;
    private final Map<String, String> headers;
    public demoREQUESt(Map<String, String> headers, String url, String requestBody,
                       Response.Listener<JSONObject> listener, Response.ErrorListener errorListener)
    {
        super(Method.POST, url, requestBody, listener, errorListener);
        this.stringRequest = requestBody;
        this.headers = headers;
        // 30s timeout, no retries
        setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
    }

    @Override
    public String getBodyContentType() {
        // The charset suffix comes from getParamsEncoding; with Volley's default encoding this
        // gives "application/json; charset=UTF-8".
        return "application/json; charset=" + getParamsEncoding();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A non-null map replaces the default headers wholesale rather than being merged with
        // them; null falls back to the superclass headers.
        return headers != null ? headers : super.getHeaders();
    }

    /**
     * Subclasses must implement this to parse the raw network response
     * and return an appropriate response type. This method will be
     * called from a worker thread.  The response will not be delivered
     * if you return null.
     */
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> result;
        try {
            // Bytes are decoded with the charset named in the response headers. A decoding failure
            // and malformed JSON both become a ParseError, which reaches the error listener.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
             result = Response
                    .success(new JSONObject(jsonString),
                            HttpHeaderParser.parseCacheHeaders(response));
        }
        catch (UnsupportedEncodingException e) {
             result = Response.error(new ParseError(e));
        }
        catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }
        return result;
    }
}
