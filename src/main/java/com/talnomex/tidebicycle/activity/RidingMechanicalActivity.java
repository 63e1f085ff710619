/*
 * Shows a mechanical-bike ride in progress. onCreate reads the ride details from the launching
 * Intent, sets up the AMap view, places a ride marker, builds geofences when enclosures are
 * supplied, starts the chronometer on a first launch and starts a poll thread. Position comes from
 * two sources. The AMap client, started when the map calls activate, moves the marker through
 * onLocationChanged. The platform LocationManager, set up in startLocationUpdates, fills latitude
 * and longitude, which endRiding sends. Ending goes from a confirmation dialog to endRiding's
 * endTrend request, and goToPayment forwards orderSn to the payment screen.
 */
package com.talnomex.tidebicycle.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.talnomex.tidebicycle.base.BaseActivity;
import com.talnomex.tidebicycle.base.Enclosure;
import com.talnomex.tidebicycle.geofence.GeoFenceManager;
import com.talnomex.tidebicycle.service.PollingService;
import com.talnomex.tidebicycle.session.UserSession;
import com.talnomex.tidebicycle.util.CoordinateUtil;
import com.talnomex.tidebicycle.util.DialogUtils;
import com.talnomex.tidebicycle.util.NetworkUtils;
import com.talnomex.tidebicycle.view.AlertDialogBuilder;

import java.util.List;

/**
 * 机械车骑行界面
 */
public class RidingMechanicalActivity extends BaseActivity implements AMapLocationListener, LocationSource {
	final String tag = RidingMechanicalActivity.class.getSimpleName();

	/**
	 * Ride start from the start_time extra, passed to userLock. On a "second" launch it is parsed
	 * as a long count of epoch seconds.
	 */
	String startTime;
	TextView numberView;
	TextView priceView;
	TextView createTimeView;
	Chronometer timer;
	private TextView endButton;
	private String device;
	/**
	 * Must be present in the Intent, because onCreate calls flag.equals on it. Without the extra
	 * it would be null.
	 */
	String flag ="";
	String number;
	String price;
	/**
	 * Platform LocationManager fix, sent by endRiding. Both coordinates stay 0.0 until
	 * startLocationUpdates finds a last known location.
	 */
	double longitude;
	double latitude;
	private String factory;
	private String timeLong;

	private AMap aMap;
	private MapView mapView;
	/**
	 * Built in onCreate while currentLongitude and currentLatitude still hold their default 0.0,
	 * so both read "0.0" and the first marker comes from CoordinateUtil.convert(0.0, 0.0).
	 */
	private String longitudeString;
	private String latitudeString;

	/**
	 * Updated only by onLocationChanged from AMap fixes.
	 */
	private double currentLongitude;
	private double currentLatitude;
	/**
	 * The one ride marker. onLocationChanged removes it before adding the next one, so addMarker
	 * must have run once, as onCreate does, before any AMap fix arrives.
	 */
	private Marker marker;
	/**
	 * Stored by activate and cleared by deactivate. onLocationChanged forwards fixes only while it
	 * is non-null.
	 */
	private OnLocationChangedListener locationChangedListener;
	private AMapLocationClient locationClient;
	private AMapLocationClientOption locationOption;

	GeoFenceManager geoFenceManager;
	Dialog progressDialog = null;
	private LocationManager locationManager;
	private String provider;

	/** 设定订单sn的信息，服务的时候使用 **/
	private String orderSn = "";
	boolean active = true;

	/** 网络请求CallBack */
	JsonHttpResponseHandler startCallback = new MechanicalPriceResponseHandler(this);
	JsonHttpResponseHandler endCallback = new MechanicalInfoResponseHandler(this);
	JsonHttpResponseHandler pollCallback = new MechanicalEndResponseHandler(this);

	/** 处理地理围栏 */
	Handler handler = new MechanicalHandler(RidingMechanicalActivity.this);

