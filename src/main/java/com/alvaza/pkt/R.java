package com.alvaza.pkt;

public final class R {
	private R(){}
	public static final class styleable{
		private styleable(){}
		
		public static final int[] VEVirtualView = {
			 2130970149
		};
		public static final int VEVirtualView_transparent = 0;
	}
	
	public static final class attr{
		private attr(){}
		
		public static final int transparent = 2130970149;
	}
	
}
