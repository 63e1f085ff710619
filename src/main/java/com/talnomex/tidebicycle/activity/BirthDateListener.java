package com.talnomex.tidebicycle.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Receives the picked birthday, shows it and sends it as yyyy-MM-dd.
 */
class BirthDateListener implements DatePickerDialog.OnDateSetListener {
	final PersonalActivity activity;

	BirthDateListener(PersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// month is zero-based, as Calendar.MONTH gives.
		String birth = String.format("%d-%02d-%02d", year, month + 1, day);
		// Example: year 1990, month 0 and day 5 give "1990-01-05", which is shown and stored
		// before the update is sent.
		activity.birthText.setText(birth);
		activity.pendingValue = birth;
		// "4" selects the birthday field, between sex "3" and nickname "5".
		activity.updateUserInfo("4", birth);
	}
}
