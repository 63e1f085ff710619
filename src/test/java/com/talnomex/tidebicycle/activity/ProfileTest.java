/*
 * Drives the profile screen through Robolectric against the server the session logs into, and
 * checks two shared dialog widgets. The first test edits nickname, sex and birthday through their
 * dialogs and waits for each success toast. It then builds a fresh PersonalActivity, so the values
 * must come back from the server rather than from the first screen's views, and ends by logging
 * out. The second test uses a bare Activity, so the dialogs are shown with no app screen behind
 * them.
 */
package com.talnomex.tidebicycle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.g.dialog.CustomDialog;
import com.talnomex.tidebicycle.R;
import com.talnomex.tidebicycle.Start;
import com.talnomex.tidebicycle.view.AlertDialogBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile: nickname, sex and birthday kept on the server, and logging out; the two shared dialog widgets. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Test
	public void profileEditsAreKeptOnTheServerAndLogOutReturnsToLogin() throws Exception {
		String phone = "13905000004";
		Start.login(phone);
		Activity me = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		TextView name = me.findViewById(R.id.tv_ap_nickname);
		// The screen opens with a dialog showing. rename reads whatever dialog is latest, so
		// tapping before that dialog closes would find it instead of the rename dialog.
		Start.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		// An empty name must leave the label at its placeholder text rather than blank.
		rename(me, "");
		assertEquals("未设置", name.getText().toString());
		rename(me, "潮人");
		Start.until(() -> "修改名字成功".equals(ShadowToast.getTextOfLatestToast()));
		me.findViewById(R.id.ll_ap_sex).performClick();
		Dialog sex = ShadowDialog.getLatestDialog();
		((RadioButton) sex.findViewById(R.id.rb_female)).setChecked(true);
		sex.findViewById(R.id.tv_dcr_positive).performClick();
		Start.until(() -> "修改性别成功".equals(ShadowToast.getTextOfLatestToast()));
		me.findViewById(R.id.ll_ap_birth).performClick();
		DatePickerDialog birth = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 4 is May; that is why the reopened screen must show
		// 1990-05-01.
		birth.updateDate(1990, 4, 1);
		birth.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Start.until(() -> "修改生日成功".equals(ShadowToast.getTextOfLatestToast()));

		// A new instance carries none of the first screen's view state, so this check passes only
		// if the edits were stored and fetched back.
		Activity again = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		Start.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		String shown = Start.texts(again.getWindow().getDecorView());
		assertTrue(shown, shown.contains("潮人") && shown.contains("女") && shown.contains("1990-05-01"));
		again.findViewById(R.id.ll_ap_exit).performClick();
		// Confirms the logout prompt. Start.open then yields the activity the screen started,
		// which must be the login screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		assertEquals(LoginActivity.class, Start.open(again).getClass());
	}

	@Test
	public void sharedDialogsShowALoneButtonAndCanBeShownAgain() throws Exception {
		Activity me = Robolectric.buildActivity(Activity.class).setup().get();
		// The builder is given only a positive button, and the check is that this lone button is
		// visible.
		new AlertDialogBuilder(me).build().setMessage("内容").setPositiveButton("确定", v -> { }).show();
		assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).getVisibility());
		CustomDialog sheet = new CustomDialog(me, R.style.BottomViewTheme_Defalut, R.layout.view_navigation_select);
		// The same CustomDialog is shown, dismissed and shown again, and it must end up showing.
		sheet.show(false);
		sheet.dismiss();
		sheet.show(false);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Taps the name row, fills the dialog's edit field and confirms. It takes the latest dialog,
	 * so no other dialog may open between the tap and the lookup.
	 */
	static void rename(Activity me, String name) {
		me.findViewById(R.id.ll_ap_name).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.et_dcr_rename)).setText(name);
		d.findViewById(R.id.tv_dcr_positive).performClick();
	}
}