	/**
	 * Gives the my-location layer a custom icon and a fully transparent accuracy circle (alpha 0
	 * stroke and fill). It registers this activity as the LocationSource, so enabling my-location
	 * makes the map call activate, and zooms to level 15. Everything after the UI settings goes
	 * through the aMap field, so aMap must already be assigned, as initMapIfNeeded does.
	 */
	private void initMap(AMap map) {
		UiSettings settings = map.getUiSettings();
		settings.setCompassEnabled(true);
		settings.setScaleControlsEnabled(true);
		settings.setMyLocationButtonEnabled(true);
		MyLocationStyle myLocationStyle;
		myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(
				BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
		myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
		myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
		myLocationStyle.strokeWidth(1.0f);
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setLocationSource(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.setMyLocationEnabled(true);
		aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
	}

	/**
	 * Synchronized on the activity, so concurrent callers enter one at a time. runOnUiThread lets
	 * a background caller still show the network error on the UI thread.
	 */
	final synchronized void pollRideInfo() {
		String userId = UserSession.getInstance().userId;
		String token = UserSession.getInstance().token;
		if (NetworkUtils.isNetworkAvailable(RidingMechanicalActivity.this)) {
			ApiFacade.userLock(userId, token, startTime, device, price, timeLong, factory,
					startCallback);

		} else {
			runOnUiThread(new MechanicalNetworkErrorTask(this));
		}
	}

	/**
	 * Sends the LocationManager coordinates, the bike number and orderSn to endTrend, then shows a
	 * loading dialog. With no network it only shows a toast and sends nothing.
	 */
	final void endRiding(){
		String userId = UserSession.getInstance().userId;
		String token = UserSession.getInstance().token;
		if (NetworkUtils.isNetworkAvailable(RidingMechanicalActivity.this)) {
			ApiFacade.endTrend(userId, token, String.valueOf(latitude), String.valueOf(longitude), number, orderSn, endCallback);
			// Dismissing any earlier dialog first keeps a single loading dialog on screen if this
			// runs twice.
			if (progressDialog != null)
				progressDialog.dismiss();
			progressDialog = DialogUtils.showLoadingDialog(RidingMechanicalActivity.this, "结束行程中", 1, true);
		} else {
			showToast(getResources().getString(R.string.network_not_available));
		}

	}

	private void initViews() {
		numberView = (TextView)findViewById(R.id.tv_ar_number);
		priceView = (TextView)findViewById(R.id.tv_ar_price);
		createTimeView = (TextView)findViewById(R.id.tv_ar_createtime);
		timer = (Chronometer)findViewById(R.id.cn_ar_lengthoftime);
		endButton = (TextView)findViewById(R.id.bt_ar_end);
		endButton.setOnClickListener(this);
	}

	/**
	 * The null check makes this idempotent: the map is styled and bound to this location source
	 * only once.
	 */
	private void initMapIfNeeded() {
		if(aMap == null) {
			aMap = mapView.getMap();
			initMap(aMap);
		}
	}

	/**
	 * Prefers GPS over network among the enabled providers. With neither enabled it shows a toast,
	 * registers nothing and leaves latitude and longitude unchanged. Otherwise it seeds them from
	 * the last known fix and requests updates to locationListener every 2000 ms or 2 m.
	 */
	final void startLocationUpdates(){
		// 获取LocationManager服务
		locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		// 获取可用的位置提供器
		List<String> providers = locationManager.getProviders(true);
		if (providers.contains(LocationManager.GPS_PROVIDER)) {
			// 如果是GPS
			provider = LocationManager.GPS_PROVIDER;
		} else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
			// 如果是Network
			provider = LocationManager.NETWORK_PROVIDER;
		} else {
			Toast.makeText(RidingMechanicalActivity.this, "请检查网络或GPS是否打开", Toast.LENGTH_LONG).show();
			return;
		}
		Location location = locationManager.getLastKnownLocation(provider);
		if (location != null) {
			String locationText = "纬度为：" + location.getLatitude() + ",经度为：" + location.getLongitude();
			longitude = location.getLongitude();
			latitude = location.getLatitude();
		}
		locationManager.requestLocationUpdates(provider, 2000, 2F,locationListener);
	}

	private void showEndConfirm(){
		new AlertDialogBuilder(RidingMechanicalActivity.this).build()
				.setTitle("为了您的权益请注意")
				.setMessage("您的操作会进入征信系统，请确认您已上锁并已打乱开锁密码。")
				.setPositiveButton("确定", new MechanicalRefreshClickListener(this))
				.setNegativeButton(getResources().getString(R.string.cancel).toString(), new MechanicalEmptyClickListener(this))
				.show();
	}

	/**
	 * Calling finish() after startActivity takes this screen off the back stack, so leaving
	 * payment does not return to the ride.
	 */
	final void goToPayment(){
		Intent intent = new Intent(RidingMechanicalActivity.this,
				OrderPaymentActivity.class);
		intent.putExtra("order_sn", orderSn);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);
	}

	/**
	 * 定时器
	 **/
	public void startTimer(long base) {
		timer.setBase(base);// 计时器清零
		// Despite its name, hour is whole minutes between base and now. With base equal to now it
		// is 0 and the format becomes "00:%s". With base three minutes back it is "03:%s". The
		// prefix is fixed when the timer starts.
		int hour = (int) ((SystemClock.elapsedRealtime() - timer.getBase()) / 1000 / 60);
		timer.setFormat("0" + String.valueOf(hour) + ":%s");
		timer.start();
	}


	@Override
	protected void init(Bundle savedInstanceState) {

	}

