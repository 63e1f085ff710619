/*
 * Shows an ongoing ride on an AMap map, with the user's position and geofences built from the
 * enclosure list in the launching Intent, and drives the server and Bluetooth lock exchanges for
 * that ride. onCreate copies the trip fields from the Intent and calls submitTripInfo; each server
 * call goes through ApiFacade and hands its reply to a separate JsonHttpResponseHandler subclass
 * built with this activity. The open button either opens the QR scanner or ends the trip,
 * depending on unlockStatus, and a scan that matches the bike leads to sendQrUnlock. On the
 * Bluetooth path, toggleBleScan starts a scan whose results go to a callback class, lock replies
 * are decrypted with aesKey in handleBleResponse, and a successful unlock reply leads to
 * reportBleUnlock. Shared fields such as orderSn, bikeNumber, batteryStatus and progressDialog
 * link these steps, and the go-to methods forward them to the next screen.
 */
package com.talnomex.tidebicycle.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.R;
import com.talnomex.tidebicycle.api.ApiFacade;
import com.talnomex.tidebicycle.app.TideBicycleApplication;
import com.talnomex.tidebicycle.base.BaseActivity;
import com.talnomex.tidebicycle.geofence.GeoFenceManager;
import com.talnomex.tidebicycle.constant.BleConstants;
import com.talnomex.tidebicycle.service.BluetoothLeService;
import com.talnomex.tidebicycle.session.UserSession;
import com.talnomex.tidebicycle.util.DialogUtils;
import com.talnomex.tidebicycle.util.HexUtil;
import com.talnomex.tidebicycle.util.NetworkUtils;
import com.talnomex.tidebicycle.view.AlertDialogBuilder;
import com.tencent.utils.Util;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Implements both AMap interfaces so one object supplies the map's location layer and also
 * receives the fixes from its own location client.
 */
