package com.talnomex.tidebicycle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnomex.tidebicycle.activity.AuthenticationActivity;
import com.talnomex.tidebicycle.activity.CaptureActivity;
import com.talnomex.tidebicycle.activity.LeadActivity;
import com.talnomex.tidebicycle.constant.BleConstants;
import com.talnomex.tidebicycle.service.BluetoothLeService;
import com.talnomex.tidebicycle.util.HexUtil;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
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
	public static Activity reach() throws Exception {
		StandInServer.start();
		Activity lead = Robolectric.buildActivity(LeadActivity.class).setup().get();
		return open(lead);
	}

	/** Logs in on the login screen with the code the stand-in sent to the phone; returns the screen it opens. */
	public static Activity login(String phone) throws Exception {
		Activity login = reach();
		((TextView) login.findViewById(R.id.et_al_inputnum_ver)).setText(phone);
		login.findViewById(R.id.tv_al_obtainverifycode).performClick();
		until(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
		// The resend countdown is ended, so its thread stops before the next test.
		waitOut(login, "countdownSeconds");
		((TextView) login.findViewById(R.id.et_al_inputverifycode)).setText(StandInServer.smsCode(phone));
		login.findViewById(R.id.bt_al_login_verifycode).performClick();
		return open(login);
	}

	/** The person waits out the screen's resend countdown, so that its thread ends before the next test. */
	public static void waitOut(Activity screen, String seconds) throws Exception {
		// getDeclaredField looks only at the screen's own class, so an inherited field or a wrong
		// name throws NoSuchFieldException.
		Field field = screen.getClass().getDeclaredField(seconds);
		field.setAccessible(true);
		field.setInt(screen, 0);
	}

	/** Runs the main looper until the activity starts another, then creates and shows that one. */
	public static Activity open(Activity from) throws Exception {
		Intent[] next = new Intent[1];
		// getNextStartedActivity takes the intent off the queue, so it is kept in next; each
		// started intent is seen only once.
		until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		// The intent is passed along as well, so the new screen gets its extras.
		return Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class),
				next[0]).setup().get();
	}

	/** Runs the main looper and its clock, while replies come in from other threads, until done holds. */
	public static void until(BooleanSupplier done) throws InterruptedException {
		// At most 20 s of wall time. Each pass sleeps 50 ms for network threads to answer, then
		// runs the main looper with its clock moved 500 ms, so delayed posts such as countdowns
		// fire.
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean();) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
	}

	/** The camera reads the text: the button opens the scanner, whose result the screen receives. */
	public static void scan(Activity screen, int button, String text) {
		screen.findViewById(button).performClick();
		Intent capture = shadowOf(screen).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
		// The result is returned against the intent the screen started, so it matches the screen's
		// request.
		shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("result", text));
	}

	/** The device's location fix. */
	public static void fix(double lat, double lng) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	/** A rider who may unlock: deposit paid, 20 yuan topped up, logged in, real name verified on its screen; returns the main screen. */
	public static Activity rider(String phone) throws Exception {
		StandInServer.start();
		StandInServer.payDeposit(phone);
		StandInServer.topUp(phone, "20");
		Activity main = login(phone);
		Activity auth = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
		((TextView) auth.findViewById(R.id.et_aa_name)).setText("张三");
		((TextView) auth.findViewById(R.id.et_aa_idcard)).setText("11010519491231002X");
		auth.findViewById(R.id.tv_aa_submit).performClick();
		// Confirms the real-name dialog that submitting opens.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		until(() -> "认证成功".equals(ShadowToast.getTextOfLatestToast()));
		// The recharge intent is taken off the queue and dropped, and the rider stays on the main
		// screen.
		shadowOf(auth).getNextStartedActivity(); // the recharge screen it moves on to
		return main;
	}

	/** A Bluetooth lock as Robolectric's shadows let it be: found by the app's scan, then answering what it hears with its key. */
	public static class Lock {
		byte[] key;
		BluetoothGatt gatt;
		public BluetoothGattCharacteristic notify;

		/** Bluetooth is on, and the host binds BluetoothLeService for whoever asks. */
		public Lock() {
			Application app = RuntimeEnvironment.getApplication();
			shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
			// as on Android, a screen that unbinds the service at its end gets no onServiceDisconnected
			shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
			// Every bind to BluetoothLeService gets the binder of this one service, so all screens
			// reach the same instance.
			shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
					Robolectric.setupService(BluetoothLeService.class).onBind(null));
		}

		/** The lock comes in range of the app's scan, which connects to it. */
		public void appear(String mac, byte[] key) throws Exception {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			BluetoothDevice device = adapter.getRemoteDevice(mac);
			// The app has to start its LE scan first; before that there is no callback to hand the
			// device to.
			until(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
			for (BluetoothAdapter.LeScanCallback scan : shadowOf(adapter).getLeScanCallbacks()) {
				// An RSSI of -60 dBm with an empty scan record.
				scan.onLeScan(device, -60, new byte[0]);
			}
			connected(device, key);
		}

		/** The app has connected to the lock: it shows service fee7 with its write and notify characteristics. */
		public void connected(BluetoothDevice device, byte[] key) {
			this.key = key;
			// The newest gatt belongs to the app's latest connection; gatts from earlier
			// connections stay in the list.
			gatt = shadowOf(device).getBluetoothGatts().get(shadowOf(device).getBluetoothGatts().size() - 1);
			BluetoothGattService service = new BluetoothGattService(BleConstants.BLE_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
			service.addCharacteristic(new BluetoothGattCharacteristic(BleConstants.DATA_CHAR_UUID,
					BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
			notify = new BluetoothGattCharacteristic(BleConstants.NOTIFY_CHAR_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
			notify.addDescriptor(new BluetoothGattDescriptor(BleConstants.CLIENT_CONFIG_UUID, BluetoothGattDescriptor.PERMISSION_WRITE));
			service.addCharacteristic(notify);
			shadowOf(gatt).addDiscoverableService(service);
			shadowOf(gatt).allowCharacteristicNotification(notify);
			// The connection is reported only after the service and notification are in place, so
			// whatever the app does on connecting finds them.
			shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		}

		/** The last command written to the lock, as the lock reads it (upper-case hex), or "" before any. */
		public String heard() throws Exception {
			byte[] b = shadowOf(gatt).getLatestWrittenBytes();
			// Only a 16-byte write is one AES block; no write yet, or any other length, reads as
			// an empty string.
			return b == null || b.length != 16 ? "" : HexUtil.bytesToHex(aes(Cipher.DECRYPT_MODE, b)).toUpperCase();
		}

		/** Waits until the lock hears a command starting so. */
		public void hear(String command) throws Exception {
			until(() -> {
				try {
					// heard throws checked exceptions, which a BooleanSupplier cannot, so they are
					// wrapped.
					return heard().startsWith(command);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
		}

		/** Waits until the lock hears a command starting so, then says the reply. */
		public void answer(String command, String reply) throws Exception {
			hear(command);
			say(reply);
		}

		/** The lock notifies the block (hex), encrypted with its key; returns what it sent. */
		public byte[] say(String reply) throws Exception {
			// The reply must be the hex of exactly 16 bytes, since NoPadding rejects any other
			// length.
			byte[] b = aes(Cipher.ENCRYPT_MODE, HexUtil.hexToBytes(reply));
			notify.setValue(b);
			// Calls the app's GATT callback directly, as a notification from the lock would
			// arrive.
			shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify, b);
			return b;
		}

		byte[] aes(int mode, byte[] block) throws Exception {
			// ECB with no padding takes one 16-byte block in and gives one out, using the key
			// given when the lock connected.
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(mode, new SecretKeySpec(key, "AES"));
			return cipher.doFinal(block);
		}
	}

	/**
	 * Pays on the screen with Alipay, then with WeChat; both stand-ins leave it unpaid. Alipay's refusal is toasted;
	 * WeChat takes the request, and the flag is what the app leaves for its result screen.
	 */
	public static void payUnpaid(Activity screen, int alipay, int wechat, int pay, String refused, String prefs, String flag)
			throws Exception {
		payApps();
		screen.findViewById(alipay).performClick();
		screen.findViewById(pay).performClick();
		// Alipay's leg ends in the refusal toast.
		until(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
		Thread.sleep(1000); // the pay button takes one tap a second
		screen.findViewById(wechat).performClick();
		screen.findViewById(pay).performClick();
		// WeChat's leg shows no toast; it ends when the flag is set in the preferences file.
		until(() -> screen.getSharedPreferences(prefs, 0).getBoolean(flag, false));
	}

	/** Installs the payment apps the pay screens look for: one resolving Alipay's scheme, and WeChat. */
	static void payApps() {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		pm.installPackage(weChat);
		ResolveInfo alipay = new ResolveInfo();
		alipay.activityInfo = new ActivityInfo();
		alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
		alipay.activityInfo.name = "Alipay";
		// Alipay is found by resolving its URL scheme, WeChat by its package being installed.
		pm.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipay);
	}

	static void print(View v) {
		System.out.print(texts(v));
	}

	/** The visible texts (or hints) under v, each on its own indented line, as the user reads them. */
	public static String texts(View v) {
		StringBuilder b = new StringBuilder();
		// A view that is invisible or gone hides its whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// An empty text falls back to the hint, which is what an empty field shows.
			CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
			if (s != null && s.length() > 0) {
				b.append("  ").append(s).append('\n');
			}
		}
		// The loop condition also does the ViewGroup check, so views without children add nothing
		// more.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			b.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return b.toString();
	}

	/** A second on, drags a finger dy pixels down (up if negative) over the view, as a pull to refresh or to load more. */
	public static void drag(View v, int dy) {
		// Moves the clock a second first; all three events then share start time t.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		long t = SystemClock.uptimeMillis();
		// The finger goes down at x 10 and half the height, then moves and lifts dy pixels lower,
		// 100 ms and 200 ms later.
		int y = v.getHeight() / 2;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, y + dy, 0));
	}
}
