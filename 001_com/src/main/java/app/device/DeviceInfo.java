/*
 * Reads the "ro.cw.model" system property once, in a lazily created singleton, and parses it into
 * brand, platform and region. It then sets kind by asking ModelMatcher whether that triple is a
 * Qualcomm or MTK model. The getters return these parsed values.
 */
package app.device;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

import app.device.model.matcher.ModelMatcher;

/**
 * 当前手机相关信息 
 */
public class DeviceInfo {

	public static final int KIND_1 = 1;
	public static final int KIND_2 = 2;
	/**
	 * 高通平台
	 */
	public static final String PLATFORM_QUALCOMM = "qualcomm";
	/**
	 * 联发科平台
	 */
	public static final String PLATFORM_MTK = "mtk";
	private String logTag = "DeviceInfo";
	private static DeviceInfo instance;

	private String region;
	private String platform;
	private String brand;
	private int kind;

	private DeviceInfo() {
		String model = "";
		// SystemProperties is reached by reflection. If the lookup fails, model stays empty, and
		// the check below then gives KIND_2 with brand, platform and region left null.
		try {
			@SuppressWarnings("rawtypes")
			Class SystemProperties = Class.forName("android.os.SystemProperties");
			Method get = SystemProperties.getDeclaredMethod("get", String.class);
			model = (String) get.invoke(null, "ro.cw.model");
			Log.d(logTag, "cw.model:" + model);
		} catch (Exception e) {
			
		}
		if (TextUtils.isEmpty(model)) {
			kind = KIND_2;
		} else {
			// 格式: brand.platform.region
			String[] modelInfo = model.split("\\.");
			// For a value like a.b.c, brand is a, platform is b and region is C, upper-cased. Any
			// parts after the third are ignored.
			region = modelInfo[2].toUpperCase();
			platform = modelInfo[1].toLowerCase();
			brand = modelInfo[0].toLowerCase();
			// Qualcomm is checked first, so a triple that both matchers accept gets KIND_2. If
			// neither accepts it, kind keeps its default of 0.
			if (isQualcommModel(brand, platform, region)) {
				kind = KIND_2;
			} else if (isMtkModel(brand, platform, region)) {
				kind = KIND_1;
			} else {
				Log.d(logTag, "设备信息未知...");
			}
		}
	}

	private boolean isMtkModel(String brand, String platform, String region) {
		return ModelMatcher.isMtkModel(brand, platform, region);
	}

	public static DeviceInfo getInstance() {
		// The instance is built on the first call, and every later call returns the values parsed
		// then.
		if (instance == null) {
			instance = new DeviceInfo();
		}
		return instance;
	}

	private boolean isQualcommModel(String brand, String platform, String region) {
		return ModelMatcher.isQualcommModel(brand, platform, region);
	}

	public String getPlatform() {
		return platform;
	}


	public String getRegion() {
		return region;
	}

	public String getBrand() {
		return brand;
	}

	public int getKind() {
		return kind;
	}
}
