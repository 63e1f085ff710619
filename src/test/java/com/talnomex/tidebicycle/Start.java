package com.talnomex.tidebicycle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnomex.tidebicycle.activity.LeadActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * The start command (README): the host's part of starting the app. It starts the stand-in server,
 * launches the launcher activity, runs its looper and clock past the splash and prints the screen
 * reached with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Activity reached = reach();
		System.out.println(reached.getClass().getSimpleName());
		print(reached.getWindow().getDecorView());
	}

	/** Launches LeadActivity and returns the activity it opens once the splash is over. */
	static Activity reach() throws Exception {
		StandInServer.start();
		Activity lead = Robolectric.buildActivity(LeadActivity.class).setup().get();
		return open(lead);
	}

	/** Logs in on the login screen with the code the stand-in sent to the phone; returns the screen it opens. */
	static Activity login(String phone) throws Exception {
		Activity login = reach();
		((TextView) login.findViewById(R.id.et_al_inputnum_ver)).setText(phone);
		login.findViewById(R.id.tv_al_obtainverifycode).performClick();
		until(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
		((TextView) login.findViewById(R.id.et_al_inputverifycode)).setText(StandInServer.smsCode(phone));
		login.findViewById(R.id.bt_al_login_verifycode).performClick();
		return open(login);
	}

	/** Runs the main looper until the activity starts another, then creates and shows that one. */
	static Activity open(Activity from) throws Exception {
		Intent[] next = new Intent[1];
		until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class),
				next[0]).setup().get();
	}

	/** Runs the main looper and its clock, while replies come in from other threads, until done holds. */
	static void until(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean();) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
	}

	static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
			if (s != null && s.length() > 0) {
				System.out.println("  " + s);
			}
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			print(((ViewGroup) v).getChildAt(i));
		}
	}
}
