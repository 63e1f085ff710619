/*
 * Runs the screen shown while a bike trip is in progress. onCreate reads the trip details from the
 * launching intent, shows the bike number and an elapsed-time chronometer, and places a marker on
 * the map. It tracks position two ways: the map SDK client feeds latitude/longitude, and the
 * platform LocationManager feeds lastLatitude/lastLongitude. When the intent enables BLE, the
 * activity binds BluetoothLeService, and decrypted lock replies pass through
 * handleBluetoothResponse, which may write a reply command or call endTrip to close the order on
 * the server. Helper objects built with this activity call back into its package-visible fields
 * and methods, and onDestroy removes the receivers, bindings, fences and location listeners set up
 * in onCreate.
 */
package com.talnomex.tidebicycle.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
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
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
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
import com.talnomex.tidebicycle.session.UserSession;
import com.talnomex.tidebicycle.service.BluetoothLeService;
import com.talnomex.tidebicycle.service.PollingService;
import com.talnomex.tidebicycle.util.CoordinateUtil;
import com.talnomex.tidebicycle.util.DialogUtils;
import com.talnomex.tidebicycle.util.HexUtil;
import com.talnomex.tidebicycle.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 骑行过程
 */
public class RidingActivity extends BaseActivity implements AMapLocationListener, LocationSource {

	final String tag = RidingActivity.class.getSimpleName();
	String launchFlag = ""; // 从哪个界面进入
	Dialog loadingDialog = null;
	private String orderSn = "";
	/**
	 * Starts true and is set false only in onDestroy.
	 */
	boolean active = true;

	String bikeNumber; // 单车标识
	private String deviceId; // 车锁标识
	String startTime; // 单车开锁时间
	String price; // 骑行单价
	private String timeLong;
	String factory; // 设备厂商

	String lockId = "";
	/**
	 * Zero until a reply with prefix 0602 fills it from decrypted bytes 3 to 6; a later 0202 reply
	 * copies it into bytes 4 to 7 of the outgoing command.
	 */
	byte[] deviceAddress = new byte[4];
	/**
	 * Set, together with ackState, from bytes 7 and 10 of the same 0602 reply.
	 */
	private byte lockState;
	private byte ackState;
	boolean connecting = false;

	/**
	 * Whatever the intent supplies is overwritten in onCreate: startX receives latitude and startY
	 * receives longitude.
	 */
	private String startX; // 起点横坐标
	private String startY; // 起点纵坐标
	private String enclosureWay;
	private String enclosureDetail;
	private String statusCode;
	/**
	 * Raw list from the intent; it is handed to GeoFenceManager and forwarded unchanged to
	 * OutEnclosureActivity.
	 */
	private ArrayList enclosureList;

	private BluetoothAdapter bluetoothAdapter;
	private LocationManager locationManager;
	private AMap aMap;
	private LocationSource.OnLocationChangedListener locationChangedListener;
	private AMapLocationClient locationClient;
	private AMapLocationClientOption locationOption;
	private MapView mapView;
	private Marker chargerMarker;

	/**
	 * latitude/longitude are updated only by the map SDK callback, while
	 * lastLatitude/lastLongitude come from LocationManager and are the values endTrip reports.
	 */
	private double latitude;
	private double longitude;
	double lastLongitude;
	double lastLatitude;
	private String locationProvider;
	GeoFenceManager geoFenceManager;

	TextView numberView;
	TextView priceView;
	TextView createTimeView;
	Chronometer timer;
	private TextView endTripView;
	LinearLayout attentionLayout;
	TextView attentionView;
	private ImageButton phoneButton;

	/**
	 * Decrypts incoming replies and encrypts outgoing commands; it is read from the intent only
	 * when both a bluetooth MAC and isUseBle are present.
	 */
	byte[] key;
	byte[] password;
	private boolean hasBluetooth = false;
	/**
	 * Set when the receiver is registered, so onDestroy unregisters and unbinds only what was
	 * actually registered.
	 */
	private boolean bluetoothBound = false;
	private String bluetoothFlag = "";
	String bluetoothMac;

