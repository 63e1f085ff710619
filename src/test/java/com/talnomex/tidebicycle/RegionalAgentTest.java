package com.talnomex.tidebicycle;

import android.app.Activity;
import android.widget.TextView;

import com.talnomex.tidebicycle.activity.RegionalAgentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * One request the whole way: ApiFacade -> TrendApi -> signed async client -> stand-in server ->
 * AgentSubmitResponseHandler, whose answer arrives on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class RegionalAgentTest {

	@Test
	public void applicationReachesServerAndItsAnswerIsShown() throws Exception {
		StandInServer.start();
		Activity agent = Robolectric.buildActivity(RegionalAgentActivity.class).setup().get();
		((TextView) agent.findViewById(R.id.et_ara_name)).setText("张三");
		((TextView) agent.findViewById(R.id.et_ara_tell)).setText("13900000411");
		// The reply comes back on another thread and is delivered through the main looper, so
		// until keeps idling it; an assertion right after the click would see no toast.
		agent.findViewById(R.id.ll_ara_submit).performClick();
		Start.until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
	}
}
