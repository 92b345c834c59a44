/*
 * Reports the 2D scan engine's name, extra info and manufacturer by passing each call to a
 * platform-specific IBarcode2DSHardwareInfo that is chosen once, when the object is built.
 * getInstance lazily creates one shared object, and the constructor asks DeviceInfo for the device
 * kind to pick the delegate. For any kind other than KIND_1 or KIND_2 the delegate stays null. In
 * that case the engine getters return null and getManufactor returns the static manufactor field.
 */
package com.rscja.barcode;

import com.rscja.team.mtk.barcode.MtkBarcodeHardwareInfo;

import app.device.DeviceInfo;
import device.api.team.platform.barcode.PlatformBarcodeHardwareInfo;

/**
 * 获取硬件信息对象
 * <remark>
 *     用法：
 *     BarcodeHardwareInfo.getInstance().getEngineExtrasInfo()
 * </remark>
 */
public class BarcodeHardwareInfo implements IBarcode2DSHardwareInfo {

	/**
	 * 硬件平台制造商的名称
	 */
	public static String manufactor = "Unknown";

	/**
	 * Shared object created on the first getInstance call; the public constructor still allows
	 * separate objects, and each one reads the device kind again.
	 */
	private static BarcodeHardwareInfo instance;
	/**
	 * Manufacturer name constants; no method in this class reads them, so they are values for
	 * callers and delegates to compare with.
	 */
	public static final String MANUFACTOR_ZEBRA = "Zebra";
	public static final String MANUFACTOR_HONYWELL = "HONYWELL";
	public static final String MANUFACTOR_COASIA = "COASIA";
	public static final String MANUFACTOR_IDATA = "IDATA";
	public static final String MANUFACTOR_MOBYDATA = "MOBYDATA";
	/**
	 * 新大陆
	 */
	public static final String MANUFACTOR_NEWLAND = "NEWLAND";

	/**
	 * CW
	 */
	public static final String MANUFACTOR_CW = "CW";
	/**
	 * Engine and model identifier strings; like the manufacturer names, they are not read by this
	 * class's methods.
	 */
	public static final String ENGINE_SE4710 = "SE4710";
	public static final String ENGINE_SE4750 = "SE4750";
	public static final String ENGINE_SE2100 = "SE2100";
	public static final String ENGINE_SE4850 = "SE4850";
	public static final String ENGINE_SE4720 = "SE4720";
	public static final String ENGINE_SE4770 = "SE4770";
	public static final String ENGINE_SE5500 = "SE5500";
	public static final String ENGINE_DP = "DP";
	public static final String ENGINE_SR = "SR";
	public static final String ENGINE_MR = "MR";
	public static final String ENGINE_N6603 = "N6603";
	public static final String ENGINE_HONYWELL_3601 = "HONYWELL_3601";
	public static final String ENGINE_HONYWELL_3603 = "HONYWELL_3603";
	public static final String ENGINE_N6703 = "N6703";
	public static final String ENGINE_N5703 = "N5703";
	public static final String MODEL_EX30 = "EX30";
	public static final String MODEL_IA_400S = "IA_400S";
	public static final String MODEL_IA100S = "ia100s";
	public static final String MODEL_IA417S = "ia417s";
	public static final String MODEL_IA_101S = "IA_101S";
	public static final String MODEL_IA_166S = "IA_166S";
	public static final String MODEL_IA_171S = "IA_171S";
	public static final String MODEL_IA_181S = "IA_181S";
	public static final String MODEL_DS7000P = "ds7000p";
	public static final String MODEL_E3200 = "e3200";
	public static final String MODEL_CM60_NEWLAND = "cm60_newland";
	public static final String MODEL_CM47_NEWLAND = "cm47_newland";
	public static final String MODEL_CM30_NEWLAND = "cm30_newland";
	public static final String MODEL_CW9281 = "cw9281";

	private String tag = "DeviceAPI_2DSHardwareInfo";

    /**
     * 二维引擎硬件信息
     */
    private IBarcode2DSHardwareInfo engine = null;

	/**
	 * Returns null when no delegate matched the device kind, rather than throwing.
	 */
	@Override
	public String getEngineExtrasInfo() {
		return engine == null ? null : engine.getEngineExtrasInfo();
	}

	/**
	 * 二维扫描引擎名称
	 */
	@Override
	public String getEngineName() {
		return engine == null ? null : engine.getEngineName();
	}

	@Override
	public String getManufactor() {
		// Unlike the other getters, the no-delegate case returns the static manufactor value
		// ("Unknown" unless reassigned), so callers get a name rather than null.
		return engine == null ? manufactor : engine.getManufactor();
	}

	/**
	 * The method-level synchronized already holds the class lock; the inner block takes the same
	 * reentrant lock again, and creation happens at most once.
	 */
	public static synchronized BarcodeHardwareInfo getInstance(){
		if(instance == null){
			synchronized (BarcodeHardwareInfo.class) {
				if(instance == null){
					instance = new BarcodeHardwareInfo();
				}
			}
		}
		return instance;
	}
	
	
	/**
	 * KIND_2 is tested first and gets the platform delegate, KIND_1 gets the MTK one; any other
	 * kind leaves engine null, which every getter checks.
	 */
	public BarcodeHardwareInfo(){
		// 根据平台类型选择对应的硬件信息实现
		if(DeviceInfo.getInstance().getKind() == DeviceInfo.KIND_2){
			engine = new PlatformBarcodeHardwareInfo();
		}else if(DeviceInfo.getInstance().getKind() == DeviceInfo.KIND_1){
			engine = new MtkBarcodeHardwareInfo();
		}
	}

}
