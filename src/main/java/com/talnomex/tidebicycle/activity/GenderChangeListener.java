/*
 * Applies a picked sex and shows it in sexText. It sends field "3" with "1" when the choice equals
 * the literal that PersonalInfoHandler shows for sex "1", and "2" for any other non-empty choice;
 * empty or null choices are ignored.
 */
package com.talnomex.tidebicycle.activity;

import android.text.TextUtils;

import com.talnomex.tidebicycle.view.OnSelectListener;

class GenderChangeListener
    implements OnSelectListener
{
    final PersonalActivity activity;

    GenderChangeListener(PersonalActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSelected(String s)
    {
        if (!TextUtils.isEmpty(s))
        {
            activity.sexText.setText(s);
            if (s.equals("\u7537"))
            {
                activity.updateUserInfo("3", "1");
                return;
            } else
            {
                activity.updateUserInfo("3", "2");
                return;
            }
        } else
        {
            return;
        }
    }
}
