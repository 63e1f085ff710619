// Stands in for AMap's AMapLocationClientOption (location SDK); the client always takes GPS, else the
// network provider, which is the high-accuracy mode.
package com.amap.api.location;

public class AMapLocationClientOption {
	public enum AMapLocationMode {
		Hight_Accuracy
	}

	public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
		return this;
	}
}
