/*
 * Handles user-info replies for PersonalActivity: the profile load and later single-field edits.
 * activity.pendingAction tells which kind of request a reply answers. For ACTION_NONE, a code "0"
 * reply fills the nickname, sex, phone, birthday and identity views, mirrors the values into
 * UserSession and saves it. For ACTION_NAME, ACTION_SEX and ACTION_BIRTH it only toasts success or
 * failure, and only the name edit writes to the session. The loading dialog is closed on every
 * outcome.
 */
package com.talnomex.tidebicycle.activity;

import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.session.UserSession;
import com.talnomex.tidebicycle.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PersonalInfoHandler extends JsonHttpResponseHandler
{
    final PersonalActivity activity;

    PersonalInfoHandler(PersonalActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Non-JSON failure: the body is logged and the user sees no message.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
    {
        if (activity.loadingDialog != null)
        {
            activity.loadingDialog.dismiss();
        }
        LogUtils.log(responseString.toString());
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, final Throwable throwable, JSONObject errorResponse)
    {
        if (activity.loadingDialog != null)
        {
            activity.loadingDialog.dismiss();
        }
        Toast.makeText(activity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
    {
        LogUtils.log(PersonalActivity.TAG, response.toString());
        try
        {
            if (activity.loadingDialog != null)
            {
                activity.loadingDialog.dismiss();
            }
            // pendingAction is read when the reply arrives, so it must still hold the value that
            // was set for this request.
            if (activity.pendingAction == PersonalActivity.ACTION_NONE)
            {
                if (response.getString("code").equals("0"))
                {
                    // Every field is read with getString, so one missing key jumps to the
                    // JSONException branch before any view is set or UserSession.save runs.
                    JSONObject data = (JSONObject)(new JSONObject(response.toString())).get("data");
                    String sex = data.getString("sex");
                    String birthday = data.getString("birthday");
                    String mobile = data.getString("mobile");
                    String nickname = data.getString("nickname");
                    String authentication = data.getString("is_authentication");
                    // getString turns a JSON null into the text "null", so both an empty value and
                    // "null" count as unset.
                    if (!TextUtils.isEmpty(nickname) && !nickname.equals("null"))
                    {
                        this.activity.nicknameMidText.setText(nickname);
                        UserSession.getInstance().nickname = nickname;
                    } else
                    {
                        activity.nicknameMidText.setText("\u672a\u8bbe\u7f6e");
                        UserSession.getInstance().nickname = "\u672a\u8bbe\u7f6e";
                    }
                    // The same test runs twice so that both nickname views get the same text; the
                    // session gets the same value each time.
                    if (!TextUtils.isEmpty(nickname) && !nickname.equals("null"))
                    {
                        this.activity.nicknameText.setText(nickname);
                        UserSession.getInstance().nickname = nickname;
                    } else
                    {
                        activity.nicknameText.setText("\u672a\u8bbe\u7f6e");
                        UserSession.getInstance().nickname = "\u672a\u8bbe\u7f6e";
                    }
                    // Sex code "1" maps to one literal, "2" to another, and anything else to the
                    // unset label. The session stores the label, not the code, and
                    // GenderChangeListener compares against the first literal.
                    if (sex.equals("1"))
                    {
                        activity.sexText.setText("\u7537");
                        UserSession.getInstance().sex = "\u7537";
                    } else
                    {
                        if (sex.equals("2"))
                        {
                            activity.sexText.setText("\u5973");
                            UserSession.getInstance().sex = "\u5973";
                        } else
                        {
                            activity.sexText.setText("\u672a\u8bbe\u7f6e");
                            UserSession.getInstance().sex = "\u672a\u8bbe\u7f6e";
                        }
                    }
                    if (!TextUtils.isEmpty(mobile) && !mobile.equals("null"))
                    {
                        this.activity.phoneText.setText(mobile);
                        UserSession.getInstance().mobile = mobile;
                    } else
                    {
                        activity.phoneText.setText("\u672a\u8bbe\u7f6e");
                        UserSession.getInstance().mobile = "\u672a\u8bbe\u7f6e";
                    }
                    if (!TextUtils.isEmpty(birthday) && !birthday.equals("null"))
                    {
                        this.activity.birthText.setText(birthday);
                        UserSession.getInstance().birth = birthday;
                    } else
                    {
                        activity.birthText.setText("\u672a\u8bbe\u7f6e");
                        UserSession.getInstance().birth = "\u672a\u8bbe\u7f6e";
                    }
                    // Example: is_authentication "0" shows one label and stores "0". Any other
                    // non-empty value shows a second label and stores that label's text. Empty or
                    // "null" shows the unset label and leaves the session field as it was.
                    if (!TextUtils.isEmpty(authentication) && !authentication.equals("null"))
                    {
                        if (authentication.equals("0"))
                        {
                            this.activity.identityText.setText("\u5df2\u5b9e\u540d\u8ba4\u8bc1");
                            UserSession.getInstance().isAuthentication = authentication;
                        } else
                        {
                            activity.identityText.setText("\u672a\u5b9e\u540d\u8ba4\u8bc1");
                            UserSession.getInstance().isAuthentication = "\u672a\u5b9e\u540d\u8ba4\u8bc1";
                        }
                    } else
                    {
                        activity.identityText.setText("\u672a\u8bbe\u7f6e");
                    }
                    // Runs only after every field above has been read and set, so the session is
                    // saved in one step.
                    UserSession.save();
                } else
                {
                    this.activity.showToast("\u83b7\u53d6\u5931\u8d25");
                }
            } else
            {
                // Edit replies: each branch returns after its toast. Only ACTION_NAME copies
                // pendingValue into the session, so a successful sex or birthday edit leaves
                // UserSession unchanged. Any other pendingAction value just closes the dialog.
                if (activity.pendingAction == PersonalActivity.ACTION_NAME)
                {
                    if (response.getString("code").equals("0"))
                    {
                        this.activity.showToast("\u4fee\u6539\u540d\u5b57\u6210\u529f");
                        UserSession.getInstance().nickname = activity.pendingValue;
                    } else
                    {
                        this.activity.showToast("\u4fee\u6539\u5931\u8d25");
                    }
                    return;
                }
                if (activity.pendingAction == PersonalActivity.ACTION_SEX)
                {
                    if (response.getString("code").equals("0"))
                    {
                        this.activity.showToast("\u4fee\u6539\u6027\u522b\u6210\u529f");
                    } else
                    {
                        this.activity.showToast("\u4fee\u6539\u5931\u8d25");
                    }
                    return;
                }
                if (activity.pendingAction == PersonalActivity.ACTION_BIRTH)
                {
                    if (response.getString("code").equals("0"))
                    {
                        this.activity.showToast("\u4fee\u6539\u751f\u65e5\u6210\u529f");
                    } else
                    {
                        this.activity.showToast("\u4fee\u6539\u5931\u8d25");
                    }
                    return;
                }
            }
        }
        catch (Resources.NotFoundException notfoundexception)
        {
            notfoundexception.printStackTrace();
            return;
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            // A parse error shows the load-failure or edit-failure toast, chosen by the same
            // pendingAction test used above.
            this.activity.showToast(activity.pendingAction == PersonalActivity.ACTION_NONE ? "\u83b7\u53d6\u5931\u8d25" : "\u4fee\u6539\u5931\u8d25");
        }
    }
}
