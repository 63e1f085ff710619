/*
 * Runs the home screen of a bicycle-rental app: a map of nearby bicycles, a scan-to-unlock flow, a
 * side drawer menu and hand-off to external map apps for navigation. onCreate builds the views and
 * the map, starts system location updates and sends a first code check. Each time the camera
 * stops, the bicycles near the new centre are requested and the old markers are cleared. Scanning
 * is gated on login, deposit, authentication and balance, and a scanned number goes to the server
 * for checking. Network responses, Bluetooth events and map callbacks are handled by helper
 * objects built with this activity, and the go-to methods pass the order fields they share on to
 * the riding, payment and enclosure screens as Intent extras.
 */
package com.talnomex.tidebicycle.activity;

import android.app.Dialog;
import android.app.SearchManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.R;
import com.talnomex.tidebicycle.trip.DrawerItem;
import com.talnomex.tidebicycle.trip.DrawerMenuAdapter;
import com.talnomex.tidebicycle.trip.NavigationAdapter;
import com.talnomex.tidebicycle.api.ApiFacade;
import com.talnomex.tidebicycle.app.TideBicycleApplication;
import com.talnomex.tidebicycle.base.BaseActivity;
import com.talnomex.tidebicycle.bean.BicycleDetail;
import com.talnomex.tidebicycle.constant.BleConstants;
import com.talnomex.tidebicycle.session.UserSession;
import com.talnomex.tidebicycle.service.BluetoothLeService;
import com.talnomex.tidebicycle.util.CoordinateUtil;
import com.talnomex.tidebicycle.util.DialogUtils;
import com.talnomex.tidebicycle.util.HexUtil;
import com.talnomex.tidebicycle.util.MapNavUtil;
import com.talnomex.tidebicycle.util.NetworkUtils;
import com.talnomex.tidebicycle.view.AlertDialogBuilder;
import com.tencent.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;

