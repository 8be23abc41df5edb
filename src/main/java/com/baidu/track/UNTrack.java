/*
 * Draws one member's footprint for a chosen day on the Baidu map owned by an OneFragment, and lets
 * the user replay it. showHistoryTraces resets the map and state, then queryHistoryTrack asks
 * EtieNet for the day's points. Its response passes through onHistoryTrackCallback into
 * drawHistoryTrack, which places start and end markers and a textured route line. When the day is
 * today and the member is not the owner, it also polls the latest location through
 * RealTimeLocRunnable and moves a single location marker. playHistoryAnnimation runs a worker
 * thread that walks an arrow marker along the points, posting every map change to a main-looper
 * Handler; quitHistoryTraces nulls mapView, and queued callbacks check that to drop late work.
 */
package com.baidu.track;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.SupplementMode;
import com.baidu.trace.model.ProcessOption;
import com.baidu.trace.model.SortType;
import com.baidu.trace.model.TransportMode;
import com.baidu.track.model.EntityInfo;
import com.baidu.track.model.LatestLocation;
import com.baidu.track.model.Location;
import com.baidu.track.model.MessageEvent;
import com.baidu.track.model.TrackPoint;
import com.baidu.track.model.UNStay;
import com.baidu.track.utils.CommonUtil;
import com.baidu.track.utils.MapUtil;
import com.baidu.track.view.PaopaoView;
import com.baidu.track.view.PhotoPaopaoView;
import com.baidu.track.view.SportarrowPaopao;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.uni.wechatbottomnavigation.fragment.OneFragment;
import com.velrotia.yiguanai.BaseApplication;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.db.Member;
import com.velrotia.yiguanai.dialog.SpeedDialog;
import com.velrotia.yiguanai.net.EtieNet;
import com.velrotia.yiguanai.sp.SPPointCache;
import com.velrotia.yiguanai.ui.fencehistory.FenceHistoryUI;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import xj.network.HttpException;
import xj.network.IResponseListener;

/**
 * Handles map and marker taps on the fragment's map from construction until quitHistoryTraces.
 * After that call, fragment, mapView and mBaiduMap are null, so only the callbacks that check
 * mapView may still run.
 */
public class UNTrack implements BaiduMap.OnMapClickListener, BaiduMap.OnMarkerClickListener{
	private BaseApplication trackApp = null;
	/**
	 * Icons are created once per instance and recycled by quitHistoryTraces, so an instance cannot
	 * draw again after quitting.
	 */
	private BitmapDescriptor bmStart = BitmapDescriptorFactory.fromResource(R.drawable.icon_start);
	private BitmapDescriptor bmEnd = BitmapDescriptorFactory.fromResource(R.drawable.icon_end);
	private BitmapDescriptor pointer = BitmapDescriptorFactory.fromResource(R.drawable.pointer);
	private BitmapDescriptor bmArrowPoint = BitmapDescriptorFactory.fromResource(R.drawable.sportarrow);
	//停留点
	private BitmapDescriptor stayPoint = BitmapDescriptorFactory.fromResource(R.drawable.hylb_51);

	/**
	 * The animation thread reads this before every step. stopHistoryAnnimation clears it, which
	 * ends the walk at the next check and suppresses the "finished" dialog.
	 */
	private boolean start;
	/**
	 * Milliseconds slept between arrow steps, so a segment of n steps takes about 10·n ms plus
	 * posting time.
	 */
	private static final int TIME_INTERVAL = 10;
	/**
	 * The one marker for the member's latest known position. It is created by the first location
	 * update, moved by later ones, and removed whenever a new day is shown.
	 */
	private Marker locationPointAnnotationView;
	
	private Context context;
	private MapView mapView;
	private BaiduMap mBaiduMap;
	private Member member;
	/**
	 * The viewing user given to showHistoryTraces. It is compared with member to decide whether to
	 * poll live location and which head image URL goes into the location marker's bundle.
	 */
	private Member owner;
	/**
	 * Recreated on the main looper at each playback start, so the worker thread changes overlays
	 * only through the UI thread.
	 */
	private Handler mHandler;
	/**
	 * The day currently shown; history responses for any other day are discarded against it.
	 */
	private Date startTime;
	private Fragment fragment;
	private BitmapDescriptor mBlueTexture =
			BitmapDescriptorFactory.fromAsset("Icon_road_green_arrow.png");
	
	public Member getMember() {
		return member;
	}

