/*
 * Supplies one shared Picasso whose downloader keeps each image as a file in the app cache
 * directory. It downloads only when the device is online and no file exists yet; otherwise it
 * decodes the file already cached. getInstance hands out a single shared helper and records the
 * latest context. getImageLoader builds the Picasso on its first call. getBitmapFromURL and
 * DownloadAndLoadTask use the same download-then-decode step.
 */
package com.alrora.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * Use to implement the Singleton using Class.
 * 
 * Private instance variable CustomPicasso  will hold a reference to Picasso
 * 
 * 
 */
public class CustomPicasso {

	public static final int USER = 0;
	public static final int GROUP = 1;
	public static final int IMAGE = 2;
	public static final int AUDIO = 3;
	public static final int VIDEO = 4;
	static CustomPicasso cPicasso = null;
	Picasso picasso;
	static Context context = null;
	
	  protected static final int DOWNLOAD_COMPLETE = 0;
	
	  static NLog logger = new NLog(CustomPicasso.class.getSimpleName());
	  
      /**
       * 
       * @param cntxt
       * @return
       */
      public static CustomPicasso getInstance(Context cntxt) {
      	// The helper is created lazily without locking, and the static context is replaced on
      	// every call, so it always holds the most recent caller's context.
      	if(cPicasso == null){
      		cPicasso = new CustomPicasso();
      	}
      	context = cntxt;
      	return cPicasso;
      }
	
	@SuppressWarnings("deprecation")
	public Picasso getImageLoaderOld(Context cntxt){
	  	return Picasso.with(cntxt);
	  }
	  
	  public Picasso getImageLoader(final Context ctx){
	  	// The Picasso is built only once, so a context passed on later calls is ignored; the
	  	// downloader keeps the ctx from the first call.
	  	if(picasso == null){
	  		 Picasso.Builder builder = new Picasso.Builder(ctx);
	         builder.downloader(new Downloader() {			
	 			@Override
	 			public Response load(Uri uri, boolean localCacheOnly)
 						throws IOException {
 					logger.debug("getImageLoader()", "uri : "+uri);
 					Response res = null;
 					String url = uri.toString();
 					// The cache file name is derived from the whole URL, query string included, so
 					// each URL has a cache file of its own.
 					String filename = UUID.nameUUIDFromBytes(url.getBytes("UTF-8")).toString();
 					File file = new File(ctx.getCacheDir(), filename);
 					Bitmap bitmap = null;
 					if( WebInterface.isOnline(ctx)){
 						logger.debug("getImageLoader()", "file exists : "+file.exists());
 						// Only a missing cache file starts a download; an existing file is decoded
 						// again with no check of its age.
 						if(!file.exists()){
 							try {
 								bitmap = getBitmapFromURL(url, file);
 							} catch (Exception e) {
 								logger.error("getImageLoader()", e);
 							}
 							if(bitmap == null){
 								// A failed download or decode returns a null bitmap with a content
 								// length of 0.
 								res = new Response(bitmap, false, 0);
 							}else{
 								res = new Response(bitmap, false, file.length());
 							}
 						}else{
 							try {
 								bitmap = AppUtils.decodeFileNew(file);
 							} catch (Exception e) {
 								logger.error("getImageLoader()", e);
 							}
 							res = new Response(bitmap, false, file.length());
 						}
 					}else{
 						// When offline, the cache file is decoded whether or not it exists;
 						// File.length() gives 0 for a missing file.
 						try {
							bitmap = AppUtils.decodeFileNew(file);
						} catch (Exception e) {
							logger.error("getImageLoader()", e);
						}
	 					res = new Response(bitmap, false, file.length());
 					}
 					
 					return res;
 				}
	        
	 		});
	 		
	 		picasso = builder.build();
	 	}
	  	return picasso;
	  }
	  
	  protected static Bitmap getBitmapFromURL(String url, File file){
			Bitmap bmp = null;
			try{
				// The file is decoded only when downloadfile reports success, and any exception
				// along the way yields null.
				boolean downloaded = FileUtils.downloadfile(url, file.getAbsolutePath());
				Log.e("getImageLoader", "downloaded : "+downloaded);
				if(downloaded)
					bmp = AppUtils.decodeFileNew(file);
			}catch (Exception e) {
				e.printStackTrace();
				bmp = null;
			}
			return bmp;
		}
	  class DownloadAndLoadTask extends AsyncTask< Void, Void, Bitmap>{
							  		
			String url;
			File file;
			/**
			 * Selects the work that doInBackground does: true decodes the existing file, false
			 * downloads from url first; whichever setter runs last decides.
			 */
			boolean loadOnly = false;

			public void setURLANDFile(String url, File file){
				this.loadOnly = false;
				this.url = url;
				this.file = file;
			}
			public void setFile( File file){
				this.loadOnly = true;
				this.file = file;
			}
		
			@Override
			protected Bitmap doInBackground(Void... params) {				
					return loadOnly ? AppUtils.decodeFileNew(file): getBitmapFromURL(url, file);
			}
		}
}
