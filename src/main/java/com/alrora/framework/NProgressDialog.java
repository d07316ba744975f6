package com.alrora.framework;

import android.app.ProgressDialog;
import android.content.Context;

public class NProgressDialog extends ProgressDialog {
	
	private static NProgressDialog pDialog=null;
	private static Context pContext=null;
	
	/**
	 * One shared dialog for the context given; another context, such as a later screen, gets a
	 * new one, so no closed screen is kept or shown.
	 */
	public static NProgressDialog getInstance(Context context)
	{
		if(pDialog==null || pContext!=context) {
			pDialog=new NProgressDialog(context);
			pContext=context;
		}
		
		return pDialog;
	}
	public NProgressDialog(Context context) 
	{ 

		super(context);
	}
	
	public NProgressDialog(Context context, String title, String msg,boolean isCancelable)
	{ 

		super(context);
		initialize(title, msg, isCancelable);
	}
	
	/**
	 * A null or empty title or message keeps the current one.
	 */
	public void initialize(String title, String msg,boolean isCancelable)
	{ 

		if(title!=null && title.length()!=0)
			setTitle(title);
		
		if(msg!=null && msg.length()!=0)
			setMessage(msg);
		
		setCancelable(isCancelable);
		setIndeterminate(true);
	}

	public void showDialog()
	{
		show();
	}
	
	public void dismissDialog()
	{
		if(isShowing())
			dismiss();
	}
}