	/**
	 * Takes its context, map view and map from the fragment, so the fragment's view must already
	 * exist. The history request asks for denoising and vacuating with no map matching and no
	 * supplement, and is handed to BaseApplication.initRequest. This object then becomes the
	 * map-tap, marker-tap and polyline-tap listener.
	 */
	public UNTrack(OneFragment fragment,Member member) {
		
		this.fragment = fragment;
		this.context = fragment.getContext();
		this.member = member;
		this.mapView = fragment.getMapView();
		this.mBaiduMap = mapView.getMap();

		// Its mClient is what stopRealTimeLoc stops.
		trackApp = (BaseApplication) BaseApplication.BaseContext();
		// 配置历史轨迹请求实例
		ProcessOption processOption = new ProcessOption();
		processOption.setRadiusThreshold(0);
		processOption.setTransportMode(TransportMode.auto);
		processOption.setNeedDenoise(true);
		processOption.setNeedVacuate(true);
		processOption.setNeedMapMatch(false);

		// historyTrackRequest is declared further down, but field initializers run before the
		// constructor body, so it is already non-null here.
		historyTrackRequest.setProcessOption(processOption);
		historyTrackRequest.setSupplementMode(SupplementMode.no_supplement);
		historyTrackRequest.setProcessed(true);
		trackApp.initRequest(historyTrackRequest);


		mBaiduMap.setOnMapClickListener(this);
		mBaiduMap.setOnMarkerClickListener(this);
		mBaiduMap.setOnPolylineClickListener(listener);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		
	}

	/**
	 * Each instance has its own handler. It runs both the delayed first poll of a day and the
	 * repeating RealTimeLocRunnable, and stopRealTimeLoc empties it.
	 */
	private  OneFragment.RealTimeHandler realTimeHandler = new OneFragment.RealTimeHandler();
	/**
	 * The current poll chain. Only the runnable stored here keeps reposting itself, because run
	 * checks identity against this field.
	 */
	private  RealTimeLocRunnable realTimeLocRunnable = null;
	
	/**
	 * Checked at the start of each poll. stopRealTimeLoc clears it and startRealTimeLoc sets it
	 * again.
	 */
	private boolean isRealTimeRunning = true;

	/**
	 * The playback arrow. It is non-null only while a playback is shown, and stopHistoryAnnimation
	 * removes it.
	 */
	private Marker mMoveMarker = null;
	// 查询历史轨迹请求参数实例
	private HistoryTrackRequest historyTrackRequest = new HistoryTrackRequest();
	
	// 轨迹点集合
	private List<LatLng> latlngPoints = new ArrayList<LatLng>();
	
	/**
	 * Parallel to latlngPoints: the same index gives the source point and its loc_time. Both lists
	 * are filled together and skip the same zero points, so their indexes stay aligned.
	 */
	private List<TrackPoint> trackPoints = new ArrayList<TrackPoint>();
	
	/**
	 * One small pointer marker per track point, each carrying its timestamp. They reach the map
	 * only through drawCompassPoints.
	 */
	private List<OverlayOptions> compassAnnotations = new ArrayList<OverlayOptions>();

	private int pageIndex = 1;

	// 排序方式，默认为升序排序
	private SortType sortType = SortType.asc;
	
	
	/**
	 * Tear-down. It stops polling and playback, empties every list and the stay-marker map,
	 * recycles the icons, clears the map and detaches the listeners. Last it nulls the references,
	 * so pending handler posts and network callbacks see mapView == null and return.
	 */
	public void quitHistoryTraces(){
		stopRealTimeLoc();
		stopHistoryAnnimation();
		latlngPoints.clear();
		compassAnnotations.clear();
		compassOverlays.clear();
		trackPoints.clear();
		stayDic.clear();
		bmStart.recycle();
		bmEnd.recycle();
		pointer.recycle();
		stayPoint.recycle();
		bmArrowPoint.recycle();

		if(mBaiduMap!=null){
			mBaiduMap.clear();
			mBaiduMap.setOnMapClickListener(null);
			mBaiduMap.setOnPolylineClickListener(null);
			mBaiduMap.removeMarkerClickListener(this);
		}
		fragment = null;
		mapView = null;
		mBaiduMap = null;
	}

	public Date getStartTime() {
		return startTime;
	}


	/**
	 * owner and startTime are set before anything else, so the response check in queryHistoryTrack
	 * compares against the new day. The old location marker, lists and overlays go, and any
	 * earlier playback and polling stop, before the new query starts.
	 */
	public void showHistoryTraces(Date time,Member owner) {
		
		this.startTime = time;
		this.owner = owner;
		if (locationPointAnnotationView!=null) {
			locationPointAnnotationView.remove();
			locationPointAnnotationView = null;
		}
		
		latlngPoints.clear();
		compassAnnotations.clear();
		trackPoints.clear();
		mBaiduMap.clear();
		compassOverlays.clear();
		
		stopHistoryAnnimation();;
		stopRealTimeLoc();
		System.out.println("开启查询足迹");
		this.queryHistoryTrack(time);
		return;
	}
	
