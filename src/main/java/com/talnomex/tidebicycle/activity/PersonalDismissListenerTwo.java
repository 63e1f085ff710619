package com.talnomex.tidebicycle.activity;

import android.content.DialogInterface;

/**
 * Closes the dialog and nothing else.
 */
class PersonalDismissListenerTwo implements android.content.DialogInterface.OnClickListener
{
    final PersonalActivity activity;

    PersonalDismissListenerTwo(PersonalActivity personalactivity)
    {
        activity = personalactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
