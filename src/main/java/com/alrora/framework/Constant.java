package com.alrora.framework;

/**
 * @Summary : Constant for Application Development
 *
 */
public class Constant {
	/**
	 * Boolean flag to specify DB copy action
	 */
	static final public boolean COPY_DB= true;
	/**
	 * Log tag
	 */
	static final public String TAG= "AppUtils";
	/**
	 * Constant to specify Maximum ImageDimension
	 */
	static final int MAX_IMAGE_DIMENSION= 400;
	/**
	 * Error/ Success States
	 */
	public static final int RESULT_OK= 0;
	/**
	 * RESULT_ERROR and REQUEST_METHOD_GET are both 1, so codes from different groups must not be
	 * compared with each other.
	 */
	public static final int RESULT_ERROR= 1;
	/**
	 * NAsyncTask checks only for REQUEST_METHOD_GET, so any other value is sent as a POST.
	 */
	public static final int REQUEST_METHOD_GET = 1;
	public static final int REQUEST_METHOD_POST = 2;
	public static final int RESULT_INVALID= -1;
	/**
    * Error/Success states during file operation
    */
    public static final int DOWNLOAD_OK= 400;
	public static final int DOWNLOAD_ERROR= 401;
	public static final int DOWNLOAD_NO_SPACE= 402;
    /**
     * Error/Success states during no file.
     */
	public static final long FILE_EXISTS= -100;
	public static final long NO_FILE_EXISTS= -101;
    
    /**
     * Sim card state check
     */
    public static final String SIM_UNKNOWN= "Unknown";
    public static final String SIM_ABSENT= "Absent";
    public static final String SIM_READY= "Ready";
    public static final int CODE_REFRESH= 502;
	public static final int CODE_EDIT= 503;
	/**
	 * This is 500, while NAsyncTask.NO_INTERNET is 104. The two codes are not interchangeable.
	 */
	public static final int NO_INTERNET= 500;
	public static int CODE_DATE_LARGE = 1;
	public static int CODE_DATE_SMALL = 2;
	public static int CODE_DATE_EQUAL = 3;
}
