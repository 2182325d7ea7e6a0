package com.nineoldandroids;

public final class R {
	public static final class string {
		public static final int app_name = 0x7f070000;
	}

	public static final class drawable {
		public final static int ic_launcher = 0x7f0200c3;
	}
	
	public static final class style{
		public final static int AppBaseTheme = 0x7f080000;
		public final static int AppTheme = 0x7f080001;
		
	}

}
