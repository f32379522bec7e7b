/*
 * One shared instance that wraps a single DeviceParamsDataProvider. collectData refreshes that
 * provider's params, and putDataTo copies its latest snapshot into the caller's map, overwriting
 * keys with the same name. Calling putDataTo before collectData adds nothing.
 */
package ru.pelraro.android.mytarget.core.providers;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Map;

/**
 * The device's data that every ad request carries.
 */
public class FingerprintDataProvider {
	private static final FingerprintDataProvider instance = new FingerprintDataProvider();
	private DeviceParamsDataProvider deviceParamsDataProvider = new DeviceParamsDataProvider();

	public static FingerprintDataProvider getInstance() {
		return instance;
	}

	public void collectData(Context context) throws PackageManager.NameNotFoundException {
		deviceParamsDataProvider.collectData(context);
	}

	public DeviceParamsDataProvider getDeviceParamsDataProvider() {
		return deviceParamsDataProvider;
	}

	public void putDataTo(Map map) {
		map.putAll(deviceParamsDataProvider.getData());
	}
}
