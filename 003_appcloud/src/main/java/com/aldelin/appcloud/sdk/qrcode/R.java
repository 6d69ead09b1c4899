package com.aldelin.appcloud.sdk.qrcode;

public final class R {

	public static final class attr {
		public static final int facing = 0x7f02006f;
		public static final int frameColor = 0x7f02007a;
		public static final int pointColor = 0x7f0200a7;
		public static final int showFrame = 0x7f0200bc;
		public static final int showPoint = 0x7f0200bd;
		public static final int showSlider = 0x7f0200be;
		public static final int sliderColor = 0x7f0200c2;
	}
	
	public static final class id {
		public static final int front = 0x7f070033;
		public static final int back = 0x7f07001e;
	}
	
	public static final class styleable {
		public static final int[] QRCodeView = { 0x7f02006f, 0x7f02007a,
				0x7f0200a7, 0x7f0200bc, 0x7f0200bd, 0x7f0200be, 0x7f0200c2 };
		public static final int QRCodeView_facing = 0;
		public static final int QRCodeView_frameColor = 1;
		public static final int QRCodeView_pointColor = 2;
		public static final int QRCodeView_showFrame = 3;
		public static final int QRCodeView_showPoint = 4;
		public static final int QRCodeView_showSlider = 5;
		public static final int QRCodeView_sliderColor = 6;

	}
	
	public static final class string {

		public static final int app_name = 0x7f0a001f;
	}
}
