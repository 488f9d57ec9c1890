/*
 * Wraps the Baidu LocationClient in a static singleton that passes each location fix to registered
 * listeners and keeps the last latitude and longitude in public fields. Callers add listeners,
 * optionally set an update interval, then call startLocation. update and updatePoi act only while
 * the client is started, and stop shuts the client down and drops all listeners.
 */
package com.telvalia.yuzhonglib.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

public class Location
{
	public interface LocationChangeListener
	{
		/**
		 * 收到可用地址
		 * 
		 * @param location
		 *            坐标
		 */
		public void onReceiveLocation(BDLocation location);
	}

	/**
	 * 获取Location工具类
	 */
	public static Location getInstance(Context context)
	{
		// The context from the first call is kept for the singleton's lifetime; contexts passed in
		// later calls are ignored.
		if (lc == null)
			lc = new Location(context);
		return lc;
	}

	public static Location lc;

	public Location(Context context)
	{
		this.context = context;
	}

	public void addListener(LocationChangeListener listener)
	{
		if (listener != null)
		{
			if (listeners == null)
				listeners = new ArrayList<LocationChangeListener>();
			// A listener that is already present is skipped, so adding it twice still gives one
			// callback per fix.
			if (!listeners.contains(listener))
			{
				listeners.add(listener);
			}
		}
	}

	private int updateTime;

	/**
	 * 设定更新频率
	 * 
	 * @param time
	 *            时间 ms
	 */
	public void setUpdatetime(int time)
	{
		this.updateTime = time;
	}

	public boolean removeListener(LocationChangeListener listener)
	{
		if (listener == null || listeners == null)
			return false;
		return listeners.remove(listener);
	}

	private List<LocationChangeListener> listeners;
	private Context context;
	public double latitude;
	public double longitude;
	private LocationClient lm;

	private LocationClientOption getClientOptions()
	{
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		option.setPriority(1);
		option.setProdName("YuZhonglib");
		// Intervals below 1000 ms, including the default 0, leave the scan span unset.
		if (updateTime >= 1000)
			option.setScanSpan(updateTime);
		option.disableCache(true);
		option.setPoiNumber(5);
		option.setPoiDistance(1000); // poi查询距离
		option.setPoiExtraInfo(true); // 是否需要POI的电话和地址等详细信息
		return option;
	}

	public void startLocation()
	{
		// A new client is built when none exists or the current one is not started; in the second
		// case the old client object is simply replaced.
		if (lm == null || !lm.isStarted())
		{
			lm = new LocationClient(context);
			lm.setLocOption(getClientOptions());
			lm.registerLocationListener(new BDLocationListener()
			{
				@Override
				public void onReceivePoi(BDLocation location)
				{
				}

				@Override
				public void onReceiveLocation(BDLocation location)
				{
					latitude = location.getLatitude();
					longitude = location.getLongitude();
					if (listeners != null)
					{
						// A copy, so a listener may remove itself while being called.
						List<LocationChangeListener> list = new ArrayList<LocationChangeListener>(listeners);
						int length = list.size();
						for (int i = 0; i < length; i++)
						{
							list.get(i).onReceiveLocation(location);
						}
					}
				}
			});
			lm.start();
		}
	}

	/**
	 * 立即更新一次坐标点
	 */
	public void update()
	{
		if (lm != null && lm.isStarted())
			lm.requestLocation();
	}

	/**
	 * 立即更新一次POI点
	 */
	public void updatePoi()
	{
		if (lm != null && lm.isStarted())
			lm.requestPoi();
	}

	public void stop()
	{
		if (lm != null && lm.isStarted())
		{
			lm.stop();
			// Setting lm to null lets the next startLocation build a fresh client.
			lm = null;
		}
		// Listeners are cleared even when the client was not running, so they must be added again
		// before the next start.
		if (listeners != null)
		{
			listeners.clear();
		}
	}
}