	/**
	 * 骑行时在地图上添加marker
	 */
	public void addMarker(LatLng latLng) {
		// Overwrites the marker field with the new marker. Callers that replace a marker remove
		// the old one first.
		MarkerOptions markerOption = new MarkerOptions().position(latLng)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_charger_load_landmark))
				.draggable(true);
		marker = aMap.addMarker(markerOption);
		marker.showInfoWindow();
	}

	@Override
	public void activate(OnLocationChangedListener onLocationChangedListener) {
		locationChangedListener = onLocationChangedListener;
		if (locationClient == null) {
			locationClient = new AMapLocationClient(this);
			locationOption = new AMapLocationClientOption();
			locationClient.setLocationListener(this);
			locationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
			locationClient.setLocationOption(locationOption);
			locationClient.startLocation();
		}
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}



	@Override
	public void deactivate() {
		// Nulling the client lets a later activate build a fresh one. A second call, as from
		// onDestroy, only resets the fields.
		locationChangedListener = null;
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		locationClient = null;
	}

	@Override
	protected void initTitleBar() {
		// Unlike the other title bars, this one hides the left button.
		titleBar = findViewById(R.id.title_bar);
		if (titleBar != null) {
			titleBar.setVisibility(View.VISIBLE);
			leftButton = (ImageButton)findViewById(R.id.ib_left);
			midText = (TextView)findViewById(R.id.tv_mid_text);
			rightText = (TextView)findViewById(R.id.tv_right);
			midEdit = (ImageView)findViewById(R.id.iv_mid_edit);
			leftButton.setVisibility(View.GONE);
			midEdit.setVisibility(View.GONE);
			midText.setText("骑行详情");
			leftButton.setOnClickListener(this);
			rightText.setOnClickListener(this);
		}
	}

	@Override
	protected void onLeftClick() {

	}

	@Override
	protected void onRightClick() {

	}

	public void goToMain(){
		Intent intent = new Intent(RidingMechanicalActivity.this,
				MainActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.push_left_in,
				R.anim.push_right_out);
	}
	@Override
	public void onClick(View v) {
		// bt_ar_end opens the confirmation rather than ending at once. Every click then still
		// reaches BaseActivity.onClick.
		switch(v.getId()){
			case R.id.ib_left:
				finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_right_out);
				break;
			case R.id.bt_ar_end:
				showEndConfirm();
				break;
		}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_riding_mechanical);
		initTitleBar();
		initViews();
		mapView = (MapView)findViewById(R.id.route_map);
		// mapView.onCreate must run before initMapIfNeeded calls getMap, and this order keeps
		// that.
		mapView.onCreate(savedInstanceState);
		initMapIfNeeded();

		Intent intent = getIntent();
		flag = intent.getStringExtra("flag");
		orderSn = intent.getStringExtra("order_sn");
		number = intent.getStringExtra("number");
		startTime = intent.getStringExtra("start_time");
		price = intent.getStringExtra("price");
		device = intent.getStringExtra("device");
		timeLong = intent.getStringExtra("time_long");
		factory = intent.getStringExtra("factory");
		longitudeString = String.valueOf(currentLongitude);
		latitudeString = String.valueOf(currentLatitude);

		// Geofences are built only for a non-empty list. Otherwise geoFenceManager stays null and
		// onDestroy skips it.
		List<Enclosure> enclosureList = intent.getParcelableArrayListExtra("enclosureList");
		if(enclosureList != null && enclosureList.size() > 0){
			geoFenceManager = new GeoFenceManager(getApplicationContext(), aMap, handler, enclosureList);
		}

		if(latitudeString != null && longitudeString != null){
			// Index 0 of convert's result is used as latitude and index 1 as longitude.
			double[] ds = CoordinateUtil.convert(Double.parseDouble(latitudeString), Double.parseDouble(longitudeString));
			addMarker(new LatLng(ds[0], ds[1]));
		}
		long nowTime = SystemClock.elapsedRealtime();
		if(flag.equals("first")){
			startTimer(nowTime);
		}else if(flag.equals("second")){
			// start_time is read as epoch seconds. For example, a start of 1,000,000 with
			// currentTimeMillis 1,000,090,000 gives useTime 1,000,090 − 1,000,000 = 90.
			long t = Long.valueOf(startTime);
			long currentTime = System.currentTimeMillis();
			long useTime = currentTime/1000-t;
		}
		numberView.setText(number);

		PollingService service = new PollingService();
		service.setListener(new MechanicalTextListener(this));
		MechanicalPollThread thread = new MechanicalPollThread(this);
		thread.start();
	}

	@Override
	protected void onDestroy() {
		// Stops both location sources and dismisses the dialog, so neither keeps calling back into
		// the destroyed activity.
		super.onDestroy();
		mapView.onDestroy();
		deactivate();
		active = false;
		if (progressDialog != null)
			progressDialog.dismiss();
		if (locationManager != null)
			locationManager.removeUpdates(locationListener);
		if (geoFenceManager != null)
			geoFenceManager.destroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * 禁掉返回键
	 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super keeps the default Back handling, which finishes
		// the activity, from running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * This field initializer runs at construction, so the listener exists before
	 * startLocationUpdates registers it and before onDestroy removes it.
	 */
	LocationListener locationListener = new MechanicalLocationListener(this);

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (locationChangedListener != null && amapLocation != null) {
			if (amapLocation != null
					&& amapLocation.getErrorCode() == 0) {
				locationChangedListener.onLocationChanged(amapLocation);
				aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
				marker.remove();
				currentLatitude = amapLocation.getLatitude();
				currentLongitude = amapLocation.getLongitude();
				addMarker(new LatLng(currentLatitude,currentLongitude));
			} else {
				String errText = "定位失败," + amapLocation.getErrorCode()+ ": " + amapLocation.getErrorInfo();
				Log.e("AmapErr",errText);
			}
		}
	}
}
