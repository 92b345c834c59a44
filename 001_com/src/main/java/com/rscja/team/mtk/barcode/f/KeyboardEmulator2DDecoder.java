/*
 * Drives a 2D scan engine through BarcodeUtility and receives decoded results as broadcasts, which
 * it turns into BarcodeEntity objects for the registered DecodeCallback. open stores the context,
 * routes result broadcasts to SCAN_BROADCAST_ACTION, opens the module, applies a fixed
 * configuration and finally registers the receiver. close unregisters the receiver, closes the
 * module and drops the context. Scan, parameter and timeout calls all use the stored context, so
 * they belong between open and close. One eagerly built instance is shared through the
 * package-private getInstance.
 */
package com.rscja.team.mtk.barcode.f;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;

import com.rscja.barcode.BarcodeDecoder;
import com.rscja.barcode.BarcodeUtility;
import com.rscja.deviceapi.entity.BarcodeEntity;

import device.api.team.common.utility.LogUtility;

public class KeyboardEmulator2DDecoder extends BarcodeDecoder {

	private static String tag = "KeyboardEmulator2DDecoder";
	private BarcodeUtility barcodeUtility;
	/**
	 * The engine is told to broadcast under this action in open, and the receiver filters on it;
	 * the two must stay equal or no results arrive.
	 */
	private static final String SCAN_BROADCAST_ACTION = "com.scanner.broadcast";
	/**
	 * Key of the decoded string in the older broadcast layout; it is also handed to the engine in
	 * open.
	 */
	private static final String EXTRA_DATA_KEY = "data";
	private static KeyboardEmulator2DDecoder instance = new KeyboardEmulator2DDecoder();
	private Context context;

	private BroadcastReceiver receiver;

	private DecodeCallback decodeCallback;

	/**
	 * Read and written only through isEnabled/setEnabled; nothing in this class checks it before
	 * opening or scanning.
	 */
	private static boolean enabled = true;

