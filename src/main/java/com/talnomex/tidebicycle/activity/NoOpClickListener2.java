/*
 * Click listener whose onClick does nothing, so attaching it consumes clicks without any action.
 */
package com.talnomex.tidebicycle.activity;

import android.view.View;

class NoOpClickListener2 implements android.view.View.OnClickListener
{
    final PersonalActivity activity;

    NoOpClickListener2(PersonalActivity personalactivity)
    {
        activity = personalactivity;
    }

    @Override
    public void onClick(View view)
    {
    }
}
