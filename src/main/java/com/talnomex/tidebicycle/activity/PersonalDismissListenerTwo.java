/*
 * Dialog button listener for PersonalActivity whose only effect is dismissing the dialog that was
 * clicked.
 */
package com.talnomex.tidebicycle.activity;

import android.content.DialogInterface;

class PersonalDismissListenerTwo implements android.content.DialogInterface.OnClickListener
{
    final PersonalActivity activity;

    PersonalDismissListenerTwo(PersonalActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