public class OutEnclosureActivity extends BaseActivity implements
		AMapLocationListener, LocationSource {

	TextView bikeNumberView, priceView, createTimeView;
	Chronometer rideTimer;
	TextView openButton, attentionView;
	private TextView endTripButton;
	LinearLayout attentionLayout;
	private ImageButton phoneButton;
	private MapView mapView;
	private AMap aMap;
	private OnLocationChangedListener locationChangedListener;
	private AMapLocationClient locationClient;
	private AMapLocationClientOption locationOption;
	/**
	 * Last position from the AMap location client, overwritten on every callback.
	 */
	double latitude, longitude;
	/**
	 * Trip details copied from the launching Intent in onCreate, then sent to the server calls and
	 * forwarded to RidingActivity.
	 */
	String startTime, bikeNumber, deviceId, price, timeLong, factory;
	private Marker chargerMarker;
	private String scanResult;
	private ArrayList enclosureList;
	GeoFenceManager geoFenceManager;
	final String logTag = OutEnclosureActivity.class.getSimpleName();
	String flag = "";
	/**
	 * Only one progress dialog is tracked; each call that shows one dismisses the previous one
	 * first.
	 */
	Dialog progressDialog = null;
	/**
	 * Starts true and is cleared in onDestroy.
	 */
	boolean isActive = true;
	private final int sendMode = 1;
	/**
	 * Chooses what the open button does in onClick: "2" opens the QR scanner, "1" ends the trip,
	 * and the initial "0" does nothing.
	 */
	String unlockStatus = "0";
	int retryCount = 0;
	/**
	 * lockSerial receives bytes 3 to 6 of a decrypted 0602 reply; lockPassword is only forwarded
	 * to RidingActivity.
	 */
	byte[] lockSerial = new byte[4],lockPassword;
	private String batteryStatus;
	boolean bleConnected = false;
	/**
	 * Bytes 7 and 10 of a decrypted 0602 reply.
	 */
	private byte lockState,lockFlag;
	/**
	 * Order number from the Intent, sent with the unlock, bike info, end trip, BLE report and tow
	 * order calls; it starts empty rather than null.
	 */
	String orderSn = "";
	private BluetoothAdapter bluetoothAdapter;
	/**
	 * AES key that handleBleResponse uses to decrypt lock replies, so it must be set before any
	 * reply is handled; it is also forwarded to RidingActivity.
	 */
	byte[] aesKey;
	private LocationManager locationManager;
	/**
	 * Passed to OrderPaymentActivity as the isOutEnclosure extra.
	 */
	boolean isOutEnclosure = false;
	@Override
	protected void init(Bundle savedInstanceState) {
	}
	/**
	 * 设置一些amap的属性
	 */
	private void setupMap(AMap aMap) {
		UiSettings mUiSettings = aMap.getUiSettings();
		mUiSettings.setCompassEnabled(true);
		mUiSettings.setScaleControlsEnabled(true);
		mUiSettings.setMyLocationButtonEnabled(true);

		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.location_marker));// 设置小蓝点的图标
		// A zero alpha makes the accuracy circle's border and fill invisible, so only the custom
		// icon shows.
		myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
		myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
		aMap.setMyLocationStyle(myLocationStyle);
		// Registering this class as the location source makes AMap call activate once the location
		// layer is enabled below.
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.moveCamera(CameraUpdateFactory.zoomTo(15));

	}
	/**
	 * With true, shows the loading dialog and starts a scan filtered to the lock service UUID,
	 * with results going to leScanCallback; if the service or its adapter is absent, no scan
	 * starts and the dialog stays up. With false, stops the scan on the adapter stored by an
	 * earlier true call.
	 */
	void toggleBleScan(boolean enable) {
		if (enable) {
			loadingDialog = DialogUtils.showLoadingDialog(this, "蓝牙连接开锁中。。。", 1, true);
			BluetoothLeService service = TideBicycleApplication.getInstance().getBluetoothLeService();
			if (service != null) {
				bluetoothAdapter = service.getBluetoothAdapter();
				if (bluetoothAdapter != null) {
					UUID[] uuidArray = { BleConstants.BLE_SERVICE_UUID };
					bluetoothAdapter.startLeScan(uuidArray, leScanCallback);
				}
			}

		} else {
			bluetoothAdapter.stopLeScan(leScanCallback);
		}

	}

	/**
	 * stopLeScan needs this same callback instance that was passed to startLeScan.
	 */
	private BluetoothAdapter.LeScanCallback leScanCallback = new OutEnclosureLeScanCallback(this);

	/**
	 * Sets useBle first so onDestroy knows to unregister bleReceiver and unbind. The receiver is
	 * registered before binding, so it is in place before the service connection callback can run.
	 */
	final void startBleService() {
		useBle = true;
		registerReceiver(bleReceiver, BleConstants.makeIntentFilter());
		if (bindService(new Intent(this, BluetoothLeService.class),
				bleServiceConnection, Context.BIND_AUTO_CREATE)) {
			Log.w(MainActivity.class.getSimpleName(), "蓝牙初始化成功");
		}
	}

	public void showToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Handed to GeoFenceManager in onCreate to receive its fence events.
	 */
	Handler fenceHandler = new OutEnclosureHandler(this);

	LocationListener gpsListener = new OutEnclosureGpsListener(this);

	private ServiceConnection bleServiceConnection = new OutEnclosureServiceConnection(this);

	private BroadcastReceiver bleReceiver = new OutEnclosureBroadcastReceiver(this);
	private boolean useBle = false;
	private Dialog loadingDialog;
	/**
	 * Gets message 1 one second after a 0602 reply and message 2 one second after a 0202 reply.
	 */
	Handler bleHandler = new OutEnclosureBleHandler(this);

	// 解密锁返回的数据，并按指令头分别处理
	final void handleBleResponse(String data) {
		// Only the first 16 bytes (32 hex characters) are decrypted, so data must hold at least
		// that many; any later bytes are ignored.
		byte[] value = HexUtil.hexToBytes(data);
		byte[] temp = new byte[16];
		System.arraycopy(value, 0, temp, 0, 16);
		byte[] decode = BluetoothLeService.decrypt(temp, aesKey);
		// Upper-casing lets the prefix checks below compare against fixed upper-case hex such as
		// "050F".
		String decodeTemp = HexUtil.bytesToHex(decode).toUpperCase();
		Log.e(logTag, "value:" + decodeTemp);
		if (decodeTemp.startsWith("0602")) {
			// Besides the text prefix, this branch checks the byte array itself: length 16 and
			// first two bytes 6 and 2.
			if (decode != null && decode.length == 16 && decode[0] == 6
					&& decode[1] == 2) {

				// Decrypted bytes 3 to 6 become the lock serial, in the same order.
				lockSerial[0] = decode[3];
				lockSerial[1] = decode[4];
				lockSerial[2] = decode[5];
				lockSerial[3] = decode[6];

				lockState = decode[7];
				
				lockFlag = decode[10];
				bleHandler.sendEmptyMessageDelayed(1, 1000);
			}
		} else if (decodeTemp.startsWith("0202")) {	
			if (!decodeTemp.startsWith("020201FF")) {
				// Hex characters 6 to 8 are decrypted byte 3, e.g. "0202" + "01" + "5A"... gives
				// batteryStatus "5A". That code is later sent by reportBleUnlock.
				batteryStatus = decodeTemp.substring(6, 8);	
			}	
			// Message 2 is posted even when batteryStatus was not updated, so it may carry the value
			// from an earlier reply.
			bleHandler.sendEmptyMessageDelayed(2, 1000);
		}else if (decodeTemp.startsWith("0502")) {
			// An unlock reply ends the BLE wait dialog that toggleBleScan opened.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			// Only the exact prefix 05020101 counts as failure; for example, 05020100... is
			// treated as success and triggers reportBleUnlock.
			if (!decodeTemp.startsWith("05020101")) {
				showToast("开锁成功");
				reportBleUnlock();
			} else {
				showToast("开锁失败");
			}
		}else if (decodeTemp.startsWith("050F")) {
			if (decodeTemp.startsWith("050F0101")) {
				
			}else{
				
			}
		}else if (decodeTemp.startsWith("050D")) {
			if (decodeTemp.startsWith("050D0101")) {
			
			}else {
		
			}
		}else if (decodeTemp.startsWith("0508")) {
			if(decodeTemp.startsWith("05080101")){
				
			}else {
			
			}
		}else if (decodeTemp.startsWith("0505")) {
			if(decodeTemp.startsWith("05050101")){
				
			}else {
			
			}
		}else if (decodeTemp.startsWith("CB0503")) {
			
		}
	}

	/**
	 * Sends the trip fields read in onCreate, and the reply goes to startCallback. Without
	 * network, a runnable posted to the UI thread handles the outcome instead.
	 */
	private synchronized void submitTripInfo() {
		String userId = UserSession.getInstance().userId;
		String token = UserSession.getInstance().token;
		if (NetworkUtils.isNetworkAvailable(this)) {
			ApiFacade.submitTripInfo(userId, token, startTime,
					timeLong, price, bikeNumber, startCallback);
		} else {
			OutEnclosureActivity.this.runOnUiThread(new NetworkUnavailableRunnableA(
					OutEnclosureActivity.this));
		}
	}

	JsonHttpResponseHandler startCallback = new OutEnclosureDetailHandler(this);

	/**
	 * Sends the unlock request with the order number, then replaces any open progress dialog; the
	 * reply goes to unlockCallback.
	 */
	final void sendUnlockRequest() {
		String userId = UserSession.getInstance().userId;
		String token = UserSession.getInstance().token;
		if (NetworkUtils.isNetworkAvailable(this)) {
			Log.d(logTag, userId + ";" + token + ";" + bikeNumber + ";"
					+ orderSn);
			ApiFacade.requestUnlock(userId, token, bikeNumber, orderSn,
					unlockCallback);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			progressDialog = DialogUtils.showLoadingDialog(this, "开锁中，请稍候。。。",
					1, true);
		} else {
			OutEnclosureActivity.this
					.runOnUiThread(new NetworkUnavailableRunnableB(OutEnclosureActivity.this));
		}
	}

	JsonHttpResponseHandler unlockCallback = new OutEnclosureInfoHandler(this);

	/**
	 * Reached only after a scanned code matches bikeNumber. Unlike sendUnlockRequest, it sends no
	 * order number, although the log line includes orderSn.
	 */
	private void sendQrUnlock() {
		String userId = UserSession.getInstance().userId;
		String token = UserSession.getInstance().token;
		if (NetworkUtils.isNetworkAvailable(this)) {
			Log.d(logTag, userId + ";" + token + ";" + bikeNumber + ";"
					+ orderSn);
			ApiFacade.scanUnlock(userId, token, bikeNumber,
					qrUnlockCallback);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			progressDialog = DialogUtils.showLoadingDialog(this, "开锁中，请稍候。。。",
					1, true);
		} else {
			runOnUiThread(new NetworkUnavailableRunnableC(OutEnclosureActivity.this));
		}
	}

	JsonHttpResponseHandler qrUnlockCallback = new OutEnclosureFactoryHandler(this); 

	/**
	 * Reports factory and device id with the order without showing a dialog; the reply goes to
	 * returnCallback.
	 */
	final synchronized void sendBikeInfo() {
		String userId = UserSession.getInstance().userId;
		String token = UserSession.getInstance().token;
		if (NetworkUtils.isNetworkAvailable(this)) {
			Log.d(logTag, userId + ";" + token + ";" + bikeNumber + ";"
					+ orderSn);
			ApiFacade.submitBikeInfo(userId, token, factory,
					deviceId, orderSn, returnCallback);
		} else {
			OutEnclosureActivity.this
					.runOnUiThread(new NetworkUnavailableRunnableD(OutEnclosureActivity.this));
		}
	}

	JsonHttpResponseHandler returnCallback = new OutEnclosureOrderHandler(this);

	/**
	 * Ends the order with a fixed "1" argument and shows the progress dialog. Without network it
	 * only shows a toast rather than posting a runnable.
	 */
	private void endTrip() {
		final String userId = UserSession.getInstance().userId;
		final String token = UserSession.getInstance().token;
		if (NetworkUtils.isNetworkAvailable(this)) {
			ApiFacade.endTrip(userId, token, orderSn, "1",
					bikeNumber, endCallback);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			progressDialog = DialogUtils.showLoadingDialog(this, "结束行程中", 1,true);
		} else {
			showToast(getResources().getString(R.string.network_not_available));
		}
	}

	JsonHttpResponseHandler endCallback = new OutEnclosureOrderSnHandler(this);

	JsonHttpResponseHandler bookCallback = new EndTripHandler(this);
	/**
	 * bluetoothMac is forwarded to RidingActivity, and the lock coordinates below are sent by
	 * reportBleUnlock.
	 */
	String bluetoothMac, deviceKeyText, deviceSecretText;
	/**
	 * While unset, these hold 0.0, which String.valueOf turns into "0.0" in the report.
	 */
	double lockLongitude, lockLatitude;

	/**
	 * Runs after a successful 0502 reply. It shows the dialog first, then sends the battery code
	 * kept from the last 0202 reply and the lock coordinates; the reply goes to payUnlockCallback.
	 */
	private void reportBleUnlock() {
		final String userId = UserSession.getInstance().userId;
		final String token = UserSession.getInstance().token;
		if (NetworkUtils.isNetworkAvailable(this)) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			progressDialog = DialogUtils.showLoadingDialog(this, "努力开锁中，请稍候。。。", 1, true);
			ApiFacade.reportBleUnlock(userId, token, bikeNumber, orderSn,batteryStatus , String.valueOf(lockLatitude), String.valueOf(lockLongitude), payUnlockCallback);
		} else {
			showToast(getResources().getString(R.string.network_not_available));
		}
	}

	/**
	 * Opened from the end-trip button; the confirm and cancel actions are handled by separate
	 * listener classes built with this activity.
	 */
	private void showTowFeeDialog() {
		new AlertDialogBuilder(OutEnclosureActivity.this).build().setTitle("涉及您的权益请注意")
				.setMessage(
						"该操作仅用于车辆骑出红线区域后不方便骑回还车的用户，" +
						"托运费:50元" +
						"(该笔费用将用于专人找回车辆，此费用不包含本次行程费用)，如果已确认车辆停放到红线区域内请致电客服。").
						setPositiveButton("支付托运费", new OutEnclosureQueryClickListener(this))
						.setNegativeButton(getResources().getString(R.string.cancel).toString(),
								new OutEnclosureEmptyClickListener(this)).show();

	}

	JsonHttpResponseHandler payUnlockCallback = new OrderDetailHandler(this);
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// The map dot moves only for a fix with error code 0 while the layer is active; the
		// coordinates below are copied from every callback, including failed fixes.
		if (locationChangedListener != null && amapLocation != null) {
			if (amapLocation != null && amapLocation.getErrorCode() == 0) {
				locationChangedListener.onLocationChanged(amapLocation);
			} else {
				String errText = "定位失败,"+ amapLocation.getErrorCode()+ ": "+ amapLocation.getErrorInfo();
				Log.e("AmapErr", errText);
			}
		}
		latitude = amapLocation.getLatitude();
		longitude = amapLocation.getLongitude();
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		locationChangedListener = listener;
		if (locationClient == null) {
			locationClient = new AMapLocationClient(this);
			locationOption = new AMapLocationClientOption();
			// 设置定位监听
			locationClient.setLocationListener(this);
			// 设置为高精度定位模式
			locationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
			// 设置定位参数
			locationClient.setLocationOption(locationOption);
			locationClient.startLocation();
		}
	}

	@Override
	public void deactivate() {
		// Stops and destroys the client and clears the field, so a later activate builds a fresh
		// one; onDestroy also calls this.
		locationChangedListener = null;
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		locationClient = null;
	}

	@Override
	protected void initTitleBar() {
		// The title bar views are inherited fields. The left button and edit icon are hidden, but
		// listeners are still attached to the left and right views.
		titleBar = findViewById(R.id.title_bar);
		if (titleBar != null) {
			titleBar.setVisibility(View.VISIBLE);
			leftButton = (ImageButton) findViewById(R.id.ib_left);
			midText = (TextView) findViewById(R.id.tv_mid_text);
			rightText = (TextView) findViewById(R.id.tv_right);
			midEdit = (ImageView) findViewById(R.id.iv_mid_edit);
			leftButton.setVisibility(View.GONE);
			midEdit.setVisibility(View.GONE);
			midText.setText("骑行详情");
			leftButton.setOnClickListener(this);
			rightText.setOnClickListener(this);
		}
	}

	/**
	 * Left and right title actions do nothing here; the ib_left id is handled in onClick instead.
	 */
	@Override
	protected void onLeftClick() {
		
	}
	
	@Override
	protected void onRightClick() {

	}
	public void goToMain() {
		Intent intent = new Intent(OutEnclosureActivity.this, MainActivity.class);
		startActivity(intent);
		// Finishing after startActivity removes this screen from the back stack.
		finish();
		overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
	}

	public void goToCustomerService() {
		Intent intent = new Intent(OutEnclosureActivity.this,CustomerServiceActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
	/**
	 * Sends the tow order for this bike and order, with the reply going to lockCallback; without
	 * network only a toast is shown.
	 */
	final void submitTowOrder() {
		String userId = UserSession.getInstance().userId;
		String token = UserSession.getInstance().token;
		if (NetworkUtils.isNetworkAvailable(this)) {
			ApiFacade.submitTowOrder(userId, token, bikeNumber,
					orderSn, lockCallback);
		} else {
			showToast(getResources().getString(R.string.network_not_available));
		}
	}

	JsonHttpResponseHandler lockCallback = new PaymentConfirmHandler(this);
	
	/**
	 * Hands the order to the payment screen together with isOutEnclosure, then finishes this
	 * screen.
	 */
	final void goToOrderPayment() {
		Intent paymentIntent = new Intent(OutEnclosureActivity.this, OrderPaymentActivity.class);
		paymentIntent.putExtra("order_sn", orderSn);
		paymentIntent.putExtra("isOutEnclosure", isOutEnclosure);
		startActivity(paymentIntent);
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
	private void openScanner() {
		Intent openCameraIntent = new Intent(OutEnclosureActivity.this,CaptureActivity.class);
		// Request code 1 routes the scan result to the first branch of onActivityResult.
		startActivityForResult(openCameraIntent, 1);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	/**
	 * Copies trip, fence and lock state into the Intent so RidingActivity can continue with flag
	 * "second". isUseBle is added only when true, so otherwise the extra is absent.
	 */
	final void goToRiding() {
		Intent ridingIntent = new Intent(OutEnclosureActivity.this, RidingActivity.class);
		ridingIntent.putExtra("flag", "second");
		ridingIntent.putExtra("order_sn", orderSn);
		ridingIntent.putExtra("number", bikeNumber);
		ridingIntent.putExtra("device", deviceId);
		ridingIntent.putExtra("start_time", startTime);
		ridingIntent.putExtra("price", price);
		ridingIntent.putExtra("time_long", timeLong);
		ridingIntent.putExtra("factory", factory);
		ridingIntent.putParcelableArrayListExtra("enclosureList", enclosureList);
		ridingIntent.putExtra("key", aesKey);
		ridingIntent.putExtra("password", lockPassword);
		ridingIntent.putExtra("bluetooth_mac", bluetoothMac);
		if (useBle) {
			ridingIntent.putExtra("isUseBle", useBle);
		}
		startActivity(ridingIntent);
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) { // 扫描二维码
			if (requestCode == 1) {
				Bundle bundle = intent.getExtras();
				// 获取返回的扫描结果
				scanResult = bundle.getString("result");
				Log.i(logTag, scanResult);
				if (!Util.isEmpty(scanResult)) {
					if (scanResult.contains("bike.example")) {
						// The bike number is the text after the first '=', for example
						// "...?n=A123" gives "A123", and it must equal bikeNumber before the QR
						// unlock is sent.
						int l = scanResult.indexOf("=");
						String now_factory = scanResult.substring(
								l + 1, scanResult.length());
						Log.d(logTag, bikeNumber);
						if (bikeNumber.equals(now_factory)) {
							sendQrUnlock();
						} else {
							showToast("不是之前车辆");
						}
					} else {
						showToast("无效二维码");
					}
				} else {
					showToast("扫码失败请重试");
				}
			} else if (requestCode == 2) {
				System.out.println("蓝牙已打开");
				// Request code 2 with RESULT_OK starts the BLE scan.
				toggleBleScan(true);
			}
		} else {
			// Every non-OK result reaches here; the message prints for request code 2 or for a
			// cancel.
			if (requestCode == 2
					|| resultCode == RESULT_CANCELED) {
				System.out.println("取消打开");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_left:
			finish();
			overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
			break;
		case R.id.bt_aoe_open:
			if (unlockStatus.equals("2")) {
				openScanner();
			} else if (unlockStatus.equals("1")) {
				endTrip();
			}
			break;
		case R.id.ib_aoe_phone:
			goToCustomerService();
			break;
		case R.id.bt_aoe_spendend:
			showTowFeeDialog();
			break;
		}
		// Runs after the local cases, so BaseActivity also gets every click.
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_out_enclosure);
		initTitleBar();
		bindViews();
		mapView = (MapView) findViewById(R.id.route_map);
		// The MapView must get onCreate before initMapOnce calls getMap.
		mapView.onCreate(savedInstanceState);
		initMapOnce();
		Intent intent = getIntent();
		OutEnclosureActivity.this.flag = intent.getStringExtra("flag");
		orderSn = intent.getStringExtra("order_sn");
		OutEnclosureActivity.this.bikeNumber = intent.getStringExtra("number");
		OutEnclosureActivity.this.deviceId = intent.getStringExtra("device");
		OutEnclosureActivity.this.startTime = intent.getStringExtra("start_time");
		OutEnclosureActivity.this.price = intent.getStringExtra("price");
		OutEnclosureActivity.this.timeLong = intent.getStringExtra("time_long");
		OutEnclosureActivity.this.factory = intent.getStringExtra("factory");
		enclosureList = intent.getParcelableArrayListExtra("enclosureList");
		// The "enclosureList" extra must be present; with an empty list no geofence is drawn and
		// fenceHandler gets no fence events.
		if (enclosureList.size() > 0) {
			// aMap must already exist at this point, which is why initMapOnce runs earlier in
			// onCreate.
			geoFenceManager =new GeoFenceManager(getApplicationContext(),aMap,fenceHandler,enclosureList);
		}
		// Runs last because it sends the start time, duration, price and bike number read above.
		submitTripInfo();
	}

	private void bindViews() {
		bikeNumberView = (TextView) findViewById(R.id.tv_ar_number);
		priceView = (TextView) findViewById(R.id.tv_aoe_price);
		createTimeView = (TextView) findViewById(R.id.tv_ar_createtime);
		rideTimer = (Chronometer) findViewById(R.id.cn_ar_lengthoftime);
		openButton = (TextView) findViewById(R.id.bt_aoe_open);
		endTripButton = (TextView) findViewById(R.id.bt_aoe_spendend);
		// This activity listens to the open, end-trip and phone buttons, and onClick dispatches by
		// view id.
		openButton.setOnClickListener(this);
		endTripButton.setOnClickListener(this);
		attentionLayout = (LinearLayout) findViewById(R.id.ll_aoe_attention);
		attentionView = (TextView) findViewById(R.id.tv_aoe_attention);
		phoneButton = (ImageButton) findViewById(R.id.ib_aoe_phone);
		phoneButton.setOnClickListener(this);

	}

	private void initMapOnce() {
		// The null check keeps setupMap from running twice on the same map.
		if (aMap == null) {
			aMap = mapView.getMap();
			setupMap(aMap);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// Stops the location client through the same path that AMap uses.
		deactivate();
		isActive = false;
		if (progressDialog != null)
			progressDialog.dismiss();
		if (locationManager != null) {
			locationManager.removeUpdates(gpsListener);
		}
		if (geoFenceManager != null) {
			geoFenceManager.destroy();
		}
		// The receiver and binding exist only if startBleService ran, which useBle records.
		if (useBle) {
			unregisterReceiver(bleReceiver);
			unbindService(bleServiceConnection);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MapView needs each lifecycle call forwarded to it, here and in onPause.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for the back key without calling super, so the activity's default back
		// handling never runs; other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void addChargerMarker(LatLng latlng) {
		// The marker is draggable and its info window opens at once; chargerMarker keeps only the
		// latest marker added.
		MarkerOptions markerOption = new MarkerOptions().position(latlng)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_charger_load_landmark)).draggable(true);
		chargerMarker = aMap.addMarker(markerOption);
		chargerMarker.showInfoWindow();
	}


}
