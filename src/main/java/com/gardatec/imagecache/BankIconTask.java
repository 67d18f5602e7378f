/*
 * Downloads one icon PNG on a background thread. Back on the UI thread, it decodes and scales the
 * image, caches it in the shared drawable map and sets it on the view registered for that
 * filename. The two halves pass a two-element array holding the filename and the saved path, with
 * a null path when no file was produced.
 */
package com.gardatec.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;

import java.io.File;

class BankIconTask
  extends AsyncTask
{

	final BankIconCache cache;
	
	BankIconTask(BankIconCache cache)
	{
		this.cache = cache;
	}
	protected void applyIcon(String[] result)
	{
		String filename = result[0];
		String filepath = result[1];
		
		if(filepath != null)
		{
			View view = (View)BankIconCache.pendingViews.get(filename);
			Bitmap bitmap = BitmapFactory.decodeFile(filepath);	
			
			if(bitmap != null && view != null){ 
				BitmapDrawable drawable = new BitmapDrawable(BankIconCache.scaleBitmap(cache.context, bitmap));
				cache.drawableCache.put(filename, drawable);
				view.setBackgroundDrawable(drawable);
			}
			BankIconCache.pendingViews.remove(filename);
		}
	}
	protected String[] downloadIcon(String[] params) {
		
		String[] result = new String[2];
		String filename = params[0];
		File dir = new File(BankIconCache.cacheDir);
		// Makes sure the cache directory exists; a plain file at that path is deleted and replaced
		// by a directory.
		if(dir != null && !dir.exists())
    		{
    			dir.mkdirs();
    		}
    		else if(dir != null && !dir.isDirectory())
    		{
    			dir.delete();
    			dir.mkdirs();
    		}
    		
    		String url = "https://cdn.example/images/client/android/" + filename + ".png";
    		try
    		{
    			// Success is judged by whether the file exists afterwards, not by the returned
    			// flag; any exception leaves the path null.
    			BankIconCache.downloadFile(cache.context, url, BankIconCache.cacheDir + filename + ".png");
    			File iconfile = new File(BankIconCache.cacheDir + filename + ".png");
    			if(iconfile.exists())
    			{
    				result[1] = iconfile.toString();
    			}
    		}
    		catch(Exception e2)
    		{
    		}
    
    		result[0] = filename;
		return result;
	}
	@Override
	protected Object doInBackground(Object... params) {
		// setIcon passes a String[] to execute, which Java uses as the varargs array itself, so
		// this cast holds.
		return  downloadIcon((String[])params);
	}
	@Override
	protected void onPostExecute(Object result) {
		
		applyIcon((String[])result);
	}
	@Override
	protected void onPreExecute() {
		
	}
	@Override
	protected void onProgressUpdate(Object... values) {
		
		reportProgress((Void[])values);
	}
	protected void reportProgress(Void... values)
	{
	}
}
