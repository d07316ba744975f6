package com.alrora.framework;

/**
 * @R : resource ids for this library, just like the generated R.java class.</br></br>
 * 自定义R表
 */
public final class R {

	public static final class drawable {

		
		public static final int ic_launcher=0x7f020050;
		
	}
	
	public static final class style {

		
		public static final int AppBaseTheme=0x7f080004;
		public static final int AppTheme=0x7f080082;
	}
	
	public static final class string {

		
		public static final int app_name=0x7f050015;
	}
	
	public static final class attr {

		
		public static final int border_color=0x7f010027;
		public static final int border_width=0x7f010026;
	}
	
	public static final class styleable {

		
		/** 
			This is the styleable for CircleImageView
			border_color
			border_width

		**/

		public static final int[] CircleImageView = {
				0x7f010026, 0x7f010027
		};

		public static final int CircleImageView_border_color = 1;
		public static final int CircleImageView_border_width = 0;
	}
}
