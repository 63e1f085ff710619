/*
 * Static groups of ZXing barcode formats for building decode hints: four product codes, eight
 * one-dimensional codes (the product set plus four more), and single-entry QR Code and Data Matrix
 * sets.
 */
package com.talnomex.tidebicycle.capture;

import java.util.Vector;
import java.util.regex.Pattern;

final class BarcodeFormats {

	private static final Pattern	SEPARATOR_PATTERN		      = Pattern
		.compile(",");
	static final Vector				PRODUCT_FORMATS	        = new Vector(
		5);
	static {
		PRODUCT_FORMATS
			.add(com.google.zxing.BarcodeFormat.UPC_A);
		PRODUCT_FORMATS
			.add(com.google.zxing.BarcodeFormat.UPC_E);
		PRODUCT_FORMATS
			.add(com.google.zxing.BarcodeFormat.EAN_13);
		PRODUCT_FORMATS
			.add(com.google.zxing.BarcodeFormat.EAN_8);
	}
	/**
	 * Sized 4 + 4 = 8, which works only because the PRODUCT_FORMATS static block above has already
	 * run, as static initializers run in textual order.
	 */
	static final Vector				ONE_D_FORMATS	     = new Vector(PRODUCT_FORMATS.size()+4);
	static {
		ONE_D_FORMATS.addAll(PRODUCT_FORMATS);
		ONE_D_FORMATS.add(com.google.zxing.BarcodeFormat.CODE_39);
		ONE_D_FORMATS.add(com.google.zxing.BarcodeFormat.CODE_93);
		ONE_D_FORMATS.add(com.google.zxing.BarcodeFormat.CODE_128);
		ONE_D_FORMATS.add(com.google.zxing.BarcodeFormat.ITF);
	}
	static final Vector				QR_CODE_FORMATS	   = new Vector(1);
	static {
		QR_CODE_FORMATS.add(com.google.zxing.BarcodeFormat.QR_CODE);
	}
	static final Vector				DATA_MATRIX_FORMATS	= new Vector(1);
	static {
		DATA_MATRIX_FORMATS.add(com.google.zxing.BarcodeFormat.DATA_MATRIX);
	}

}
