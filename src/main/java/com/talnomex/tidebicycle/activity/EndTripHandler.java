/*
 * Handles the server's JSON reply to a request made for OutEnclosureActivity. On code "0" it shows
 * a toast and then either closes the screen or goes to the main screen, depending on
 * activity.flag. Every callback first closes the optional dialog.
 */
package com.talnomex.tidebicycle.activity;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.R;
import com.talnomex.tidebicycle.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class EndTripHandler extends JsonHttpResponseHandler
{
    /**
     * Each callback checks this for null before dismissing it, so a handler built without a dialog
     * still works.
     */
    private DialogInterface dialog;
    final OutEnclosureActivity activity;

    EndTripHandler(OutEnclosureActivity activity)
    {
        this.activity = activity;
    }

    /**
     * The reply body was not JSON, so only the raw text is logged and the user sees no message.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
    {
        if (dialog != null)
        {
            dialog.dismiss();
        }
        LogUtils.log(responseString.toString());
    }

    /**
     * JSON failure: the throwable's message is shown as a short toast.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
    {
        if (dialog != null)
        {
            dialog.dismiss();
        }
        Toast.makeText(activity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
    {
        LogUtils.log(activity.logTag, response.toString());
        try
        {
            if (this.dialog != null)
            {
                this.dialog.dismiss();
            }
            // Only code "0" counts as success. A missing "code" key throws JSONException, which is
            // only printed.
            if (response.getString("code").equals("0"))
            {
                activity.showToast("\u7ed3\u675f\u884c\u7a0b");
                // flag chooses the exit: "first" finishes this activity, "second" calls goToMain,
                // and any other value leaves the screen open.
                if (activity.flag.equals("first"))
                {
                    activity.finish();
                    // Called right after finish so that the slide animation applies to this
                    // activity's exit.
                    activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
                } else if (activity.flag.equals("second"))
                {
                    activity.goToMain();
                }
            } else
            {
                activity.showToast("\u7ed3\u675f\u884c\u7a0b\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\u3002");
            }
        }
        catch (Resources.NotFoundException notfoundexception)
        {
            notfoundexception.printStackTrace();
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }
}
