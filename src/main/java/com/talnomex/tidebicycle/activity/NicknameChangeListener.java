/*
 * Applies a new nickname to both nickname views and sends field "5" to updateUserInfo; empty or
 * null names are ignored. pendingValue keeps the name so that PersonalInfoHandler can copy it into
 * the session once the server accepts it.
 */
package com.talnomex.tidebicycle.activity;

import android.text.TextUtils;

import com.talnomex.tidebicycle.view.OnRenameListener;

class NicknameChangeListener implements OnRenameListener
{
    final PersonalActivity activity;

    NicknameChangeListener(PersonalActivity personalactivity)
    {
        activity = personalactivity;
    }

    @Override
    public void onRenamed(String s)
    {
        if (!TextUtils.isEmpty(s))
        {
            activity.nicknameText.setText(s);
            activity.nicknameMidText.setText(s);
            activity.pendingValue = s;
            activity.updateUserInfo("5", s);
        }
    }
}
