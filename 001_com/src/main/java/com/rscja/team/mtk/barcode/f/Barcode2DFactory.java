/*
 * Eagerly built singleton whose getDecoder returns the shared KeyboardEmulator2DDecoder on every
 * call and stores it in the decoder field.
 */
package com.rscja.team.mtk.barcode.f;

import android.content.Context;

import com.rscja.barcode.BarcodeDecoder;

public class Barcode2DFactory {
	private static Barcode2DFactory instance = new Barcode2DFactory();
	private BarcodeDecoder decoder = null;
	private String tag="Barcode2DFactory";
	private Context context = null;
	private Barcode2DFactory() {
		
	}

	/**
	 * No per-call choice is made, so every caller shares one decoder and its open/close state.
	 */
	public BarcodeDecoder getDecoder() {
		return decoder = KeyboardEmulator2DDecoder.getInstance();
	}

	/**
	 * 单例方法
	 *
	 * @return barcode2d实例
	 */
	public static Barcode2DFactory getInstance() {
		return instance;
	}

}
