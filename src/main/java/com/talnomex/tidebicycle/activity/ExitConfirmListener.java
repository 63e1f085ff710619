/*
 * Logs the user out on click. It clears the login flag, wipes the second preferences file and the
 * in-memory session, opens LoginActivity on a new task and closes PersonalActivity.
 */
package com.talnomex.tidebicycle.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talnomex.tidebicycle.R;
import com.talnomex.tidebicycle.constant.ResultCodes;
import com.talnomex.tidebicycle.session.UserSession;

class ExitConfirmListener implements android.view.View.OnClickListener
{
    final PersonalActivity activity;

    ExitConfirmListener(PersonalActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // Set before finish so that the result reaches any activity that started this one for a
        // result.
        activity.setResult(ResultCodes.LOGOUT);
        // commit writes synchronously, so the flag is stored before the login screen starts.
        activity.getSharedPreferences("user_tide", Context.MODE_PRIVATE).edit().putBoolean("isLogin", false).commit();
        activity.getSharedPreferences("chaopai_bicycle", Context.MODE_PRIVATE).edit().clear().commit();
        UserSession.clear();
        // New task and clear task, so the login screen starts a fresh back stack
        activity.startActivity((new Intent(activity, LoginActivity.class)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }
}