public class MainActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AMapLocationListener, AMap.OnCameraChangeListener, AMap.OnMapClickListener,
		AMap.OnMarkerClickListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener {

	/**
	 * Static, so the values survive a new instance of this activity. lockKey decrypts every
	 * Bluetooth frame in handleBleResponse; both arrays are passed to RidingActivity as the "key"
	 * and "password" extras.
	 */
	static byte[] lockPassword;
	static byte[] lockKey;
	public static final String TAG = MainActivity.class.getSimpleName();
	/**
	 * Passed to MapNavUtil.buildBaiduUri; mapAppName below goes into the Amap and web navigation
	 * URIs.
	 */
	private static String mapAppPackage = "thirdapp.navi.beiing.openlocalmapdemo";
	private static String mapAppName = "OPenLocalMapDemo";

	private DrawerLayout drawerLayout;
	private ListView leftDrawerList;
	private DrawerMenuAdapter drawerAdapter;
	private List drawerItems;
	private MapView mapView;
	/**
	 * Created lazily in showMap and left empty by the code here.
	 */
	private ArrayList pointList;
	/**
	 * Null until showMap first runs; setupMap is applied once, when it is first fetched.
	 */
	AMap aMap;
	private LocationSource.OnLocationChangedListener locationChangedListener;
	private AMapLocationClient locationClient;
	private AMapLocationClientOption locationOption;
	private Bundle savedState;
	private ImageButton scanButton;
	Dialog loadingDialog;
	String totalTime;
	private MainActivity mainActivity;
	/**
	 * Set true only after an external map app has been started; set false when the app is missing
	 * or the launch throws.
	 */
	private boolean navigationStarted;
	String bluetoothMac;
	String bicycleLatitude;
	String bicycleLongitude;
	/**
	 * batteryLevel and statusByte come from a decrypted frame starting 0602; lockState comes from
	 * a 0202 frame and is sent to the server by sendUnlockCommand.
	 */
	private byte batteryLevel;
	private byte statusByte;
	private String lockState;
	String bluetoothName;
	private MarkerOptions markerOptions;
	private TideBicycleApplication application;
	String startTime;
	/**
	 * Centre of the camera after the last move, written by onCameraChangeFinish.
	 */
	double cameraLat;
	double cameraLng;
	String price;
	String timeLong;
	/**
	 * Written only by an Amap fix whose error code is 0; both stay 0.0 before the first such fix.
	 */
	private double gpsLat;
	private double gpsLng;
	private LocationManager locationManager;
	private String provider;
	/**
	 * Seeded from the provider's last known location in startLocationUpdates; stay 0.0 if there is
	 * none. They are sent with the Bluetooth unlock report and passed to MechanicalLockActivity.
	 */
	double lastLng;
	double lastLat;
	String factory;
	private MyLocationStyle myLocationStyle;
	private String startX;
	private String startY;
	double pointX;
	double pointY;
	String lockKeyHex;
	String lockPasswordHex;
	/**
	 * The most recently added bicycle marker; onGeocodeSearched moves it to a found address.
	 */
	private Marker selectedMarker;
	com.talnomex.tidebicycle.geofence.GeoFenceManager geoFenceManager;
	private LinearLayout explainLayout;
	private TextView explainText;
	private TextView confirmButton;
	private TextView cancelButton;
	private GeocodeSearch geocodeSearch;
	double[] lastLocation;
	private ArrayList navMenuItems;
	com.g.dialog.CustomDialog dialog;
	private ListView navList;
	private TextView addressText;
	private BluetoothAdapter bluetoothAdapter;
	private Dialog bleDialog;
	private String geoText;

	/**
	 * Request codes that onActivityResult uses to tell a scan result (1) from a Bluetooth-enable
	 * result (2).
	 */
	private final int scanRequestCode = 1;
	String scanResult = "";
	private boolean created = false;
	private String cachedOrderSn = "";
	String orderSn = "";
	String bicycleNumber = null;
	String device = "";
	String deviceCode;
	/**
	 * Read once, when the instance is built, and shown on the wallet row of the drawer.
	 */
	String balance = UserSession.getInstance().money;// 我的余额
	/**
	 * Six icons, used by index 0 to 5 for the six menu rows that buildDrawerItems adds after the
	 * user row.
	 */
	private int[] drawerIcons = { R.drawable.ic_left_trip,
			R.drawable.ic_left_money, R.drawable.ic_left_us,
			R.drawable.ic_left_business, R.drawable.ic_left_agent,
			R.drawable.ico_leftbar_userguide };
	private final int bluetoothRequestCode = 2;
	boolean unlockTimedOut = false;
	/**
	 * Holds only the markers of the latest bicycle query; every camera stop removes them all and
	 * clears the list.
	 */
	ArrayList markerList = new ArrayList();
	double[] location = null;
	String startLabel = "起点";
	String endLabel = "终点";
	String cityName = "北京";
	ArrayList enclosureList = new ArrayList();
	int busyRetryCount = 0;
	/**
	 * Four bytes copied from bytes 3 to 6 of a decrypted 0602 frame.
	 */
	byte[] lockCode = new byte[4];
	boolean bleNotify = false;
	private boolean useBle = false;
	/**
	 * In onClick, a true value sends the confirm button to unlockByFence instead of unlockBicycle.
	 */
	boolean fenceRequired = false;
	String fenceStatus = "1";
	String fenceFlag = "0";
	/**
	 * When no fence is required, "2" shows an in-use toast and "0" starts an unlock; any other
	 * value makes the confirm button do nothing.
	 */
	String bicycleStatus = "0";
	/**
	 * Each handler and listener below receives this activity when it is constructed, so it exists
	 * as long as this instance does.
	 */
	JsonHttpResponseHandler orderCallback = new RideStatusHandler(this);
	JsonHttpResponseHandler locationCallback = new SilentResponseHandler(this);
	JsonHttpResponseHandler profileCallback = new StartRideResponseHandler(this);
	JsonHttpResponseHandler bicycleListCallback = new BicycleListResponseHandler(this);
	JsonHttpResponseHandler scanCallback = new OrderQueryHandler(this);
	JsonHttpResponseHandler unlockCallback = new UnlockResponseHandler(this);
	JsonHttpResponseHandler unlockLocationCallback = new BluetoothUnlockQueryHandler(this);
	JsonHttpResponseHandler fenceCallback = new BookedCheckHandler(this);
	private ServiceConnection serviceConnection = new BluetoothServiceConnection(this);
	private BroadcastReceiver mGattUpdateReceiver = new BluetoothEventReceiver(this);
	Handler bleHandler = new BleCommandHandler(this);
	Handler fenceHandler = new UiMessageHandler(this);
	JsonHttpResponseHandler balanceCallback = new BalanceResponseHandler(this);
	private BluetoothAdapter.LeScanCallback bleScanCallback = new DeviceScanCallback(this);
	/**
	 * Counts camera stops; the stop seen when the count is 1 (the second one) sends no bicycle
	 * query.
	 */
	int cameraMoveCount = 0;
	LocationListener locationListener = new GpsLocationListener(this);

	/**
	 * 跳转到围栏外页面
	 */
	final void goToOutEnclosure() {
		// Forwards the current order fields and the enclosure list. finish() runs after
		// startActivity, so Back does not return to the map; the transition is set last, once the
		// new screen has been requested.
		Intent intent = new Intent(this, OutEnclosureActivity.class);
		intent.putExtra("flag", "second");
		intent.putExtra("order_sn", orderSn);
		intent.putExtra("number", bicycleNumber);
		intent.putExtra("device", device);
		intent.putExtra("start_time", startTime);
		intent.putExtra("price", price);
		intent.putExtra("time_long", timeLong);
		intent.putExtra("factory", factory);
		intent.putParcelableArrayListExtra("enclosureList", enclosureList);
		startActivity(intent);
		this.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	/**
	 * 切换到骑行机械锁页面
	 */
	final void goToRidingMechanical() {
		// Carries the same extras as goToOutEnclosure but opens the mechanical-lock riding screen.
		Intent intent = new Intent(this, RidingMechanicalActivity.class);
		intent.putExtra("flag", "second");
		intent.putExtra("order_sn", orderSn);
		intent.putExtra("number", bicycleNumber);
		intent.putExtra("device", device);
		intent.putExtra("start_time", startTime);
		intent.putExtra("price", price);
		intent.putExtra("time_long", timeLong);
		intent.putExtra("factory", factory);
		intent.putParcelableArrayListExtra("enclosureList", enclosureList);
		startActivity(intent);
		this.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	/**
	 * 跳转到手动输入密码开锁界面
	 */
	final void goToMechanicalLock() {
		// Passes the system-provider coordinates as strings; with no fix yet they are "0.0".
		Intent intent = new Intent(this, MechanicalLockActivity.class);
		intent.putExtra("number", bicycleNumber);
		intent.putExtra("latitudeGps", String.valueOf(lastLat));
		intent.putExtra("longitudeGps", String.valueOf(lastLng));
		startActivity(intent);
		this.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	/**
	 * Unlike the other go-to methods it does not finish this activity, so Back returns to the map.
	 */
	final void goToOrderPayment() {
		Intent intent = new Intent(this, OrderPaymentActivity.class);
		intent.putExtra("order_sn", orderSn);
		intent.putExtra("fence", fenceFlag);
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	/**
	 * Rebuilt on every showNavigationDialog call. The order of the four strings sets the row
	 * positions that the dialog's item click listener receives.
	 */
	private void initNavMenuItems() {
		navMenuItems = new ArrayList();
		navMenuItems
				.add(mainActivity.getResources().getString(R.string.menu_gaode));
		navMenuItems
				.add(mainActivity.getResources().getString(R.string.menu_baidu));
		navMenuItems
				.add(mainActivity.getResources().getString(R.string.menu_webpage));
		navMenuItems
				.add(mainActivity.getResources().getString(R.string.menu_cancel));
	}

	/**
	 * Prefers GPS over network when both providers are enabled. If neither is enabled it shows a
	 * toast and returns without registering a listener, so lastLat and lastLng keep their values.
	 */
	private void startLocationUpdates() {
		// 1.获取位置管理器
		locationManager = (LocationManager)
		this.getSystemService(Context.LOCATION_SERVICE);
		// 2.获取位置提供器，GPS或是NetWork
		List providers = locationManager.getProviders(true);
		if (providers.contains(LocationManager.GPS_PROVIDER)) {
			// 如果是GPS
			provider = LocationManager.GPS_PROVIDER;
		} else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
			// 如果是Network
			provider = LocationManager.NETWORK_PROVIDER;
		} else {
			Toast.makeText(this, "请检查网络或GPS是否打开", Toast.LENGTH_LONG).show();
			return;
		}

		// The cached fix fills lastLat and lastLng at once, so an unlock sent before the first
		// update still has coordinates.
		Location location = locationManager.getLastKnownLocation(provider);
		if (location != null) {
			// 不为空,显示地理位置经纬度
			String tvlc = "纬度为：" + location.getLatitude() + ",经度为："
					+ location.getLongitude();
			lastLng = location.getLongitude();
			lastLat = location.getLatitude();
		}
		// 监视地理位置变化
		locationManager.requestLocationUpdates(provider, 2000, 2, locationListener);
	}

	private void goToRecharge() {
		startActivity(new Intent(this, ReChargeActivity.class));
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	private void goToAuthentication() {
		startActivity(new Intent(this, AuthenticationActivity.class));
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	/**
	 * The image, itemname and money keys make up the row data of a menu DrawerItem (type 1).
	 */
	private HashMap buildMenuItem(int image, String itemName, String money) {
		HashMap items = new HashMap();
		items.put("image", image);
		items.put("itemname", itemName);
		items.put("itemname", itemName);
		items.put("money", money);
		return items;
	}

	/**
	 * Row data for the header DrawerItem (type 0); both calls in buildDrawerItems pass a null
	 * head.
	 */
	private HashMap buildUserItem(String nickname, String phone, String head) {
		HashMap items = new HashMap();
		items.put("nickname", nickname);
		items.put("phone", phone);
		items.put("head", head);
		return items;
	}

	/**
	 * 打开高德地图应用
	 */
	final void openAmapNavigation(double latitudeGps2, double longitudeGps2,
			String description, double latitudeMap2, double longitudeMap2,
			String currentLocation) {
		// Both points are treated as Baidu coordinates and converted to Amap's system before the
		// URI is built. If the app is missing, a toast suggests the web map instead.
		if (MapNavUtil.isAmapInstalled()) {
			try {
				CoordinateConverter converter = new CoordinateConverter(
						mainActivity);
				// One converter serves both points: coord sets the input and convert returns the
				// result, so d1 must be read before the second coord call.
				converter.from(CoordinateConverter.CoordType.BAIDU);
				DPoint d1 = null;
				DPoint d2 = null;
				try {
					converter.coord(new DPoint(latitudeGps2, longitudeGps2));
					d1 = converter.convert();
					converter.coord(new DPoint(latitudeMap2, longitudeMap2));
					d2 = converter.convert();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A failed conversion returns quietly and leaves navigationStarted as it was.
				if (d1 == null || d2 == null)
					return;
				String uri = MapNavUtil.buildAmapUri(mapAppName, String.valueOf(
						d1.getLatitude()).toString(), String.valueOf(
						d1.getLongitude()).toString(), description,
						String.valueOf(d2.getLatitude()).toString(),
						String.valueOf(d2.getLongitude()).toString(),
						currentLocation);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Binds the intent to the Amap app package, so no other app can handle it.
				intent.setPackage("com.autonavi.minimap");
				intent.setData(Uri.parse(uri));
				mainActivity.startActivity(intent);
				navigationStarted = true;
			} catch (Exception e) {
				navigationStarted = false;
				e.printStackTrace();
			}
		} else {
			navigationStarted = false;
			Toast
					.makeText(
							mainActivity,
							"您未安装高德地图，如果您未安装地图应用推荐您使用网页地图。",
							Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 打开百度地图应用
	 */
	final void openBaiduNavigation(double latitudeGps2, double longitudeGps2,
			String description, double latitudeMap2, double longitudeMap2,
			String currentLocation, String mode) {
		// Unlike openAmapNavigation, the coordinates are passed unconverted. Intent.parseUri turns
		// the built URI string into an Intent; a parse or launch failure sets navigationStarted to
		// false.
		if (MapNavUtil.isBaiduInstalled()) {
			try {
				Intent intent = Intent.parseUri(MapNavUtil.buildBaiduUri(
						String.valueOf(latitudeGps2).toString(), String.valueOf(
								longitudeGps2).toString(), description,
						String.valueOf(latitudeMap2).toString(), String.valueOf(
								longitudeMap2).toString(), currentLocation,
						mode, mapAppPackage), 0);

				mainActivity.startActivity(intent); // 启动调用
				navigationStarted = true;
			} catch (Exception e) {
				navigationStarted = false;
				e.printStackTrace();
			}
		} else {
			navigationStarted = false;
			Toast
					.makeText(
							mainActivity,
							"您未安装百度地图，如果您未安装地图应用推荐您使用网页地图。",
							Toast.LENGTH_SHORT).show();
		}
	}

	/** 打开侧滑栏中选中项对应的页面并关闭侧滑栏 */
	private void onDrawerItemSelected(int position) {
		// Positions follow the rows of buildDrawerItems: 0 is the user header (PersonalActivity),
		// and 1 to 6 are trips, wallet, about, business, agent and customer service in that order.
		// Reordering the rows means changing this switch. Any other position only closes the
		// drawer.
		Fragment fragment = new DrawerFragment();
		Bundle args = new Bundle();
		args.putInt("planet_number", position);
		fragment.setArguments(args);
		// Unchecks the tapped row so no drawer entry stays highlighted.
		leftDrawerList.setItemChecked(position, false);
		switch (position) {
		case 0:
			startActivity(new Intent(this, PersonalActivity.class));
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
			break;
		case 1:
			startActivity(new Intent(this, TripActivity.class));
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
			break;

		case 2:
			startActivity(new Intent(this, WalletActivity.class));
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
			break;
		case 3:
			startActivity(new Intent(this, AboutUsActivity.class));
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
			break;
		case 4:
			startActivity(new Intent(this, TideBusinessActivity.class));
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
			break;
		case 5:
			startActivity(new Intent(this, RegionalAgentActivity.class));
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
			break;
		case 6:
			startActivity(new Intent(this, CustomerServiceActivity.class));
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
			break;
		default:
			break;
		}
		drawerLayout.closeDrawer(leftDrawerList);
	}

	/**
	 * 设置地图的默认状态
	 */
	private void setupMap(AMap aMap) {
		// The stroke and fill of the my-location circle are fully transparent, so only the icon
		// shows. setLocationSource(this) together with setMyLocationEnabled(true) makes the map
		// call activate and deactivate. The geocoder is created here, so showMap must run before
		// showNavigationDialog.
		UiSettings uiSettings = aMap.getUiSettings();
		uiSettings.setCompassEnabled(true);
		uiSettings.setScaleControlsEnabled(true);
		uiSettings.setMyLocationButtonEnabled(true);
		myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.location_marker));// 设置小蓝点的图标
		myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
		myLocationStyle.myLocationType(1);
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);
		aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
		aMap.setOnMarkerClickListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnCameraChangeListener(this);
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
	}

	/**
	 * The positive button hands the same BicycleDetail to BicycleClickListener; the negative
	 * button's listener is built with no bicycle.
	 */
	private void showBicycleDetail(BicycleDetail bm) {
		new AlertDialogBuilder(this)
				.build()
				.setTitle("车辆信息")
				.setMessage(
						"车牌号：" + bm.getLicensePlate() + ";\n车辆序列："
								+ bm.getSerialNumber() + ";\n纬度："
								+ bm.getLatitude() + ";\n经度："
								+ bm.getLongitude() + ";")
				.setPositiveButton("去这里", new BicycleClickListener(this, bm))
				.setNegativeButton("取消", new EmptyClickListener(this))
				.show();
	}

	/**
	 * Despite its name, it requests the equipment index for the given point (latitude, then
	 * longitude, as strings), and the reply goes to bicycleListCallback. With no network it only
	 * shows a toast.
	 */
	void queryAddress(Double latitude, Double longitude) {
		String userId = UserSession.getInstance().userId;
		String token = UserSession.getInstance().token;
		if (NetworkUtils.isNetworkAvailable(this)) {
			String longitudeString = String.valueOf(longitude);
			String latitudeString = String.valueOf(latitude);
			ApiFacade.getEquipmentIndex(userId, token, latitudeString,
					longitudeString, bicycleListCallback);
		} else {
			showToast(getResources().getString(R.string.network_not_available));
		}
	}

	/**
	 * A non-empty boxes array shows the inline explanation panel, whose confirm and cancel views
	 * onClick handles. An empty array shows a modal dialog instead.
	 */
	void showUsageExplain(String description, JSONArray boxes) {
		if (boxes.length() > 0) {
			explainLayout.setVisibility(View.VISIBLE);
			explainText.setText("用车说明：" + description);
		} else {
			new AlertDialogBuilder(this)
					.build()
					.setTitle("为了您的权益请注意")
					.setMessage(description)
					.setPositiveButton("立即用车", new PrimaryButtonClickListener(this))
					.setNegativeButton(getResources().getString(R.string.cancel)
							.toString(), new IdleClickListener(this))
					.show();
		}
	}

	/**
	 * 打开网页地图
	 */
	final void openWebNavigation(double latitudeGps2, double longitudeGps2,
			String description, double latitudeMap2, double longitudeMap2,
			String currentLocation, String mode) {
		// Opens the built URL with any app that handles ACTION_VIEW and leaves navigationStarted
		// untouched.
		Uri webUrl = Uri.parse(MapNavUtil.buildWebUri(String.valueOf(latitudeGps2).toString(), String.valueOf(
				longitudeGps2).toString(), description, String.valueOf(
				latitudeMap2).toString(), String.valueOf(longitudeMap2)
				.toString(), currentLocation, mode, mapAppName));
		Intent webIntent = new Intent(Intent.ACTION_VIEW, webUrl);
		mainActivity.startActivity(webIntent);
	}

	/**
	 * Must run before showMap, which reads mapView.
	 */
	private void initMapView(Bundle savedInstanceState) {
		mapView = (MapView) findViewById(R.id.mv_ap_map);
		mapView.onCreate(savedInstanceState);// 必须调用
	}

	/**
	 * 弹出导航方式选择框，并查询车辆位置的地址
	 */
	void showNavigationDialog(BicycleDetail bm) {
		// Starts an asynchronous reverse geocode of the bicycle's position with a 200-metre
		// radius; onRegeocodeSearched writes the answer into the addressText view looked up below.
		// Double.parseDouble throws NumberFormatException if the bicycle's latitude or longitude
		// is not numeric.
		initNavMenuItems();
		dialog = new com.g.dialog.CustomDialog(mainActivity,
				R.style.BottomViewTheme_Defalut,
				R.layout.view_navigation_select);
		dialog.setAnimationStyle(R.style.BottomToTopAnim);
		String lat = bm.getLatitude();
		String lng = bm.getLongitude();
		final LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(lat),
				Double.parseDouble(lng));
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				GeocodeSearch.AMAP);
		geocodeSearch.getFromLocationAsyn(query);
		dialog.show(false);
		addressText = (TextView) dialog.getView().findViewById(R.id.tv_vns_address);
		navList = (ListView) dialog.getView().findViewById(R.id.lv_list);
		NavigationAdapter adapter = new NavigationAdapter(mainActivity,
				navMenuItems);
		navList.setAdapter(adapter);
		navList.setOnItemClickListener(new BicycleItemClickListener(this, bm));
	}

	/**
	 * 扫描蓝牙，并自动连接
	 * 
	 * @param enable
	 *            扫描允许
	 */
	void scanBluetoothLock(final boolean enable) {
		// With true it shows the loading dialog and starts an LE scan filtered to the lock's
		// service UUID, and results go to bleScanCallback. If the service or its adapter is null,
		// no scan starts. With false it stops the scan on the adapter kept from the last start.
		if (enable) {
			bleDialog = DialogUtils.showLoadingDialog(this, "蓝牙连接开锁中。。。",
					1, true);
			BluetoothLeService bluetoothLeService = TideBicycleApplication
					.getInstance().getBluetoothLeService();
			if (bluetoothLeService != null) {
				bluetoothAdapter = bluetoothLeService.getBluetoothAdapter();
				if (bluetoothAdapter != null) {
					bluetoothAdapter.startLeScan(
							new UUID[] { BleConstants.BLE_SERVICE_UUID },
							bleScanCallback);
				}
			}
		} else {
			bluetoothAdapter.stopLeScan(bleScanCallback);
		}
	}

	/**
	 * Dismisses any earlier loading dialog first, so only one is on screen. An empty string shows
	 * a retry toast and sends nothing. A null number, as passed from onCreate, is still sent to
	 * getUserModels, and the reply goes to scanCallback.
	 */
	private void checkBicycleCode(String number) {
		String userId = UserSession.getInstance().userId;
		String token = UserSession.getInstance().token;
		if (NetworkUtils.isNetworkAvailable(this)) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			loadingDialog = DialogUtils.showLoadingDialog(this, "校验中",
					1, true);
			if (number != null) {
				if (number.equals("")) {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
					showToast("扫码失败，请重新扫码");
				} else {
					ApiFacade.getUserModels(userId, token, number, scanCallback);
				}
			} else {
				ApiFacade.getUserModels(userId, token, number, scanCallback);
			}
		} else {
			showToast(getResources().getString(R.string.network_not_available));
		}
	}

	/**
	 * The hex text is turned into bytes, the first 16 are decrypted with lockKey, and the result
	 * is turned back into upper-case hex for matching by prefix. At least 16 bytes are needed, or
	 * arraycopy throws IndexOutOfBoundsException, and lockKey must be set first.
	 */
	final void handleBleResponse(String bleData) {

		String decodedString;

		byte[] data = HexUtil.hexToBytes(bleData);
		byte[] message = new byte[16];
		System.arraycopy(data, 0, message, 0, 16);
		byte[] realData = BluetoothLeService.decrypt(message, lockKey);
		decodedString = HexUtil.bytesToHex(realData).toUpperCase();
		Log.e(TAG, "value:" + decodedString);

		// The byte checks repeat the prefix test on the decrypted array before any field is read.
		if (decodedString.startsWith("0602")) {
			if (realData == null || realData.length != 16
					|| realData[0] != 0x06 || realData[1] != 0x02) {
			} else {
				// Bytes 3 to 6 go to lockCode, byte 7 to batteryLevel and byte 10 to statusByte; a
				// second later message 1 is posted to bleHandler.
				lockCode[0] = realData[3];
				lockCode[1] = realData[4];
				lockCode[2] = realData[5];
				lockCode[3] = realData[6];
				batteryLevel = realData[7];
				statusByte = realData[10];
				bleHandler.sendEmptyMessageDelayed(1, 1000);
			}
		} else if (decodedString.startsWith("0202")) {
			// For a frame such as 02020300..., lockState becomes "00", hex characters 6 and 7
			// (byte 3). A frame starting 020201FF leaves lockState unchanged, and message 2 is
			// posted in either case.
			if (!decodedString.startsWith("020201FF")) {
				lockState = decodedString.substring(6, 8);
			}
			bleHandler.sendEmptyMessageDelayed(2, 1000);
		} else if (decodedString.startsWith("0502")) {
			// A 0502 frame ends the Bluetooth wait. 05020101 shows a failure toast; any other 0502
			// frame counts as success and is reported to the server by sendUnlockCommand.
			if (bleDialog != null) {
				bleDialog.dismiss();
			}
			if (decodedString.startsWith("05020101")) {
				showToast("开锁失败");
			} else {
				showToast("开锁成功");
				sendUnlockCommand();
			}
		} else if (decodedString.startsWith("050F")) {
			if (decodedString.startsWith("050F0101")) {

			} else {
			}
		} else if (decodedString.startsWith("050D")) {
			if (decodedString.startsWith("050D0101")) {

			} else {
			}
		} else if (decodedString.startsWith("0508")) {
			if (decodedString.startsWith("05080101")) {

			} else {
			}
		} else if (decodedString.startsWith("0505")) {
			if (decodedString.startsWith("05050101")) {

			} else {
			}
		} else if (decodedString.startsWith("CB0503")) {

		}
	}

	/**
	 * Sends the bicycle number with both fixes, longitude before latitude in each pair. The map
	 * pair is gpsLat/gpsLng and the GPS pair is lastLat/lastLng; a pair with no fix yet is sent as
	 * "0.0". The reply goes to locationCallback.
	 */
	final void syncLocation() {
		String userId = UserSession.getInstance().userId;
		String token = UserSession.getInstance().token;
		String gpsLatitude;
		String gpsLongitude;
		if (NetworkUtils.isNetworkAvailable(this)) {
			gpsLongitude = String.valueOf(lastLng).toString(); // 经度
			gpsLatitude = String.valueOf(lastLat).toString(); // 纬度
			String mapLatitude = String.valueOf(gpsLat).toString(); // 纬度
			String mapLongitude = String.valueOf(gpsLng).toString(); // 经度
			ApiFacade.getTrendXY(bicycleNumber, mapLongitude, mapLatitude,
					gpsLongitude, gpsLatitude, locationCallback);
		} else {
			showToast(getResources().getString(R.string.network_not_available));
		}
	}

	/**
	 * Replaces any loading dialog, then asks userConsumeV3 to unlock bicycleNumber; the reply goes
	 * to unlockCallback.
	 */
	final void unlockBicycle() {
		String userId = UserSession.getInstance().userId;
		String token = UserSession.getInstance().token;
		if (NetworkUtils.isNetworkAvailable(this)) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			loadingDialog = DialogUtils.showLoadingDialog(this, "努力开锁中，请稍候。。。",
					1, true);
			ApiFacade.userConsumeV3(userId, token, bicycleNumber,
					unlockCallback);
		} else {
			showToast(getResources().getString(R.string.network_not_available));
		}
	}

	/**
	 * Same flow as unlockBicycle, but sends fenceStatus through trendElectronic, and the reply
	 * goes to fenceCallback.
	 */
	private void unlockByFence() {
		String userId = UserSession.getInstance().userId;
		String token = UserSession.getInstance().token;
		if (NetworkUtils.isNetworkAvailable(this)) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			loadingDialog = DialogUtils.showLoadingDialog(this, "努力开锁中，请稍候。。。",
					1, true);
			ApiFacade.trendElectronic(userId, token, bicycleNumber, fenceStatus,
					fenceCallback);
		} else {
			showToast(getResources().getString(R.string.network_not_available));
		}
	}

	/**
	 * Looks up the lock status by factory and device and sends the reply to orderCallback. The
	 * offline toast is posted with runOnUiThread so the method also works when called off the main
	 * thread; synchronized keeps concurrent callers from overlapping.
	 */
	final synchronized void checkOrderStatus() {
		String userId = UserSession.getInstance().userId;
		String token = UserSession.getInstance().token;
		if (NetworkUtils.isNetworkAvailable(this)) {
			Log.d(TAG, userId + ";" + bicycleNumber + ";" + orderSn);
			ApiFacade
					.getLockStatus(userId, token, factory, device, orderCallback);
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showToast(getResources().getString(
							R.string.network_not_available));
				}
			});
		}
	}

	/**
	 * Called after a successful 0502 frame. It reports lockState and the system-provider
	 * coordinates through orderBluetooth, and the reply goes to unlockLocationCallback.
	 */
	private void sendUnlockCommand() {
		String userId = UserSession.getInstance().userId;
		String token = UserSession.getInstance().token;
		if (NetworkUtils.isNetworkAvailable(this)) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			loadingDialog = DialogUtils.showLoadingDialog(this, "努力开锁中，请稍候。。。",
					1, true);
			ApiFacade.orderBluetooth(userId, token, bicycleNumber,
					lockState, String.valueOf(lastLat).toString(),
					String.valueOf(lastLng).toString(), unlockLocationCallback);
		} else {
			showToast(getResources().getString(R.string.network_not_available));
		}
	}

	/**
	 * The explanation panel found here stays hidden until showUsageExplain shows it.
	 */
	private void initBottomButtons() {
		scanButton = (ImageButton) findViewById(R.id.ib_am_scan);
		scanButton.setOnClickListener(this);
		explainLayout = (LinearLayout) findViewById(R.id.ll_am_explain);
		explainText = (TextView) findViewById(R.id.tv_am_explain);
		cancelButton = (TextView) findViewById(R.id.tv_am_cancel);
		confirmButton = (TextView) findViewById(R.id.tv_am_conf);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	/**
	 * 初始化蓝牙服务
	 */
	final void startBleService() {
		// Setting useBle also makes onDestroy unregister and unbind, and makes the riding screens
		// receive the isUseBle extra.
		useBle = true;
		// The receiver is registered on every call; onDestroy unregisters it and unbinds the
		// service.
		registerReceiver(mGattUpdateReceiver,
				BleConstants.makeIntentFilter());
		// BIND_AUTO_CREATE creates the service if it is not running; serviceConnection is notified
		// when the bind completes.
		if (bindService(new Intent(this, BluetoothLeService.class),
				serviceConnection, Context.BIND_AUTO_CREATE)) {
			Log.w(TAG, "蓝牙初始化成功");
		}
	}

	/**
	 * The null check means the map is configured only once, however often this runs.
	 */
	private void showMap() {
		mapView.setVisibility(View.VISIBLE);
		if (pointList == null) {
			pointList = new ArrayList();
		}
		if (aMap == null) {
			aMap = mapView.getMap();
			setupMap(aMap);
		}
	}

	/**
	 * 初始化侧滑栏数据
	 */
	final void initDrawerList() {
		// Called from onCreate and again from every onResume, so the header and balance rows are
		// rebuilt with the current session data.
		leftDrawerList = (ListView) findViewById(R.id.left_drawer);
		drawerAdapter = new DrawerMenuAdapter(this, buildDrawerItems());
		leftDrawerList.setAdapter(drawerAdapter);
		leftDrawerList.setOnItemClickListener(this);
	}

	/**
	 * If no session is loaded, it loads one from the stored user_id, using "-1" when none is
	 * stored. It then replaces any loading dialog and asks for the wallet balance, and the reply
	 * goes to balanceCallback.
	 */
	private void refreshBalance() {
		if (UserSession.getInstance() == null) {
			UserSession.load(getSharedPreferences("user_tide", MODE_PRIVATE)
					.getString("user_id", "-1"));
		}
		String userId = UserSession.getInstance().userId;
		String token = UserSession.getInstance().token;
		if (NetworkUtils.isNetworkAvailable(this)) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			loadingDialog = DialogUtils.showLoadingDialog(this, "获取用户余额",
					1, true);
			ApiFacade.getWalletBalance(userId, token, balanceCallback);
		} else {
			showToast(getResources().getString(R.string.network_not_available));
		}
	}

	/**
	 * 初始化侧滑
	 */
	private ArrayList buildDrawerItems() {
		// Builds seven rows: one user header (type 0) and six menu rows (type 1). When the session
		// had to be loaded here, the header shows placeholder text, not the loaded nickname. The
		// wallet row shows the balance field read when the activity was built.
		drawerItems = new ArrayList();
		if (UserSession.getInstance() == null) {
			UserSession.load(getSharedPreferences("user_tide", MODE_PRIVATE)
					.getString("user_id", "-1"));

			drawerItems.add(new DrawerItem(0,
					buildUserItem("新用户", "新用户电话号码", null)));
		} else {
			drawerItems.add(new DrawerItem(0,
					buildUserItem(UserSession.getInstance().nickname,
							UserSession.getInstance().mobile, null)));
		}
		drawerItems.add(new DrawerItem(1, buildMenuItem(
				drawerIcons[0], "我的行程", "")));
		drawerItems.add(new DrawerItem(1, buildMenuItem(
				drawerIcons[1], "我的钱包", balance)));
		drawerItems.add(new DrawerItem(1, buildMenuItem(
				drawerIcons[2], "关于我们", "")));
		drawerItems.add(new DrawerItem(1, buildMenuItem(
				drawerIcons[3], "申请个人商家", "")));
		drawerItems.add(new DrawerItem(1, buildMenuItem(
				drawerIcons[4], "申请区域代理", "")));
		drawerItems.add(new DrawerItem(1, buildMenuItem(
				drawerIcons[5], "我的客服", "")));
		return (ArrayList) drawerItems;
	}

	private void initDrawerLayout() {
		// The listener gets this activity, and the shadow is drawn on the start edge, where the
		// drawer slides in.
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// set a custom shadow that overlays the main content when the drawer
		// opens
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				Gravity.START);
		drawerLayout.setDrawerListener(new DrawerListenerAdapter(this));
	}

	/**
	 * 提示有未完成订单
	 */
	final void showUnfinishedOrderDialog() {
		// Only the positive button does anything: its RideActionClickListener decides what happens
		// next.
		new AlertDialogBuilder(this).build().setTitle("提醒").setMessage("您有未完成订单,是否前去完成?")
				.setPositiveButton(getResources().getString(R.string.ok),
						new RideActionClickListener(this))
				.setNegativeButton(
						getResources().getString(R.string.cancel).toString(),
						new NoOpClickListener(this))
				.show();
	}

	/**
	 * 扫码
	 */
	private void startScan() {
		// 打开扫描界面扫描条形码或二维码
		Intent openCameraIntent = new Intent(MainActivity.this,
				CaptureActivity.class);
		// Uses request code 1, so onActivityResult parses the returned text as a bicycle code.
		startActivityForResult(openCameraIntent, scanRequestCode);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	/**
	 * 绑定成功后切换到骑行页面
	 */
	final void goToRidingFirst() {
		// The "first" flag adds the start_x and start_y extras. isUseBle is added only when true,
		// so the receiving screen sees it missing otherwise.
		Intent intent = new Intent(this, RidingActivity.class);
		intent.putExtra("flag", "first");
		intent.putExtra("order_sn", orderSn);
		intent.putExtra("number", bicycleNumber);
		intent.putExtra("device", device);
		intent.putExtra("start_time", startTime);
		intent.putExtra("price", price);
		intent.putExtra("time_long", timeLong);
		intent.putExtra("factory", factory);
		intent.putExtra("start_x", startX);
		intent.putExtra("start_y", startY);
		intent.putExtra("key", lockKey);
		intent.putExtra("password", lockPassword);
		intent.putExtra("bluetooth_mac", bluetoothMac);
		intent.putParcelableArrayListExtra("enclosureList", enclosureList);
		if (useBle) {
			intent.putExtra("isUseBle", useBle);
		}
		startActivity(intent);
		this.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	/**
	 * 绑定成功后切换到行程页面
	 */
	final void goToRidingSecond() {
		// Same as goToRidingFirst but flagged "second": it adds the Bluetooth name and leaves out
		// the start coordinates.
		Intent intent = new Intent(this, RidingActivity.class);
		intent.putExtra("flag", "second");
		intent.putExtra("order_sn", orderSn);
		intent.putExtra("number", bicycleNumber);
		intent.putExtra("device", device);
		intent.putExtra("start_time", startTime);
		intent.putExtra("price", price);
		intent.putExtra("time_long", timeLong);
		intent.putExtra("factory", factory);
		intent.putParcelableArrayListExtra("enclosureList", enclosureList);
		intent.putExtra("key", lockKey);
		intent.putExtra("password", lockPassword);
		intent.putExtra("bluetooth_mac", bluetoothMac);
		intent.putExtra("bluetooth", bluetoothName);
		if (useBle) {
			intent.putExtra("isUseBle", useBle);
		}
		startActivity(intent);
		this.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	@Override
	protected void init(Bundle savedInstanceState) {
	}

	/**
	 * The BicycleDetail is stored on the marker so onMarkerClick can cast it back. The marker is
	 * added to markerList so the next camera stop removes it, and it becomes selectedMarker. aMap
	 * must already exist.
	 */
	public void addBicycleMarker(LatLng location, BicycleDetail bm) {
		markerOptions = new MarkerOptions().position(location).icon(
				BitmapDescriptorFactory
						.fromResource(R.drawable.ic_charger_load_landmark));
		markerOptions.setFlat(true);
		selectedMarker = aMap.addMarker(markerOptions);
		selectedMarker.setObject(bm);
		markerList.add(selectedMarker);
		if (selectedMarker != null) {
			selectedMarker.showInfoWindow();
		}
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// The map calls this with its listener. A client is created only while none exists, and
		// deactivate sets it back to null, so the next activation builds a fresh client in
		// high-accuracy mode.
		locationChangedListener = listener;
		if (locationClient == null) {
			locationClient = new AMapLocationClient(this);
			locationOption = new AMapLocationClientOption();
			// 设置定位监听
			locationClient.setLocationListener(this);
			// 设置为高精度定位模式
			locationOption
					.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// 设置定位参数
			locationClient.setLocationOption(locationOption);
			locationClient.startLocation();
		}
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// Runs from onPause as well as from the map. The client is stopped and destroyed before
		// the reference is dropped, so a later activate starts cleanly.
		locationChangedListener = null;
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		locationClient = null;
	}

	/**
	 * 初始化title
	 */
	@Override
	protected void initTitleBar() {
		// Fills the title-bar fields of BaseActivity; if the layout has no title_bar, nothing here
		// is set up. The left button's clicks reach onClick, where ib_left opens the drawer.
		titleBar = findViewById(R.id.title_bar);
		if (titleBar != null) {
			titleBar.setVisibility(View.VISIBLE);
			leftButton = (ImageButton) findViewById(R.id.ib_left);
			midText = (TextView) findViewById(R.id.tv_mid_text);
			rightText = (TextView) findViewById(R.id.tv_right);
			midEdit = (ImageView) findViewById(R.id.iv_mid_edit);
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setBackground(getResources().getDrawable(
					R.drawable.ic_drawer));
			midEdit.setVisibility(View.GONE);
			midText.setText("潮牌单车");
			leftButton.setOnClickListener(this);
			rightText.setOnClickListener(this);
		}
	}

	@Override
	protected void onLeftClick() {
		drawerLayout.openDrawer(leftDrawerList);
	}

	@Override
	protected void onRightClick() {
	}

	/**
	 * 去押金充值页面
	 */
	public void goToDeposit() {
		// Uses the reverse slide animation compared with the other transitions in this class.
		Intent intent = new Intent();
		intent.setClass(this, DepositActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are acted on. For a scan, the camera is reset to zoom 15 and the
		// bicycle number is the text after the first '='. For example, a matching result ending
		// "?no=12345" gives "12345"; with no '=', indexOf returns -1 and the whole string is used.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == scanRequestCode) {
				aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
				scanResult = data.getExtras().getString("result");
				Log.i(TAG, scanResult);
				if (!Util.isEmpty(scanResult)) {
					if (scanResult.contains("qrcode.example")) {
						int equalsIndex = scanResult.indexOf("=");
						bicycleNumber = scanResult.substring(equalsIndex + 1,
								scanResult.length());
						Log.d(TAG, bicycleNumber);
						checkBicycleCode(bicycleNumber);
					} else {
						showToast("无效二维码");
					}
				} else {
					showToast("扫码失败请重试");
				}
			} else if (requestCode == bluetoothRequestCode) {
				System.out.println("蓝牙已打开");
				// Bluetooth was enabled, so the lock scan can start.
				scanBluetoothLock(true);
			}
		} else if (requestCode == bluetoothRequestCode || resultCode == RESULT_CANCELED) {
			System.out.println("取消打开");
		}
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		// Records the new centre, removes every marker of the last query, then queries the
		// bicycles around the centre. With the counter, stops 1, 3, 4 and later send a query, and
		// stop 2 does not.
		LatLng latLng = cameraPosition.target;
		cameraLat = latLng.latitude;
		cameraLng = latLng.longitude;
		Log.d(TAG, "latitude:" + cameraLat + ";longitude" + cameraLng);
		if (markerList.size() > 0) {
			for (int i = 0; i < markerList.size(); i++) {
				Marker marker = (Marker) markerList.get(i);
				marker.remove();
			}
			markerList.clear();
		}
		CoordinateUtil.convert(39.91669, 116.397163);
		// 跳过第二次相机移动结束时的查询
		if (cameraMoveCount != 1) {
			queryAddress(Double.valueOf(cameraLat), Double.valueOf(cameraLng));
			cameraMoveCount++;
		} else {
			cameraMoveCount++;
		}
	}

	@Override
	public void onClick(final View v) {
		// The scan gate checks, in order, the stored isLogin flag, the network, isDeposit equal to
		// "0", isAuthentication equal to "0", and a money value above zero. The first failing
		// check picks the toast and the screen to open; for example, a money value of "0.00" sends
		// the user to recharge.
		switch (v.getId()) {
		case R.id.ib_am_scan:
			// 打开二维码
			boolean isLogin = getSharedPreferences("user_tide", MODE_PRIVATE)
					.getBoolean("isLogin", false);
			if (UserSession.getInstance() == null) {
				UserSession.load(getSharedPreferences("user_tide",
						MODE_PRIVATE).getString("user_id", "-1"));
			}
			if (isLogin) {
				if (NetworkUtils.isNetworkAvailable(this)) {
					if (UserSession.getInstance().isDeposit.equals("0")) {
						if (UserSession.getInstance().isAuthentication
								.equals("0")) {
							if (Double.parseDouble(UserSession.getInstance().money) > 0) {
								startScan();
							} else {
								showToast("您余额不足请先充值");
								goToRecharge();
							}
						} else {// 去实名认证
							showToast("您未实名认证请先实名认证");
							goToAuthentication();
						}
					} else {// 没有缴纳押金
						showToast("您未缴纳押金请先缴纳押金");
						goToDeposit();
					}
				} else {
					showToast(getResources().getString(
							R.string.network_not_available));
				}
			} else {
				showToast("请先登陆后使用");
			}
			break;
		case R.id.tv_am_cancel:
			explainLayout.setVisibility(View.GONE);
			aMap.clear(true);
			break;
		case R.id.tv_am_conf:
			// Factory "4" goes to the manual-password screen when there is no order yet, and to
			// payment when orderSn is set. Other factories go through the fence or status checks.
			if (factory.equals("4") && orderSn.equals("")) {
				goToMechanicalLock();
			} else if (factory.equals("4") && !orderSn.equals("")) {
				goToOrderPayment();
			} else {
				if (fenceRequired) {
					unlockByFence();
				} else {
					if (bicycleStatus.equals("2")) {
						showToast("车辆正在使用");
					} else if (bicycleStatus.equals("0")) {
						unlockBicycle();
					}
				}
			}
			break;
		case R.id.ib_left:
			drawerLayout.openDrawer(leftDrawerList);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the map view gets the saved state before showMap fetches the map, and the
		// drawer layout exists before the title bar's left button can open it. The final null code
		// check asks the server about the user's state before any scan.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		application = (TideBicycleApplication) getApplicationContext();
		mainActivity = this;
		savedState = savedInstanceState;
		created = true;
		initTitleBar();
		initBottomButtons();
		initDrawerLayout();
		initDrawerList();
		initMapView(savedInstanceState);
		showMap();
		startLocationUpdates();
		checkBicycleCode(null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The map view is destroyed after super.onDestroy; the dialog, location updates and fence
		// controller are then released, each only if it is non-null, and the Bluetooth receiver
		// and service only if startBleService ran.
		mapView.onDestroy();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
		}
		if (geoFenceManager != null) {
			geoFenceManager.destroy();
		}
		if (useBle) {
			unregisterReceiver(mGattUpdateReceiver);
			unbindService(serviceConnection);
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Only the first address is used: the camera animates to it at zoom 15, and
		// selectedMarker, which must not be null, is moved there.
		if (rCode == 1000) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						com.talnomex.tidebicycle.util.GeoUtil.toLatLng(address
								.getLatLonPoint()), 15));
				selectedMarker.setPosition(com.talnomex.tidebicycle.util.GeoUtil
						.toLatLng(address.getLatLonPoint()));
				geoText = "经纬度值:" + address.getLatLonPoint() + "\n位置描述:"
						+ address.getFormatAddress();
				com.talnomex.tidebicycle.util.ToastUtil.showToast(this, geoText);
			} else {
				com.talnomex.tidebicycle.util.ToastUtil.showToast(this, R.string.no_result);
			}

		} else {
			com.talnomex.tidebicycle.util.ToastUtil.showErrorCode(this, rCode);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		onDrawerItemSelected(position);
	}

	/**
	 * 定位发生改变后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Fixes are forwarded only between activate and deactivate, while locationChangedListener
		// is set. A non-zero error code is only logged, and the last good position stays in place.
		if (locationChangedListener != null && amapLocation != null) {
			if (amapLocation != null && amapLocation.getErrorCode() == 0) {
				locationChangedListener.onLocationChanged(amapLocation);// 显示系统小蓝点
				gpsLat = amapLocation.getLatitude();
				gpsLng = amapLocation.getLongitude();
				// lastLocation and gpsLat/gpsLng hold the Amap fix, while lastLat/lastLng hold the
				// system provider fix; syncLocation uploads both.
				lastLocation = new double[] { gpsLat, gpsLng };
				// cityName starts as the default set in its field initializer and is overwritten
				// by every good fix.
				cityName = amapLocation.getCity();
				Log.d(TAG, gpsLat + "," + gpsLng);
			} else {
				String errText = "定位失败," + amapLocation.getErrorCode() + ": "
						+ amapLocation.getErrorInfo();
				Log.e("AmapErr", errText);
			}
		}
	}

	@Override
	public void onMapClick(LatLng latLng) {
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves the map's default marker handling in place after the details
		// dialog opens.
		if (aMap != null) {
			BicycleDetail bm = (BicycleDetail) marker.getObject();
			showBicycleDetail(bm);
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The web search uses the action bar title as its query. resolveActivity is checked first,
		// so a device with no handler gets a toast and no ActivityNotFoundException.
		boolean consumed;
		switch (item.getItemId()) {
		case R.id.action_websearch:
			Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
			intent.putExtra(SearchManager.QUERY, getActionBar().getTitle());
			if (intent.resolveActivity(getPackageManager()) != null) {
				startActivity(intent);
				Toast.makeText(this, item.getItemId() + "", Toast.LENGTH_LONG)
						.show();
			} else {
				Toast.makeText(this, R.string.app_not_available,
						Toast.LENGTH_LONG).show();
			}
			consumed = true;
			break;
		default:
			consumed = super.onOptionsItemSelected(item);
		}
		return consumed;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// deactivate stops the Amap client while the screen is hidden; the map activates it again
		// when location display resumes.
		mapView.onPause();
		deactivate();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// If the nav drawer is open, hide action items related to the content
		// view
		boolean drawerOpen = drawerLayout.isDrawerOpen(leftDrawerList);
		menu.findItem(R.id.action_websearch).setVisible(!drawerOpen);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// 1000 is the success code; any other code, or a missing result, is shown through
		// showErrorCode and leaves the address text as it was.
		if (rCode == 1000 && result != null && result.getRegeocodeAddress() != null) {
			RegeocodeAddress address = result.getRegeocodeAddress();
			String currentAddress = address.getFormatAddress();
			String addressText = currentAddress;
			// The field is named with this because the local variable of the same name hides it;
			// it is the dialog view looked up in showNavigationDialog.
			this.addressText.setText(addressText);
		} else {
			com.talnomex.tidebicycle.util.ToastUtil.showErrorCode(this, rCode);
		}
	}

	@Override
	protected void onResume() {
		// Balance and drawer are refreshed on every return to this screen, so changes made on
		// other screens appear.
		super.onResume();
		refreshBalance();
		mapView.onResume();
		initDrawerList();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets the map view save its own state into the same bundle that onCreate passes back to
		// initMapView.
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
