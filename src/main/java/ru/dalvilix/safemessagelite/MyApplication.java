/*
 * On process start, clears the AQuery cache in the background and sets its network and bitmap
 * cache limits; any error there is logged and swallowed so startup continues.
 */
package ru.dalvilix.safemessagelite;

import android.app.Application;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;

import ru.dalvilix.safemessagelite.util.L;

public class MyApplication extends Application{

	private static final String TAG = MyApplication.class.getSimpleName();
	private TotalActivity activity;

	private TotalActivity getActivity(){
		return activity;
	}	

	@Override
	public void onCreate(){
		try {
			super.onCreate();
			L.d(TAG, "onCreate");
			AQUtility.cleanCacheAsync(getApplicationContext()); //clean cache.
			ConfigureAQuery();
        }catch(Throwable throwable){
			L.e(TAG, throwable);
        }
	}

	public void ConfigureAQuery()
	{
		L.d(TAG, "ConfigureAQuery");
		// Allows up to 8 concurrent network requests; the bitmap pixel limit is 400 times 400,
		// that is 160,000, with a hard maximum of 2,000,000.
		AjaxCallback.setNetworkLimit(8);
		BitmapAjaxCallback.setIconCacheLimit(50);
		BitmapAjaxCallback.setCacheLimit(10);
		BitmapAjaxCallback.setPixelLimit(400 * 400);
		BitmapAjaxCallback.setMaxPixelLimit(2000000);
	}


}
