package com.baidu.location;

/**
 * Stand-in for Baidu's location SDK: the request options. The stand-in client keeps them but
 * reads none, since its fix comes from system properties.
 */
public class LocationClientOption {
	private boolean openGps;
	private String addrType;
	private String coorType;
	private int priority;
	private String prodName;
	private int scanSpan;
	private boolean disableCache;
	private int poiNumber;
	private float poiDistance;
	private boolean poiExtraInfo;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void disableCache(boolean disableCache) {
		this.disableCache = disableCache;
	}

	public void setPoiNumber(int poiNumber) {
		this.poiNumber = poiNumber;
	}

	public void setPoiDistance(float poiDistance) {
		this.poiDistance = poiDistance;
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
		this.poiExtraInfo = poiExtraInfo;
	}
}
