/*
 * Response handler that leaves MainActivity untouched: both failure callbacks do nothing, and a
 * success only logs the body and reads its code.
 */
package com.talnomex.tidebicycle.activity;

import android.content.res.Resources;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class SilentResponseHandler extends JsonHttpResponseHandler {

    final MainActivity activity;

    SilentResponseHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        LogUtils.log(MainActivity.TAG, response.toString());
        try {
            // A reply without a code key throws JSONException here, which is caught and printed
            // rather than reaching the caller.
            response.getString("code").equals("0");
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
