/*
 * Checks where the launcher lands. Without a session it lands on the login screen, and after
 * Start.login it lands on the main screen, whose drawer item at position 3 opens the about page
 * with its version text. text() reads a TextView's current text for these asserts.
 */
package com.talnomex.tidebicycle;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.talnomex.tidebicycle.activity.AboutUsActivity;
import com.talnomex.tidebicycle.activity.LoginActivity;
import com.talnomex.tidebicycle.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstStartOpensLogin() throws Exception {
		Activity login = Start.reach();
		assertEquals(LoginActivity.class, login.getClass());
		assertEquals("登录", text(login, R.id.tv_mid_text));
	}

	@Test
	public void loggedInStartOpensMainWhoseDrawerOpensAboutUs() throws Exception {
		// The session this leaves behind makes the next Start.reach go to the main screen instead
		// of the login screen.
		Start.login("13900000310");

		Activity main = Start.reach();
		assertEquals(MainActivity.class, main.getClass());
		assertEquals("潮牌单车", text(main, R.id.tv_mid_text));
		((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 3, 3);
		// Drawer position 3 is the about screen, the fourth entry in the drawer order.
		Activity about = Start.open(main);
		assertEquals(AboutUsActivity.class, about.getClass());
		assertEquals("关于我们", text(about, R.id.tv_mid_text));
		assertEquals("V1.0", text(about, R.id.tv_al_version_name));
	}

	/**
	 * Casts without a check, so an id that is not a TextView throws ClassCastException.
	 */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