	/**
	 * Each handler keeps a reference to this activity so its callbacks can reach the fields and
	 * navigation methods below.
	 */
	Handler fenceHandler = new AdapterMessageHandler(RidingActivity.this);
	JsonHttpResponseHandler uploadCallback = new RidingPriceResponseHandler(RidingActivity.this);
	JsonHttpResponseHandler queryCallback = new RidingStartResponseHandler(RidingActivity.this);
	JsonHttpResponseHandler sendCallback = new RidingEndResponseHandler(RidingActivity.this);
	JsonHttpResponseHandler endCallback = new RidingLockResponseHandler(RidingActivity.this);

	// 配置地图属性
	private void configureMap(AMap map) {
		// Enables compass, scale and my-location controls; argb alpha 0 makes the accuracy
		// circle's stroke and fill invisible, leaving only the custom icon.
		UiSettings settings = map.getUiSettings();
		settings.setCompassEnabled(true);
		settings.setScaleControlsEnabled(true);
		settings.setMyLocationButtonEnabled(true);
		// 自定义系统定位蓝点
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));// 设置小蓝点的图标
		myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
		myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
		// Uses the aMap field instead of the map argument; initMap assigns the field before
		// calling, so both refer to the same map.
		aMap.setMyLocationStyle(myLocationStyle);

		// Registering this as the LocationSource makes the map call activate and deactivate, which
		// start and stop the SDK location client.
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.setMyLocationEnabled(true); // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false

		aMap.moveCamera(CameraUpdateFactory.zoomTo(15));// 设置地图默认的缩放比例
	}

	// BLE设备扫描回调
	private BluetoothAdapter.LeScanCallback scanCallback = new BleScanCallback(RidingActivity.this);

	// 广播接收器
	private BroadcastReceiver bluetoothReceiver = new RidingBroadcastReceiver(RidingActivity.this);

	// 与服务连接的桥梁
	private ServiceConnection serviceConnection = new BikeServiceConnection(RidingActivity.this);

	// UI线程的handler
	Handler uiHandler = new RidingHandler(RidingActivity.this);

	// 定位回调
	LocationListener locationCallback = new LocationListenerImpl(RidingActivity.this);

	// 配置蓝牙扫描
	void setBluetoothScan(boolean pIsEnable) {
		// When true, scanning starts only if the application's BluetoothLeService and its adapter
		// both exist, and results are filtered to BLE_SERVICE_UUID. The false branch stops the
		// scan on the adapter stored by an earlier true call.
		if (pIsEnable) {
			BluetoothLeService service = TideBicycleApplication.getInstance().getBluetoothLeService();
			if (service != null) {
				bluetoothAdapter = service.getBluetoothAdapter();
				if (bluetoothAdapter != null) {
					bluetoothAdapter.startLeScan(new UUID[] { BleConstants.BLE_SERVICE_UUID }, scanCallback);
				}
			}
		} else {
			bluetoothAdapter.stopLeScan(scanCallback);
		}
	}

	// 请求骑行状态
	private void queryOrderStatus(String number) {
		String userId = UserSession.getInstance().userId;
		String token = UserSession.getInstance().token;
		// With no network, only a toast is shown and no dialog opens. Otherwise any old dialog is
		// replaced before the request starts.
		if (NetworkUtils.isNetworkAvailable(RidingActivity.this)) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			loadingDialog = DialogUtils.showLoadingDialog(RidingActivity.this, "", 1, true);
			// An empty number dismisses the new dialog without sending a request; a null number
			// still sends the request, passing null.
			if (number != null) {
				if (!number.equals("")) {
					ApiFacade.getUserModels(userId, token, number, queryCallback);
				} else {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
				}
			} else {
				ApiFacade.getUserModels(userId, token, number, queryCallback);
			}
		} else {
			showToast(getResources().getString(R.string.network_not_available));
		}
	}

	// 处理蓝牙响应
	final void handleBluetoothResponse(String pResponse) {
		// The decoded reply must hold at least 16 bytes, or arraycopy throws; only the first 16
		// are decrypted.
		byte[] result = HexUtil.hexToBytes(pResponse);
		byte[] data = new byte[16];
		System.arraycopy(result, 0, data, 0, 16);
		byte[] value = BluetoothLeService.decrypt(data, key);
		// Dispatch below works on the uppercase hex of the decrypted block, so the first four
		// characters are bytes 0 and 1; each prefix is distinct, so at most one branch runs.
		String code = HexUtil.bytesToHex(value).toUpperCase();
		Log.e(tag, "value:" + code);
		if (code.startsWith("0602")) {
			// Reply handling confirms the decrypted block is 16 bytes long before reading bytes 3
			// to 10.
			if (value != null && value.length == 16 && value[0] == 6) {
				if (value[1] == 2) {
					deviceAddress[0] = value[3];
					deviceAddress[1] = value[4];
					deviceAddress[2] = value[5];
					deviceAddress[3] = value[6];
					lockState = value[7];
					ackState = value[10];
					// Message 1 is delivered to uiHandler after 1000 ms, once the address and
					// states are stored.
					uiHandler.sendEmptyMessageDelayed(1, 1000);
				}
			}
		} else if (code.startsWith("0202")) {
			String code2 = "";
			// statusCode becomes the hex of byte 3, e.g. 02020A... gives "0A"; the 020201FF reply
			// leaves it as the empty string.
			if (code.startsWith("020201FF")) {
			} else {
				code2 = code.substring(6, 8);
			}
			statusCode = code2;
			// The 16-byte command has header bytes 5, 14, 1, 1, then the four stored address
			// bytes, and zeros for the rest; writeCommand receives it together with the same key
			// used for decryption.
			byte[] dataServerUnLock = new byte[16];
			dataServerUnLock[0] = 5;
			dataServerUnLock[1] = 14;
			dataServerUnLock[2] = 1;
			dataServerUnLock[3] = 1;
			dataServerUnLock[4] = deviceAddress[0];
			dataServerUnLock[5] = deviceAddress[1];
			dataServerUnLock[6] = deviceAddress[2];
			dataServerUnLock[7] = deviceAddress[3];
			TideBicycleApplication.getInstance().getBluetoothLeService().writeCommand(dataServerUnLock, key);
		} else if (code.startsWith("0502")) {
			if (code.startsWith("")) {
				showToast("");
			} else {
				showToast("");
			}
		} else if (code.startsWith("050F")) {
			// Only 050F replies whose bytes 2 and 3 are 01 01 end the trip.
			if (code.startsWith("050F0101")) {
				endTrip();
			}
		} else if (code.startsWith("050D")) {
			if (code.startsWith("")) {
			}
		} else if (code.startsWith("0508")) {
			// For 0508 the rule is reversed: every reply except 05080101 ends the trip.
			if (code.startsWith("05080101")) {
			} else {
				endTrip();
			}
		} else if (code.startsWith("0505")) {
			if (code.startsWith("")) {
			}
		} else {
			if (code.startsWith("")) {
			}
		}
	}

	// 上报锁状态
	final synchronized void uploadLockState() {
		String userId = UserSession.getInstance().userId;
		String token = UserSession.getInstance().token;
		if (NetworkUtils.isNetworkAvailable(RidingActivity.this)) {
			Log.d(tag, "electronicgetIsLocked" + lockId);
			// The result is handled by uploadCallback.
			ApiFacade.userLockElectronic(userId, token, startTime, deviceId, price, timeLong, factory, this.lockId,
					uploadCallback);
			Log.d(tag, startTime + ";" + deviceId + ";" + price + ";" + timeLong + ";" + factory + ";" + lockId);
		} else {
			runOnUiThread(new RidingNetworkErrorTask(this));
		}
	}

	// 结束行程
	private void endTrip() {
		String userId = UserSession.getInstance().userId;
		String token = UserSession.getInstance().token;
		// statusCode is the value from the most recent 0202 reply, or null if none arrived. The
		// coordinates are the LocationManager values, sent as decimal strings; with no fix yet
		// they are 0.0.
		if (NetworkUtils.isNetworkAvailable(RidingActivity.this)) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			loadingDialog = DialogUtils.showLoadingDialog(RidingActivity.this, "结束行程中，请稍候。。。", 1, true);
			// The server response goes to endCallback, which can dismiss this dialog.
			ApiFacade.orderBluetoothClose(userId, token, bikeNumber, statusCode, String.valueOf(lastLatitude),
					String.valueOf(lastLongitude), orderSn, lockId, endCallback);
		} else {
			showToast(getResources().getString(R.string.network_not_available));
		}
	}

	private void initViews() {
		numberView = (TextView) findViewById(R.id.tv_ar_number);
		priceView = (TextView) findViewById(R.id.tv_ar_price);
		createTimeView = (TextView) findViewById(R.id.tv_ar_createtime);
		timer = (Chronometer) findViewById(R.id.cn_ar_lengthoftime);
		endTripView = (TextView) findViewById(R.id.tv_ar_cantend);
		// Both clickable views route through onClick below.
		endTripView.setOnClickListener(this);
		attentionLayout = (LinearLayout) findViewById(R.id.ll_ar_attention);
		attentionView = (TextView) findViewById(R.id.tv_ar_attention);
		phoneButton = (ImageButton) findViewById(R.id.ib_ar_phone);
		phoneButton.setOnClickListener(this);
	}

	// 定位当前最新位置
	final void startLocation() {
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Only enabled providers are listed; GPS is preferred over network.
		List<String> list = locationManager.getProviders(true);
		if (list.contains(LocationManager.GPS_PROVIDER)) {
			locationProvider = LocationManager.GPS_PROVIDER;
		} else if (list.contains(LocationManager.NETWORK_PROVIDER)) {
			locationProvider = LocationManager.NETWORK_PROVIDER;
		} else {
			// With neither provider enabled, an error task runs on the UI thread and no listener
			// is registered.
			runOnUiThread(new RidingGpsErrorTask(this));
			return;
		}
		// The last known fix seeds lastLatitude/lastLongitude immediately, so endTrip has
		// coordinates before the first update arrives.
		Location location = locationManager.getLastKnownLocation(locationProvider);
		if (location != null) {
			String str = "" + location.getLatitude() + "" + location.getLongitude();
			lastLongitude = location.getLongitude();
			lastLatitude = location.getLatitude();
		}
		// RidingPollThread calls this too, so updates are delivered on the main looper.
		locationManager.requestLocationUpdates(locationProvider, 2 * 1000, 2, locationCallback, Looper.getMainLooper());
	}

	private void initMap() {
		// The null check keeps configureMap from running more than once.
		if (aMap == null) {
			aMap = mapView.getMap();
			configureMap(aMap);
		}
	}

	// 绑定蓝牙服务
	final void bindBluetoothService() {
		// The receiver is registered before binding, and bluetoothBound is set whatever
		// bindService returns, so onDestroy always undoes both.
		registerReceiver(bluetoothReceiver, BleConstants.makeIntentFilter());
		bluetoothBound = true;
		// BIND_AUTO_CREATE creates the service if it is not already running; the return value only
		// controls the log line.
		boolean connect = bindService(new Intent(this, BluetoothLeService.class), serviceConnection,
				BIND_AUTO_CREATE);
		if (connect)
			Log.w(MainActivity.class.getSimpleName(), "蓝牙初始化成功");
	}

	// 转向订单支付界面
	final void toOrderPayment() {
		Intent orderPay = new Intent(this, OrderPaymentActivity.class);
		orderPay.putExtra("order_sn", orderSn);
		startActivity(orderPay);
		// finish after startActivity removes this screen from the back stack; the same pattern is
		// used by the other navigation methods that finish.
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	// 转向暂不结束行程界面
	private void toCantEndTrip() {
		Intent cant = new Intent(this, IntellectRepairActivity.class);
		cant.putExtra("order_sn", orderSn);
		startActivity(cant);
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	// 转向外围栏界面
	final void toOutEnclosure() {
		Intent enclosure = new Intent(this, OutEnclosureActivity.class);
		// Passes flag "second", the value onCreate's second launch branch checks for, along with
		// every trip field this screen received.
		enclosure.putExtra("flag", "second");
		enclosure.putExtra("order_sn", orderSn);
		enclosure.putExtra("number", bikeNumber);
		enclosure.putExtra("device", deviceId);
		enclosure.putExtra("start_time", startTime);
		enclosure.putExtra("price", price);
		enclosure.putExtra("time_long", timeLong);
		enclosure.putExtra("factory", factory);
		enclosure.putParcelableArrayListExtra("enclosureList", enclosureList);
		startActivity(enclosure);
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	public void startTimer(long startTimer) {
		timer.setBase(startTimer);
		// The value is the whole number of minutes between the base and now; called from onCreate
		// with base equal to now it is 0, so the format is "00:%s". It is fixed when the timer
		// starts and is not updated as time passes.
		int hour = (int) ((SystemClock.elapsedRealtime() - timer.getBase()) / 1000 / 60);
		timer.setFormat("0" + String.valueOf(hour) + ":%s");
		timer.start();
	}

	@Override
	protected void init(Bundle pSavedInstanceState) {
		// no action
	}

	// 显示充电桩标记
	public void addChargerMarker(LatLng pCoordinate) {
		// The marker is stored in chargerMarker so onLocationChanged can remove it before adding
		// the next one.
		final MarkerOptions markerOptions = new MarkerOptions().position(pCoordinate)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_charger_load_landmark)).draggable(true);
		chargerMarker = aMap.addMarker(markerOptions);
		chargerMarker.showInfoWindow();// 默认显示infowindow
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// The listener is replaced on every call, but the client is created and started only once
		// until deactivate clears it.
		locationChangedListener = listener;
		if (locationClient == null) {
			locationClient = new AMapLocationClient(this);
			locationOption = new AMapLocationClientOption();
			// 设置定位监听
			locationClient.setLocationListener(this);
			// 设置为高精度定位模式
			locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// 设置定位参数
			locationClient.setLocationOption(locationOption);
			// 开始定位
			locationClient.startLocation();
		}
	}

	public void showToast(String pToast) {
		Toast.makeText(this, pToast, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// The client is stopped and destroyed, then set to null so a later activate builds a new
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
		titleBar = findViewById(R.id.title_bar);
		if (titleBar != null) {
			titleBar.setVisibility(View.VISIBLE);
			leftButton = (ImageButton) findViewById(R.id.ib_left);
			midText = (TextView) findViewById(R.id.tv_mid_text);
			rightText = (TextView) findViewById(R.id.tv_right);
			midEdit = (ImageView) findViewById(R.id.iv_mid_edit);
			// The left button and edit icon are hidden and the title cleared, but both buttons
			// still route clicks to onClick.
			leftButton.setVisibility(View.GONE);
			midEdit.setVisibility(View.GONE);
			midText.setText("");
			leftButton.setOnClickListener(this);
			rightText.setOnClickListener(this);
		}
	}

	@Override
	protected void onLeftClick() {
		// none
	}

	@Override
	protected void onRightClick() {
		// none
	}

	// 跳转至主界面
	public void toMainActivity() {
		Intent main = new Intent(this, MainActivity.class);
		startActivity(main);
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	// 跳转至客服界面
	public void toCustomerService() {
		Intent main = new Intent(this, CustomerServiceActivity.class);
		startActivity(main);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 2 with RESULT_OK has an effect: it starts the BLE scan. Every other
		// result only prints.
		if (resultCode == RESULT_OK) {
			if (requestCode == 2) {
				System.out.println("");
				// 配置扫描
				setBluetoothScan(true);
			}
		} else if (requestCode == 2 || resultCode == RESULT_CANCELED) {
			System.out.println("");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_left:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		case R.id.ib_ar_phone:
			toCustomerService();
			break;
		case R.id.tv_ar_cantend:
			toCantEndTrip();
			break;
		default:
			break;
		}
		// super.onClick still runs after the local cases, so the base class sees every click.
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		setContentView(R.layout.activity_riding);
		initTitleBar();
		initViews();
		mapView = (MapView) findViewById(R.id.route_map);
		// The MapView must receive onCreate before initMap calls getMap.
		mapView.onCreate(pSavedInstanceState);// 此方法必须重写
		initMap();
		Intent intent = getIntent();
		launchFlag = intent.getStringExtra("flag");
		orderSn = intent.getStringExtra("order_sn");
		bikeNumber = intent.getStringExtra("number");
		deviceId = intent.getStringExtra("device");
		startTime = intent.getStringExtra("start_time");
		price = intent.getStringExtra("price");
		timeLong = intent.getStringExtra("time_long");
		factory = intent.getStringExtra("factory");
		startX = intent.getStringExtra("start_x");
		startY = intent.getStringExtra("start_y");
		enclosureWay = intent.getStringExtra("enclosure_way");
		enclosureDetail = intent.getStringExtra("enclosure_detail");
		bluetoothMac = intent.getStringExtra("bluetooth_mac");
		bluetoothFlag = intent.getStringExtra("bluetooth");
		hasBluetooth = intent.getBooleanExtra("isUseBle", false);
		// BLE is used only when the intent has both a MAC and isUseBle set to true; otherwise key
		// stays null.
		if (bluetoothMac != null) {
			if (hasBluetooth) {
				// 绑定蓝牙服务
				bindBluetoothService();
				key = intent.getByteArrayExtra("key");
				password = intent.getByteArrayExtra("password");
			}
		}
		if (bluetoothFlag != null) {
			// The order-status query is sent only when the bluetooth extra is exactly "1".
			if (bluetoothFlag.equals("1")) {// 使用蓝牙请求骑行
				queryOrderStatus(bikeNumber);
			}
		}
		startLocation();
		// At this point the coordinates hold whatever the map callback has stored, 0.0 if it has
		// not run yet. String.valueOf never returns null, so the marker checks below pass.
		startY = String.valueOf(longitude);
		startX = String.valueOf(latitude);
		enclosureList = intent.getParcelableArrayListExtra("enclosureList");
		// Geofences are created only for a non-empty list; geoFenceManager stays null otherwise,
		// and onDestroy checks for that.
		if (enclosureList.size() > 0) {
			geoFenceManager = new GeoFenceManager(getApplicationContext(), aMap, fenceHandler, enclosureList);
		}
		if (startX != null) {
			if (startY != null) {
				// The converted pair is used as [0] latitude, [1] longitude; this first marker
				// exists so onLocationChanged has one to remove.
				double[] coordinate = CoordinateUtil.convert(Double.parseDouble(startX), Double.parseDouble(startY));
				addChargerMarker(new LatLng(coordinate[0], coordinate[1]));
			}
		}
		long startTimer = SystemClock.elapsedRealtime();
		// "first" starts the chronometer from the current elapsed time.
		if (launchFlag.equals("first")) {
			// 开始计时
			startTimer(startTimer);
		} else if (launchFlag.equals("second")) {
			// start_time must parse as a long, or Long.valueOf throws NumberFormatException.
			long startMillis = Long.valueOf(startTime);
			long systemTime = System.currentTimeMillis();
			long timeMillis = systemTime / 1000 - startMillis;
		}
		numberView.setText(bikeNumber);

		PollingService polling = new PollingService();
		polling.setListener(new RidingTextListener(this));
		// The poll thread receives this activity and is started without a stored reference, so
		// nothing here stops it.
		RidingPollThread ridingPollThread = new RidingPollThread(RidingActivity.this);
		ridingPollThread.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		deactivate();
		// The active flag is cleared after map and location client teardown but before the
		// remaining listeners are removed.
		active = false;
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		if (locationManager != null) {
			// Removes the LocationManager listener registered by startLocation; locationManager is
			// null if startLocation never ran.
			locationManager.removeUpdates(locationCallback);
		}
		if (geoFenceManager != null) {
			geoFenceManager.destroy();
		}
		if (bluetoothBound) {
			unregisterReceiver(bluetoothReceiver);
			unbindService(serviceConnection);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView must be told about each lifecycle change; onResume and onPause forward them
		// here.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning false without calling super skips the default back-key tracking, so back
			// does not close the trip screen.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (locationChangedListener != null && amapLocation != null) {
			// Error code 0 means a valid fix: the map's location dot is updated, the previous
			// marker is replaced by one at the new point, and latitude/longitude are stored.
			if (amapLocation != null && amapLocation.getErrorCode() == 0) {
				locationChangedListener.onLocationChanged(amapLocation);// 显示系统小蓝点
				chargerMarker.remove();
				latitude = amapLocation.getLatitude();
				longitude = amapLocation.getLongitude();
				addChargerMarker(new LatLng(latitude, longitude));
			} else {
				// Failed fixes are only logged, with their code and message; the marker and
				// coordinates keep their previous values.
				String errText = "" + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
				Log.e("AmapErr", errText);
			}
		}
	}

	@Override
	protected void onStop() {
		// No extra work; location and BLE teardown happen in onDestroy.
		super.onStop();
	}
}
