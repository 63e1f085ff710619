/*
 * Dialog button listener for PersonalActivity; any press just dismisses the dialog the button
 * belongs to.
 */
package com.talnomex.tidebicycle.activity;

import android.content.DialogInterface;

class PersonalDismissListenerFour
    implements android.content.DialogInterface.OnClickListener
{
    final PersonalActivity activity;

    PersonalDismissListenerFour(PersonalActivity personalactivity)
    {
        activity = personalactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
