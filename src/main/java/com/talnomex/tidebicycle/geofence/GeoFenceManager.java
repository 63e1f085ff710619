/*
 * Creates AMap geofences from enclosure data, draws them on the map and reports creation results
 * to a Handler. Each constructor registers GeoFenceReceiver for connectivity changes and the
 * "com.amap.geofence" action. It then builds a GeoFenceClient per fence: either a polygon parsed
 * by PointParser from a points string, or a fence found by keyword, POI type and city. Clients
 * report back through onGeoFenceCreateFinished, which stores fences by id and posts a message to
 * the handler. drawMissingFences later draws each stored fence that has no overlay yet, and
 * destroy removes every client's fences and unregisters the receiver.
 */
package com.talnomex.tidebicycle.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolygonOptions;
import com.talnomex.tidebicycle.R;
import com.talnomex.tidebicycle.base.Enclosure;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GeoFenceManager implements GeoFenceListener {

	private static final DPoint SAMPLE_POINT_1 = new DPoint(39.998919,
			116.467841);

	private static final DPoint SAMPLE_POINT_2 = new DPoint(39.983631,
			116.463721);
	private static final DPoint SAMPLE_POINT_3 = new DPoint(39.98659,
			116.480629);
	private static final DPoint SAMPLE_POINT_4 = new DPoint(39.985202,
			116.495681);
	private static final DPoint SAMPLE_POINT_5 = new DPoint(39.982473,
			116.473108);
	private static final DPoint SAMPLE_POINT_6 = new DPoint(39.999767,
			116.488043);
	private static final DPoint SAMPLE_POINT_7 = new DPoint(39.993471,
			116.396048);
	private static final DPoint SAMPLE_POINT_8 = new DPoint(39.915094,
			116.463683);
	private static final DPoint SAMPLE_POINT_9 = new DPoint(39.918912,
			116.459391);
	private static final DPoint SAMPLE_POINT_10 = new DPoint(39.938526,
			116.454370);
	/**
	 * Receives what 0 with obj set to the created fence list on success, or what 1 with arg1 set
	 * to the error code on failure.
	 */
	Handler handler;

	/**
	 * Maps a fence id to its Circle or, for polygon fences, to a list of Polygons.
	 * drawMissingFences treats a present key as already drawn.
	 */
	private ConcurrentMap overlays;
	private ExecutorService executor;
	private GeoFenceClient client;
	private GeoFenceClient customClient;
	private List<GeoFenceClient> clients = new ArrayList<GeoFenceClient>();
	private Context context;
	public static Object LOCK = new Object();
	private AMap map;
	String logTag = "AMapGeoFence";

	/**
	 * This counter is shared by both fence kinds and rises after each add, so the first fence gets
	 * custom id "100" and the next gets "101", whatever their kind.
	 */
	private int nextFenceId = 100;
	/**
	 * Fence id to GeoFence, filled only by onGeoFenceCreateFinished; putIfAbsent keeps the first
	 * GeoFence seen for an id.
	 */
	private volatile ConcurrentMap fences = new ConcurrentHashMap();

	public GeoFenceManager(Context context, AMap map, Handler handler,
			String points) {
		this.context = context;
		this.handler = handler;
		this.executor = Executors.newCachedThreadPool();
		overlays = new ConcurrentHashMap();
		this.map = map;

		IntentFilter intentFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction("com.amap.geofence");

		// The receiver field initializer runs before the constructor body, so receiver is already
		// set here even though it is declared further down.
		this.context.registerReceiver(receiver, intentFilter);
		initClient(points);
	}


	public GeoFenceManager(Context context, AMap map, Handler handler,
			String keyWord, String poiType, String city) {
		this.context = context;
		this.handler = handler;
		this.executor = Executors.newCachedThreadPool();
		overlays = new ConcurrentHashMap();
		this.map = map;

		IntentFilter intentFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction("com.amap.geofence");

		this.context.registerReceiver(receiver, intentFilter);

		initCustomClient(keyWord, poiType, city);
	}

	/**
	 * Registers the receiver once per enclosure, so N enclosures mean N registrations of the same
	 * receiver, while destroy unregisters it once. Type "1" is a polygon from points, "2" is a
	 * keyword fence and other types are skipped. Each call to initClient or initCustomClient
	 * replaces the previous client field and adds the new client to clients, which destroy reaches.
	 */
	public GeoFenceManager(Context context, AMap map, Handler handler,
			List<Enclosure> enclosures) {
		this.context = context;
		this.handler = handler;
		this.executor = Executors.newCachedThreadPool();
		overlays = new ConcurrentHashMap();
		this.map = map;

		IntentFilter intentFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction("com.amap.geofence");

		// An empty list creates no client and registers no receiver. getType must be non-null,
		// because equals is called on it.
		for (Enclosure enclosure : enclosures) {
			this.context.registerReceiver(receiver, intentFilter);
			if (enclosure.getType().equals("1")) {

				initClient(enclosure.getPoints());
			} else if (enclosure.getType().equals("2")) {
				initCustomClient(enclosure.getKeyword(), enclosure.getPoiType(), enclosure.getCity());
			}
		}
	}

	/**
	 * getPointList holds one point list per polygon. Each list becomes its own map polygon, and
	 * all of them gather in one list stored under the fence id; two rings, for example, give two
	 * polygons under one key.
	 */
	private void drawPolygon(GeoFence fence) {
		List pointList = fence.getPointList();
		if (pointList == null || pointList.isEmpty()) {
			return;
		}

		List polygonOptions = new ArrayList();
		for (Iterator iter = pointList.iterator(); iter.hasNext();) {
			List ptList = (List) iter.next();
			// Null rings are skipped, so they add no polygon.
			if (ptList == null) {
				continue;
			}
			List<LatLng> lst = new ArrayList();
			PolygonOptions polygonOption = new PolygonOptions();
			for (Iterator iterator = ptList.iterator(); iterator.hasNext();) {
				DPoint dPoint = (DPoint) iterator.next();
				LatLng latlng = new LatLng(dPoint.getLatitude(),
						dPoint.getLongitude());
				lst.add(latlng);
			}
			polygonOption.addAll(lst);
			polygonOption.fillColor(context.getResources().getColor(
					R.color.red_tras));
			polygonOption
					.strokeColor(context.getResources().getColor(R.color.red));
			polygonOption.strokeWidth(4);
			polygonOptions.add(map.addPolygon(polygonOption));
			// The same list object is put again on each pass, so after the loop the entry holds
			// every polygon drawn for this fence.
			overlays.put(fence.getFenceId(), polygonOptions);
		}
	}

	private void initClient(String points) {
		client = new GeoFenceClient(context);
		clients.add(client);

		// This uses the same action the receiver was registered for, so fence transitions from
		// this client reach GeoFenceReceiver.
		client.createPendingIntent("com.amap.geofence");

		client.setGeoFenceListener(this);

		// The fence triggers on entering, leaving and staying inside.
		client.setActivateAction(GeoFenceClient.GEOFENCE_IN
				| GeoFenceClient.GEOFENCE_OUT | GeoFenceClient.GEOFENCE_STAYED);

		addPolygonFence(points);

	}

	private void initCustomClient(String keyWord, String poiType, String city) {
		customClient = new GeoFenceClient(context);
		clients.add(customClient);

		customClient.createPendingIntent("com.amap.geofence");

		customClient.setGeoFenceListener(this);

		customClient.setActivateAction(GeoFenceClient.GEOFENCE_IN
				| GeoFenceClient.GEOFENCE_OUT | GeoFenceClient.GEOFENCE_STAYED);

		addCustomClientFence(keyWord, poiType, city);
	}

	private void drawCircle(GeoFence fence) {
		CircleOptions circleOptions = new CircleOptions();
		circleOptions.fillColor(context.getResources().getColor(
				R.color.red_tras));
		circleOptions.strokeColor(context.getResources().getColor(R.color.red));
		circleOptions.strokeWidth(4.0f);
		circleOptions.radius(fence.getRadius());
		DPoint centerPt = fence.getCenter();
		circleOptions.center(new LatLng(centerPt.getLatitude(), centerPt
				.getLongitude()));
		Circle circle = this.map.addCircle(circleOptions);
		overlays.put(fence.getFenceId(), circle);
	}

	private void addPolygonFence(String points) {

		// The points become an AMap polygon fence; the current nextFenceId, as a string, is its
		// custom id.
		client.addGeoFence(PointParser.parsePoints(points),
				String.valueOf(nextFenceId));
		nextFenceId++;
	}

	private void addCustomClientFence(String keyWord, String poiType,
			String city) {

		// Reuses the shared id counter, so keyword and polygon fences never share a custom id
		// within one manager.
		customClient.addGeoFence(keyWord, poiType, city, 1,
				String.valueOf(nextFenceId));
		nextFenceId++;
	}




	/**
	 * Types 0 and 2 are drawn as circles and types 1 and 3 as polygons. Any other type draws
	 * nothing and so gets no overlays entry.
	 */
	private void drawByType(GeoFence fence) {
		switch (fence.getType()) {
		case 0:
		case 2:
			drawCircle(fence);
			break;
		case 1:
		case 3:
			drawPolygon(fence);
			break;
		default:
			break;
		}
	}

	/**
	 * Repeated calls draw only fences still missing from overlays. A fence that drew nothing, such
	 * as a polygon with no points, is tried again on each call.
	 */
	public void drawMissingFences() {
		String fencesID;
		GeoFence geoFence;
		for (Iterator iter = fences.entrySet().iterator(); iter.hasNext();) {
			Map.Entry entrys = (Map.Entry) iter.next();
			fencesID = (String) entrys.getKey();
			geoFence = (GeoFence) entrys.getValue();
			if (!overlays.containsKey(fencesID)) {
				Log.d("LG", "添加围栏:" + fencesID);
				drawByType(geoFence);
			}
		}
	}

	/**
	 * Removes the fences of every client and unregisters the receiver. Any exception, such as
	 * unregistering a receiver that is not registered, is only printed.
	 */
	public void destroy() {
		try {
			for (GeoFenceClient fenceClient : clients) {
				fenceClient.removeGeoFence();
			}
			this.context.unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private BroadcastReceiver receiver = new GeoFenceReceiver(this);

	@Override
	public void onGeoFenceCreateFinished(List geoFenceList, int errorCode,
			String customID) {
		// An errorCode of 0 is the only case treated as success; any other value goes to the
		// failure branch.
		if (errorCode == 0) {
			Iterator iterator = geoFenceList.iterator();

			while (iterator.hasNext()) {
				GeoFence geoFence = (GeoFence) iterator.next();
				Log.e(logTag, "fenid:"+geoFence.getFenceId()+" customID:"+customID+" "+fences
						.containsKey(geoFence.getFenceId()));
				fences.putIfAbsent(geoFence.getFenceId(), geoFence);
			}
			Log.e(logTag, "回调添加成功个数:" + geoFenceList.size());
			Log.e(logTag, "回调添加围栏个数:" + fences.size());
			Message msg = handler.obtainMessage();
			// obj is only this callback's list, not every fence stored so far in fences.
			msg.obj = geoFenceList;
			msg.what = 0;
			handler.sendMessage(msg);
			Log.e(logTag, "添加围栏成功！！");
			
		} else {
			Log.e(logTag, "添加围栏失败！！！！ errorCode: " + errorCode);
			// A message from Message.obtain has no target, but handler.sendMessage sets it, so it
			// still reaches handler.
			Message msg = Message.obtain();
			msg.arg1 = errorCode;
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}

}