	/**
	 * With no points it only shows the "no footprint that day" dialog. Otherwise it frames the
	 * whole route, puts the arrow on the first point with a SportarrowPaopao bubble 38 px above
	 * it, and starts the walk.
	 */
	public void playHistoryAnnimation(){
		
		if (latlngPoints.size() == 0) {
			
			SpeedDialog noTrackDialog = new SpeedDialog(context,3);
					noTrackDialog.setTitle("提示")
					.setMessage("当日没有足迹")
					.show();
			return;
		}
		

		((OneFragment)fragment).getPlaytraceView().setBackgroundResource(R.drawable.hylb_5_c);
		
		animateMapStatus(latlngPoints);

		if (null == mMoveMarker) {
			mMoveMarker = addOverlay(latlngPoints.get(0),
					bmArrowPoint,null);

			SportarrowPaopao sp = new SportarrowPaopao(context,null);
			
			InfoWindow mInfoWindow = new InfoWindow(sp, latlngPoints.get(0), -38);
			mMoveMarker.showInfoWindow(mInfoWindow);
			
		}
	
		mHandler = new Handler(context.getMainLooper());
		// This must be true before moveLooper's thread reads it in its loop conditions.
		this.start = true;
		this.moveLooper();
	}

	public  void stopHistoryAnnimation(){
		start = false;
		
		if (null == mMoveMarker) {
			return;
		}
		mMoveMarker.remove();
		mMoveMarker = null;
	}
	// 到达下一点开启下一循环
	public void moveLooper() {
		// The thread walks a copy: another day clears latlngPoints on the UI thread meanwhile.
		final List<LatLng> points = new ArrayList<LatLng>(latlngPoints);
		// For each consecutive pair of points, the thread first posts a rotation plus a
		// SportarrowNotification with the starting point's loc_time. It then interpolates
		// positions along the segment, posting each one and sleeping TIME_INTERVAL between them.
		new Thread() {

			public void run() {
				
				// n points give n−1 segments. A single point skips the loop and goes straight to
				// the finish check.
				for (int i = 0; i < points.size() - 1 && start; i++) {

					final LatLng startPoint = points.get(i);
					final LatLng endPoint = points.get(i + 1);
					final int index = i;
					 mHandler.post(new Runnable() {

								@Override
								public void run() {
									
									if (mapView==null) {
										return;
									}
								if(mMoveMarker!=null)
									{
										mMoveMarker.setRotate((float) CommonUtil.getAngle(startPoint, endPoint));
										Bundle bundle = new Bundle();
										// index comes from the copied list and is looked up in the
										// parallel trackPoints, which gives the segment's start
										// time.
										bundle.putLong("timestamp", trackPoints.get(index).getLoc_time());
										MessageEvent event = new MessageEvent(bundle,"SportarrowNotification");
										EventBus.getDefault().post(event);
									}
									
								}
							});

					// Double.MAX_VALUE is treated as a segment where only latitude steps, and 0.0
					// as one where only longitude steps. Any other value solves longitude from
					// latitude through the intercept.
					double slope = CommonUtil.getSlope(startPoint, endPoint);
					// These flags pick the sign of each step, so that subtracting the step from
					// latTemp or lngTemp heads toward endPoint when CommonUtil returns a positive
					// distance.
					boolean isYReduce = startPoint.latitude > endPoint.latitude ?  true : false;;
					boolean isXReduce = startPoint.longitude > endPoint.longitude ? true : false;;
					
					double intercept = CommonUtil.getInterception(slope, startPoint);
					double xMoveDistance = isXReduce ? CommonUtil
							.getXMoveDistance(slope) : -1 * CommonUtil
							.getXMoveDistance(slope);
					double yMoveDistance = isYReduce ? CommonUtil
							.getYMoveDistance(slope) : -1 * CommonUtil
							.getYMoveDistance(slope);

					double latTemp = startPoint.latitude;
					double lngTemp = startPoint.longitude;

					// 在越过终点之前逐步移动
					while (!((latTemp > endPoint.latitude) ^ isYReduce)
							&& !((lngTemp > endPoint.longitude) ^ isXReduce) && start) {

							LatLng latLng = null;
							
							if (slope == Double.MAX_VALUE) {
								latLng = new LatLng(latTemp, lngTemp);
								latTemp = latTemp - yMoveDistance;
							} else if (slope == 0.0) {
								
								latLng = new LatLng(latTemp, lngTemp - xMoveDistance);
								lngTemp = lngTemp - xMoveDistance;
							} else {
								
								// General case: lng = (lat − intercept) / slope, with latitude
								// advancing one step per pass.
								latLng = new LatLng(latTemp, (latTemp - intercept) / slope);
								latTemp = latTemp - yMoveDistance;
							}
							// The position has already advanced above, so skipping a (0,0) result
							// only drops this step's post and sleep.
							if (latLng.latitude == 0.0 && latLng.longitude == 0.0) {
								continue;
									}
							final LatLng finalLatLng = latLng;
					// Each step is its own post. The mapView guard drops steps still queued when
					// quitHistoryTraces ran.
					mHandler.post(new Runnable() {
								@Override
								public void run() {
									
									if (mapView==null) {
										return;
									}
									if(mMoveMarker!=null)
										{
										mMoveMarker.setPositionWithInfoWindow(finalLatLng);
										}
									
								}
							});
							
							// The sleep paces the animation. An interrupt is only logged and the
							// walk goes on.
							try {
								Thread.sleep(TIME_INTERVAL);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

					}
				}
				
				// Only a walk that reached the end, with start still true, shows the "playback
				// finished" dialog and restores the play button's background.
				if (start) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							SpeedDialog play = new SpeedDialog(context,3);
							play.setTitle("提示")
							.setMessage("播放完毕")
							.show();
							((OneFragment)fragment).getPlaytraceView().setBackgroundResource(R.drawable.hylb_5_selector);
						}
					});
					
				}
			}
		}.start();

	}
	
	//查询轨迹历史
	private void queryHistoryTrack(final Date date){	
		
		// The day start from CommonUtil.getStartOfDay is scaled by 1000L. The long literal keeps
		// the product from overflowing int; for example, 1,700,000,000 × 1000 exceeds the int
		// range.
		pageIndex = 1;
		EtieNet.getInstance().getTrackHistory(context, owner.getUserid(), member.getUserid(), CommonUtil.getStartOfDay(date)*1000L, new IResponseListener() {
			@Override
			public void onResponse(String o) {
				// startTime changes on every showHistoryTraces call, so a response for an earlier
				// date is dropped instead of drawn over the current day; after quitHistoryTraces
				// (mapView null) every response is dropped.
				if (mapView == null || !CommonUtil.isSameDay(date, startTime)) {
					System.out.println("不是查询的足迹日期");
					return;
				}
				// A second answer for the same day replaces the first one's points.
				mBaiduMap.clear();
				latlngPoints.clear();
				compassAnnotations.clear();
				compassOverlays.clear();
				trackPoints.clear();
				// If the body does not parse or the code is not "10000", the map stays cleared
				// with no route, and playback will report no footprint.
				JSONObject jsonObject = JSONObject.parseObject(o);
				if(jsonObject != null){
					if (jsonObject.getString("code").equals("10000")) {
						// The data field holds URL-encoded JSON whose "points" array holds the
						// track points.
						JSONObject data = JSONObject.parseObject(URLDecoder.decode(jsonObject.getString("data")));
						JSONArray dataArray = data.getJSONArray("points");
						onHistoryTrackCallback(dataArray);
						
					}
				}
				
			}
			
			@Override
			public void onFail(HttpException e) {
				// On failure the map is only cleared. The lists were already emptied by
				// showHistoryTraces.
				if (mapView != null) mBaiduMap.clear();
			}
			
		});
		// Live polling runs only for today and only when the member differs from the owner. After
		// 500 ms it first shows the location cached in SPPointCache under the member id, then
		// polls every 60 seconds. The mapView guard drops it after quitting.
		if (CommonUtil.isSameDay(date, new Date()) && owner.getUserid() != member.getUserid()) {
			realTimeHandler.postDelayed(new Runnable () {

				@Override
				public void run() {
					if (mapView == null) return;
					Location latestLocation = SPPointCache.getInstance().pointCache(""+member.getUserid());
					if (latestLocation!= null) {
						updateMapViewWithLocation(latestLocation);
					}
					startRealTimeLoc(60);
				}
			}, 500 );
		
		}
		
	}
	
	// 处理历史轨迹回调接口
	public void onHistoryTrackCallback(JSONArray datas) {
		
		// With no data, it clears the map. For today, after 500 ms, it centres at zoom 17 on the
		// location marker if one exists.
		if (datas.size()==0) {
			
			System.out.println("查询轨迹：没有数据");
			mBaiduMap.clear();
			realTimeHandler.postDelayed(new Runnable () {

				@Override
				public void run() {
					if (mapView != null && CommonUtil.isSameDay(startTime, new Date()) && locationPointAnnotationView != null) {
						animateMapStatus(locationPointAnnotationView.getPosition(), 17f);
					} 
				}
			}, 500 );
			
		}else {
			// Points that CommonUtil.isZeroPoint rejects are left out of all three lists at once.
			// This keeps indexes aligned between the line, the playback timestamps and the
			// per-point markers.
			Gson gson = new GsonBuilder().serializeNulls().create();
			
			List<TrackPoint> points = gson.fromJson(datas.toJSONString(), new TypeToken<List<TrackPoint>>() {}.getType());
			System.out.println("查询轨迹完成："+points.size());
			if (points != null) {
				for (TrackPoint trackPoint : points) {
					if (!CommonUtil.isZeroPoint(trackPoint.getLatitude(),trackPoint.getLongitude())) {
						latlngPoints.add(new LatLng(trackPoint.getLatitude(), trackPoint.getLongitude()));
						trackPoints.add(trackPoint);
						Bundle bundle = new Bundle();
						bundle.putLong("timestamp", trackPoint.getLoc_time());
						OverlayOptions stayPointOO = new MarkerOptions()
								.position(new LatLng(trackPoint.getLatitude(), trackPoint.getLongitude()))
								.icon(pointer).zIndex(10).anchor(0.5f,0.5f).extraInfo(bundle);
						compassAnnotations.add(stayPointOO);	
					}
				}
			}
		}
		// Both branches post StayPointNotification with the day in seconds, startTime ms / 1000;
		// for example, 1,700,000,000,000 ms gives 1,700,000,000. Drawing an empty list removes the
		// previous route line.
		Bundle bundle = new Bundle();
		bundle.putLong("time", startTime.getTime()/1000); 
		EventBus.getDefault().post(new MessageEvent(bundle,"StayPointNotification"));
		// 绘制历史轨迹
		drawHistoryTrack(latlngPoints, sortType);
	}

	/**
	 * The route line from the last draw. It is kept so an empty draw can remove it.
	 */
	public Overlay polylineOverlay = null;
	
	/**
	 * 绘制轨迹
	 * 
	 * @param points
	 *            轨迹点集合
	 * @param sortType
	 *            升序降序排序
	 */
	public void drawHistoryTrack(List<LatLng> points, SortType sortType) {
		// An empty or null list only removes the last route line; no markers are added.
		if (points == null || points.size() == 0) {
			if(polylineOverlay!=null){
				polylineOverlay.remove();
				polylineOverlay = null;
		}
			
			return;
		}
		// A single point gets only a start marker at zoom 18, with no line.
		if (points.size() == 1) {
			Bundle bundle = new Bundle();
			bundle.putLong("timestamp", trackPoints.get(0).getLoc_time());
			MarkerOptions startMarkerOption = new MarkerOptions().position(points.get(0)).icon(bmStart).zIndex(13).extraInfo(bundle);
			mBaiduMap.addOverlay(startMarkerOption);
			animateMapStatus(points.get(0),18.0f);
			return;
		}
		LatLng startPoint = null;
		LatLng endPoint = null;
		// 设置起始点和结束点的方向
		if (sortType == SortType.asc) {
			startPoint = points.get(0);
			endPoint = points.get(points.size() - 1);
		} else {
			startPoint = points.get(points.size() - 1);
			endPoint = points.get(0);
		}
		// The start marker's bubble time always comes from trackPoints' first entry and the end
		// marker's from its last, whatever sortType is. With the default asc order, these match
		// the marker positions.
		Bundle bundle = new Bundle();
		bundle.putLong("timestamp", trackPoints.get(0).getLoc_time());
		// 起点图标
		MarkerOptions startMarkerOption = new MarkerOptions().position(startPoint).icon(bmStart).zIndex(13).extraInfo(bundle);
		// 终点图标
		Bundle end_bundle = new Bundle();
		end_bundle.putLong("timestamp", trackPoints.get(trackPoints.size() - 1).getLoc_time());
		MarkerOptions endMarkerOption = new MarkerOptions().position(endPoint).icon(bmEnd).zIndex(13).extraInfo(end_bundle);
		// 添加路线（轨迹）
		 PolylineOptions polyline = new PolylineOptions().points(points).width(14).customTexture(mBlueTexture).dottedLine(true).zIndex(9);
		mBaiduMap.addOverlay(startMarkerOption);
		mBaiduMap.addOverlay(endMarkerOption);
		polylineOverlay = mBaiduMap.addOverlay(polyline);
		animateMapStatus(points);
		return;
	}

	/**
	 * 地图状态发生变化
	 * 
	 * @param points
	 *            需要显示的轨迹点
	 */
	public void animateMapStatus(List<LatLng> points) {
		
		
		// An empty list leaves the camera unchanged.
		if(points == null || points.isEmpty()) {
			return;
		}
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for(LatLng latlng : points) {
			builder.include(latlng);
		}
		// Fits every point into view with fixed pixel paddings of 150 and 500, leaving room around
		// the route.
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngBounds(builder.build(),150,500,150,500);
		mBaiduMap.animateMapStatus(msu);
	}

	
	/**
	 * A zoom of 0.0f keeps the current zoom, so marker taps pass 0.0f to pan only. The move
	 * animates over 1000 ms.
	 */
	public void animateMapStatus(LatLng location,float zoom) {
		MapStatus.Builder builder = new MapStatus.Builder();
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.target(location).zoom(zoom==0.0f ? mBaiduMap.getMapStatus().zoom : zoom).build()),1000);
	}

	/**
	 * Centres the icon on the point (anchor 0.5, 0.5) at zIndex 14, above every other overlay
	 * drawn here. The bundle is optional.
	 */
	public Marker addOverlay(LatLng latLng, BitmapDescriptor icon,Bundle bundle) {
		
		// 构建MarkerOption，用于在地图上添加Marker
		MarkerOptions options = new MarkerOptions().position(latLng).icon(icon)
				.zIndex(14).anchor(0.5f, 0.5f);
		// 在地图上添加Marker，并显示
		Marker mmarker = (Marker) mBaiduMap.addOverlay(options);
		if (bundle!=null) {
			mmarker.setExtraInfo(bundle);
		}
		return mmarker;
	}

	
	/**
	 * The per-point markers actually on the map. Empty means hidden, and drawCompassPoints adds
	 * them only when empty, so repeated taps never duplicate them.
	 */
	private List<Overlay> compassOverlays = new ArrayList<Overlay>();
	/**
	 * At most one timestamp bubble is open. Each new one hides the previous one first.
	 */
	private InfoWindow paopaoInfoWindow = null;
	private Vibrator vibrator;
	/**
	 * A tap on empty map hides the per-point markers and any open timestamp bubble.
	 */
	@Override
	public void onMapClick(LatLng point) {
		System.out.println("onMapClick");
		if (compassOverlays != null && compassOverlays.size() > 0) {
			for (Overlay overlay : compassOverlays) {
				overlay.remove();
			}
			compassOverlays.clear();
		}
		
		if (paopaoInfoWindow != null) {
			mBaiduMap.hideInfoWindow(paopaoInfoWindow);
			paopaoInfoWindow = null;
		}
	}
	
	/**
	 * Tapping the route reveals the per-point markers; returning true consumes the tap.
	 */
	private BaiduMap.OnPolylineClickListener listener = new BaiduMap.OnPolylineClickListener() {
		/**
		 * 
		 * 当点击Polyline时会回调此方法.
		 * 
		 * @param polyline
		 * 
		 *            被点击的Polyline覆盖物
		 * 
		 * @return 响应点击事件后是否消耗此事件。若返回true消耗，否则不消耗此事件
		 */
		@Override
		public boolean onPolylineClick(Polyline polyline) {
			System.out.println("点击了路线 "+"compassAnnotations："+compassAnnotations.size()+"    compassOverlays:"+compassOverlays.size());
			
			UNTrack.this.drawCompassPoints();
			return true;
			
		}
	};
	/**
	 * Only markers whose bundle holds "timestamp" get a bubble: start, end, per-point, stay and
	 * location markers. The playback arrow has none. The phone vibrates 80 ms, and the bubble's
	 * item opens FenceHistoryUI with the member's id. The camera pans without changing zoom.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		System.out.println("点击了marker点");
		Bundle bundle = marker.getExtraInfo();
		
		if (bundle != null && bundle.containsKey("timestamp")) {
			vibrator.vibrate(80);
			if (paopaoInfoWindow != null) {
				mBaiduMap.hideInfoWindow(paopaoInfoWindow);
				paopaoInfoWindow = null;
			}
			PaopaoView pv = new PaopaoView(context, null);
			pv.setPosition(marker.getPosition());
			pv.setTimestamp(bundle.getLong("timestamp"));
			pv.setOnItemClickListener(new PaopaoView.onItemClickListener() {
				
				@Override
				public void onItemClick() {
					Intent myIntent = new Intent(context, FenceHistoryUI.class);
					Bundle friendupload_bundle = new Bundle();
					friendupload_bundle.putInt("frienduserid", member.getUserid());
					myIntent.putExtras(friendupload_bundle);
					context.startActivity(myIntent); // 打开你要跳转的activity
				}
			});
			// 显示InfoWindow
			paopaoInfoWindow = new InfoWindow(pv,
					marker.getPosition(), -15);
			marker.showInfoWindow(paopaoInfoWindow);

			animateMapStatus(marker.getPosition(),0.0f);
		}
		return false;
	}
	
	
	
	/**
	 * All stored options are added in one addOverlays call. The returned overlays are kept so
	 * onMapClick can remove them.
	 */
	private void drawCompassPoints(){
		if (compassAnnotations.size() > 0 && compassOverlays.size() == 0) {
			vibrator.vibrate(80);
			compassOverlays = mBaiduMap.addOverlays(compassAnnotations);
		}
	}
	
	@Override
	public void onMapPoiClick(MapPoi poi) {
		
	}
	
	/**
	 * The old runnable is removed and a new one with interval seconds is posted at once. Because
	 * run checks identity, an older chain whose request is still in flight ends after its response
	 * reschedules it.
	 */
	public void startRealTimeLoc(int interval) {
		if (realTimeHandler != null && null != realTimeLocRunnable) {
			realTimeHandler.removeCallbacks(realTimeLocRunnable);
		}
		isRealTimeRunning = true;
		realTimeLocRunnable = new RealTimeLocRunnable(interval);
		realTimeHandler.post(realTimeLocRunnable);
	}

	public void stopRealTimeLoc() {
		// A request already in flight will still reschedule the runnable. The flag makes that run
		// do nothing. The delayed first poll of a day no longer shown goes too.
		isRealTimeRunning = false;
		if (realTimeHandler != null) {
			realTimeHandler.removeCallbacksAndMessages(null);
		}
		// Also stops real-time location on the application's tracing client, when one exists.
		if (trackApp.mClient != null) {
			trackApp.mClient.stopRealTimeLoc();
		}
	}

	// 处理实时定位回调函数
	public void onEntityListCallback(JSONArray dataArray) {
		// Each entity's latest location is cached in SPPointCache under its entity name and drawn.
		// The loop breaks at the first missing or zero location, so entities after it are not
		// handled. Entity names must parse with Integer.valueOf.
		Gson gson = new GsonBuilder().serializeNulls().create();
		
		List<EntityInfo> entityList= gson.fromJson(dataArray.toJSONString(), new TypeToken<List<EntityInfo>>() {}.getType());
		LatLng currentLatLng = null;

		if (entityList.size() == 0) {
			
			return;
		}
		for (EntityInfo entityInfo : entityList) {
			LatestLocation latestLocation = entityInfo.getLatest_location();
			if (latestLocation==null) {
				break;
			}
			
			//没有坐标不采纳
			if (CommonUtil.isZeroPoint(latestLocation.getLatitude(), latestLocation.getLongitude())) {
				break;
			}
			currentLatLng = new LatLng(latestLocation.getLatitude(),latestLocation.getLongitude());
			Location point = new Location(Integer.valueOf(entityInfo.getEntity_name()),currentLatLng,latestLocation.getLoc_time());
			SPPointCache.getInstance().addPointCache(entityInfo.getEntity_name(), point);
		
			updateMapViewWithLocation(point);
			}
	}

	/**
	 * Needs owner set by showHistoryTraces. The marker's bundle carries the userid, the head URL
	 * (the real head URL when member is the owner) and the timestamp.
	 * UpdateMemeberAnnotationNotification is then posted with that bundle.
	 */
	private void updateMapViewWithLocation(Location point) {
		
		final LatLng position = point.getLatLng();
		if (locationPointAnnotationView == null) {
			
			BitmapDescriptor d = null;
			
			// The icon depends on MapUtil.stateWithtimeStamp: 0 gives blue, 1 orange, anything
			// else gray. It is chosen only when the marker is created; later updates keep it.
			if (MapUtil.stateWithtimeStamp(point.getTimestamp())==0) {
				d = ((OneFragment)fragment).getBlueBD();
				}else if(MapUtil.stateWithtimeStamp(point.getTimestamp())==1){
				d = ((OneFragment)fragment).getOrangeBD();
			}else {
				d = ((OneFragment)fragment).getGrayBD();
			}
			
			// zIndex 12 puts the location marker above the stay markers and below the start and
			// end markers.
			OverlayOptions locationPointAnnotationOptions = new MarkerOptions().icon(d).position(position).zIndex(12);
			locationPointAnnotationView = (Marker) (mBaiduMap.addOverlay(locationPointAnnotationOptions));
			
			PhotoPaopaoView pv = new PhotoPaopaoView(context, null);
			pv.setUserid(member.getUserid());
			pv.setOnClickListener(PhotoPaopaoClicked());
			InfoWindow ll = new InfoWindow(pv,position, -50);
			locationPointAnnotationView.showInfoWindow(ll);
		
		
		} else {
			// The old photo bubble is hidden before a fresh one is built for the new position.
			locationPointAnnotationView.hideInfoWindow();
			
			PhotoPaopaoView pv = new PhotoPaopaoView(context, null);
			pv.setUserid(point.getUserid());
			pv.setOnClickListener(PhotoPaopaoClicked());
			InfoWindow ll = new InfoWindow(pv, position,-50);
			locationPointAnnotationView.showInfoWindow(ll);
			
			locationPointAnnotationView.setPosition(position);;
			
		}

		Bundle bundle = new Bundle();
		bundle.putInt("userid", point.getUserid());
		if (member.getUserid() == owner.getUserid()) {
			bundle.putString("headurl", member.getRealheadurl());
		} else {
			bundle.putString("headurl", member.getHeadurl());
		}

		bundle.putLong("timestamp", point.getTimestamp());
		locationPointAnnotationView.setExtraInfo(bundle);
		
		//刷新自身备注名
		EventBus.getDefault().post(new MessageEvent(bundle,"UpdateMemeberAnnotationNotification"));
		
	}
	
	private View.OnClickListener PhotoPaopaoClicked() {
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		};
	}
	
	// 创建实时定位线程
	public class RealTimeLocRunnable implements Runnable {
		/**
		 * Seconds between polls; run multiplies it by 1000, so 60 becomes 60,000 ms.
		 */
		private int interval = 0;

		public RealTimeLocRunnable(int interval) {
			this.interval = interval;
		}

		@Override
		public void run() {
			// A runnable that startRealTimeLoc has replaced ends its chain here.
			if (isRealTimeRunning && realTimeLocRunnable == this) {
				
				// The next run is scheduled only from the response or the failure. So each chain
				// has at most one request in flight, and the real period is interval plus request
				// time.
				EtieNet.getInstance().getLocationList(context, owner.getUserid(), member.getUserid()+"", new IResponseListener(){

					@Override
					public void onResponse(String o) {
						JSONObject jsonObject = JSONObject.parseObject(o);
						// After quitting, the response is ignored but still reschedules; the flag
						// check in run then stops the chain.
						if(jsonObject != null && mapView != null){
							if (jsonObject.getString("code").equals("10000")) {
								JSONObject data = JSONObject.parseObject(URLDecoder.decode(jsonObject.getString("data")));
								JSONArray dataArray = data.getJSONArray("entities");
								onEntityListCallback(dataArray);
								
							}
						}
						realTimeHandler.postDelayed(RealTimeLocRunnable.this, interval * 1000);
					}

					@Override
					public void onFail(HttpException e) {
						realTimeHandler.postDelayed(RealTimeLocRunnable.this, interval * 1000);
					}
					
				});
				
				
			
			}
		}
	}
	
	/**
	 * Maps an index in the list given to updateStayPoints to its marker. Skipped stays have no
	 * entry.
	 */
	private Map<Integer,Marker> stayDic = new HashMap<>();

	/**
	 * Only stays whose state is 1 are drawn, centred at zIndex 11, with the stay's start time as
	 * the bubble time.
	 */
	public void updateStayPoints(ArrayList<UNStay> stay_points) {
		System.out.println("停留点绘制"+stay_points.size());
		stayDic.clear();
		System.out.println("停留点绘制开始");
		// 绘制驻留点
		 for (int i = 0;i<stay_points.size();i++ ) {
			 UNStay stay = stay_points.get(i);
			 if (stay.getState() != 1) {
				 continue;
			}
			 Bundle bundle = new Bundle();
			 bundle.putLong("timestamp", stay.getStarttime());
			LatLng sp = new LatLng(stay.getStay_latitude(), stay.getStay_longitude());
			OverlayOptions stayPointOO = new MarkerOptions().position(sp)
					.icon(stayPoint)
					.zIndex(11).extraInfo(bundle).anchor(.5f,.5f);
			Marker marker = (Marker) mBaiduMap.addOverlay(stayPointOO);
			stayDic.put(i, marker);
		 }

		
	}
	
	/**
	 * The per-point markers are shown first. index must refer to the list last passed to
	 * updateStayPoints. If it has no marker, the whole route is framed instead; otherwise a bubble
	 * with uNStay's start time opens and the camera pans.
	 */
	public void selectStayPoint(int index,UNStay uNStay){
		UNTrack.this.drawCompassPoints();
		Marker marker = stayDic.get(index);
		if (marker == null) {
			animateMapStatus(latlngPoints);
			return;
		}
		
		if (paopaoInfoWindow != null) {
			mBaiduMap.hideInfoWindow(paopaoInfoWindow);
			paopaoInfoWindow = null;
		}
		PaopaoView pv = new PaopaoView(context, null);
		pv.setPosition(marker.getPosition());
		pv.setTimestamp(uNStay.getStarttime());
		pv.setOnItemClickListener(new PaopaoView.onItemClickListener() {

			@Override
			public void onItemClick() {
				
				Intent myIntent = new Intent(context, FenceHistoryUI.class);

				Bundle friendupload_bundle = new Bundle();
				friendupload_bundle.putInt("frienduserid", member.getUserid());
				myIntent.putExtras(friendupload_bundle);
		            context.startActivity(myIntent); // 打开你要跳转的activity
				
			}
		});
		
		paopaoInfoWindow = new InfoWindow(pv, marker.getPosition(), -15);
		marker.showInfoWindow(paopaoInfoWindow);
		
		animateMapStatus(marker.getPosition(),0.0F);

	}

	
}