	// Android 6.0 以下默认不启用
	static {
		// Evaluated once at class load; a later setEnabled call overrides it.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			enabled = false;
		}
	}

	private KeyboardEmulator2DDecoder() {
		barcodeUtility = BarcodeUtility.getInstance();
		context = null;
		receiver = null;
		decodeCallback = null;

	}

	/**
	 * 关闭二维引擎 <br>
	 *
	 */
	public synchronized void close() {
		LogUtility.info(tag, "close()");
		// Unregistering must come before context is cleared, because unregisterScanReceiver does
		// nothing without a context.
		unregisterScanReceiver();
		// Uses the stored context, which is null if open was never called or was rejected.
		barcodeUtility.close(context, BarcodeUtility.ModuleType.BARCODE_2D);
		setOpen(false);
		if (context != null) {
			context = null;
		}
	}

	/**
	 * 打开二维引擎 <br>
	 * 
	 * @param context
	 *            上下文环境
	 * @return true 打开成功，false打开失败
	 */
	public synchronized boolean open(Context context) {
		LogUtility.info(tag, "open()");
		// A null argument returns false without touching any state, so an earlier context stays in
		// place.
		if (context == null) {
			return false;
		}
		this.context = context;
		// Result routing is set before the module is opened, and failure broadcasts are switched
		// on after it.
		barcodeUtility.setScanResultBroadcast(context, SCAN_BROADCAST_ACTION, EXTRA_DATA_KEY);
		barcodeUtility.open(context, BarcodeUtility.ModuleType.BARCODE_2D);
		barcodeUtility.setScanFailureBroadcast(context, true);
		openSmartKeyboard(context);
		setOpen(true);
		// The receiver is registered last; registerScanReceiver skips when one exists, so a second
		// open adds no duplicate receiver.
		registerScanReceiver();
		return true;
	}

	/**
	 * 打开二维引擎中需要做的操作
	 * 
	 * @param context
	 */
	private void openSmartKeyboard(Context context) {

		if (context == null) {
			return;
		}
		// Applies a fixed setup: release-scan, sounds, vibration, Enter, Tab and continuous scan
		// off, with empty prefix, suffix and filter and zero trims; output mode 2 and encoding 0
		// are passed as given.
		barcodeUtility.setReleaseScan(context, false);
		barcodeUtility.enablePlaySuccessSound(context, false);
		barcodeUtility.enablePlayFailureSound(context, false);
		barcodeUtility.enableVibrate(context, false);
		barcodeUtility.setOutputMode(context, 2);
		barcodeUtility.enableEnter(context, false);
		barcodeUtility.enableTAB(context, false);
		barcodeUtility.setBarcodeEncodingFormat(context, 0);
		barcodeUtility.setPrefix(context, "");
		barcodeUtility.setSuffix(context, "");
		barcodeUtility.interceptTrimLeft(context, 0);
		barcodeUtility.interceptTrimRight(context, 0);
		barcodeUtility.filterCharacter(context, "");
		barcodeUtility.enableContinuousScan(context, false);
		// Blocks for one second while open holds this object's lock, so open takes at least that
		// long and other synchronized calls wait.
		SystemClock.sleep(1000);
	}

	public synchronized boolean setParameter(int p, int value) {
		LogUtility.debug(tag, "setParameter() paramNum=" + p + "  paramVal=" + value);
		// Forwards the value without range checks and always returns true, whatever the engine
		// does.
		barcodeUtility.setParam_zebra(context, p, value);
		return true;
	}

	@Override
	public void setTimeOut(int timeOut) {
		LogUtility.debug(tag, "setTimeOut timeOut=" + timeOut);
		// Only 1 to 10 is accepted; for example, 0 or 11 throws IllegalArgumentException before
		// anything is sent.
		if (timeOut < 1 || timeOut > 10) {
			throw new IllegalArgumentException("invalid argument!");
		}
		barcodeUtility.setScanOutTime(context, timeOut);
	}

	/**
	 * 开始扫码 <br>
	 *
	 * @return true
	 * @see #stopScan()
	 */
	public synchronized boolean startScan() {
		LogUtility.debug(tag, "startScan()");
		// Always returns true; the scan outcome arrives only later, through ResultDataReceiver.
		barcodeUtility.startScan(context, BarcodeUtility.ModuleType.BARCODE_2D);
		return true;
	}

	/**
	 * 停止扫码 <br>
	 *
	 */
	public synchronized void stopScan() {
		LogUtility.debug(tag, "stopScan()");
		barcodeUtility.stopScan(context, BarcodeUtility.ModuleType.BARCODE_2D);
	}

	private void registerScanReceiver() {
		// Needs a stored context, so it does nothing before open; a non-null receiver field marks
		// the registered state.
		if (receiver == null && context != null) {
			receiver = new ResultDataReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(SCAN_BROADCAST_ACTION);
			context.registerReceiver(receiver, filter);
		}
	}

	private void unregisterScanReceiver() {
		if (receiver != null && context != null) {
			context.unregisterReceiver(receiver);
			// Cleared only after unregistering, so a second close skips this block.
			receiver = null;
		}
	}

	class ResultDataReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Without a callback the broadcast is dropped, so results that arrive before
			// setDecodeCallback are lost.
			if (decodeCallback == null) {
				return;
			}

			BarcodeEntity result = new BarcodeEntity();

			String resultStatus = intent.getStringExtra("resultStatus");
			String code = null;
			byte[] rawBytes = null;
			String scanStatus = null;
			int valueSymbol = -1;
			String codeType = null;
			int decodeTime = -1;
			// Defaults are -1 for symbology and decode time and -2 for the result code; they stay
			// in place when an extra is missing.
			int resultCode = -2;

			// The presence of "resultStatus" selects the newer extras layout; otherwise the older
			// keys are read.
			if (resultStatus != null ) {
				LogUtility.debug(tag, "ResultDataBroadcastReceiver ==>  new ");
				// 新格式下由 resultStatus 表示扫描状态
				scanStatus = resultStatus;
				resultCode = intent.getIntExtra("barcodeResultCode", -2);
				code = intent.getStringExtra("barcodeStringData");
				rawBytes = intent.getByteArrayExtra("barcodeByteData");
				decodeTime = intent.getIntExtra("barcodeDecodeTime", -1);
				valueSymbol = intent.getIntExtra("barcodeCode", -1);
				codeType = intent.getStringExtra("barcodeNAME");
			} else {
				LogUtility.debug(tag, "ResultDataBroadcastReceiver ==>  old ");
				code = intent.getStringExtra(EXTRA_DATA_KEY);
				rawBytes = intent.getByteArrayExtra("dataBytes");
				scanStatus = intent.getStringExtra("SCAN_STATE");
				decodeTime = intent.getIntExtra("DecodeTime", -1);
				codeType = intent.getStringExtra("CODE_TYPE");
				// The old layout has no result code, so a non-null string counts as 1 and anything
				// else keeps -2; symbology stays -1.
				if(code!=null){
					resultCode = 1;
				}
			}
			result.setBarcodeBytesData(rawBytes);
			result.setBarcodeSymbology(valueSymbol);
			result.setBarcodeData(code);
			result.setBarcodeName(codeType);
			result.setDecodeTime(decodeTime);
			result.setResultCode(resultCode);

			if (LogUtility.isDebug()) {
				LogUtility.debug(tag, "ResultDataBroadcastReceiver ==>  getBarcodeCode =" + result.getBarcodeSymbology());
				LogUtility.debug(tag, "ResultDataBroadcastReceiver ==>  getBarcodeData =" + result.getBarcodeData());
				LogUtility.debug(tag, "ResultDataBroadcastReceiver ==>  getBarcodeName =" + result.getBarcodeName());
				LogUtility.debug(tag, "ResultDataBroadcastReceiver ==>  getDecodeTime =" + result.getDecodeTime());
				LogUtility.debug(tag, "ResultDataBroadcastReceiver ==>  getResultCode =" + result.getResultCode());
				LogUtility.debug(tag, "ResultDataBroadcastReceiver ==>  getBarcodeBytesData =" + result.getBarcodeBytesData());
			}

			// Only the status "cancel" suppresses delivery; any other status, including null,
			// passes the entity on, failures included.
			if (!"cancel".equals(scanStatus)) {
				decodeCallback.onDecodeComplete(result);
			}
		}
	}

	public static void setEnabled(boolean isEnabled) {
		KeyboardEmulator2DDecoder.enabled = isEnabled;
	}

	/**
	 * Package-private, so within this code only Barcode2DFactory hands the instance out.
	 */
	static KeyboardEmulator2DDecoder getInstance() {
		return instance;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	@Override
	public void setDecodeCallback(DecodeCallback callback) {
		// Read by the receiver at each broadcast, so it may be set before or after open; setting
		// null stops delivery.
		decodeCallback = callback;
	}

}
