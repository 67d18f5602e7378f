/*
 * Resolves a bank icon for a view from a code and a size type, then sets it as the view's
 * background. It tries a bundled drawable, then an in-memory drawable, then a PNG in the app cache
 * directory, and finally a background download. The single instance owns the bundled-id map and
 * the drawable cache. The static cache directory and pending-view map are shared with
 * BankIconTask, which downloads the file and then fills the same cache and view. getInstance must
 * run before any task starts, because the constructor is what sets the cache directory.
 */
package com.gardatec.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.gardatec.tenpayplugin.TenpayResourceUtil;

import java.io.File;
import java.util.HashMap;

public class BankIconCache {
  /**
   * Created on the first getInstance call; later calls return it unchanged, so it keeps the first
   * Context given.
   */
  private static BankIconCache instance;

  /**
   * Maps an icon filename to the view waiting for it while its download runs; a second request for
   * the same filename replaces the earlier view.
   */
  static HashMap pendingViews = new HashMap();

  Context context;

  /**
   * Static so that BankIconTask can build file paths from it; it stays null until the constructor
   * has run.
   */
  static String cacheDir;

  /**
   * Maps an icon filename to a bundled drawable resource id. Only the _s names listed in the
   * constructor are present, so a type 0 request never finds a bundled icon.
   */
  private HashMap resourceIds = new HashMap();

  /**
   * Maps a filename to a drawable already decoded and scaled. setIcon and BankIconTask both fill
   * it, so later requests for the same icon skip decoding.
   */
  HashMap drawableCache = new HashMap();

  private BankIconCache(Context context) {
    this.context = context;
    cacheDir = context.getCacheDir() + "/bankicon_image/";

    // Each bundled small icon is keyed by its filename without extension, the same form setIcon
    // builds from a code.
    resourceIds.put("20001_s", TenpayResourceUtil.getDrawableId(context, "unipay_tenpay_b20001_s"));
    resourceIds.put("20002_s", TenpayResourceUtil.getDrawableId(context, "unipay_tenpay_b20002_s"));
    resourceIds.put("20003_s", TenpayResourceUtil.getDrawableId(context, "unipay_tenpay_b20003_s"));
    resourceIds.put("20004_s", TenpayResourceUtil.getDrawableId(context, "unipay_tenpay_b20004_s"));
    resourceIds.put("20005_s", TenpayResourceUtil.getDrawableId(context, "unipay_tenpay_b20005_s"));
    resourceIds.put("20006_s", TenpayResourceUtil.getDrawableId(context, "unipay_tenpay_b20006_s"));
    resourceIds.put("20007_s", TenpayResourceUtil.getDrawableId(context, "unipay_tenpay_b20007_s"));
    resourceIds.put("20009_s", TenpayResourceUtil.getDrawableId(context, "unipay_tenpay_b20009_s"));
    resourceIds.put("20010_s", TenpayResourceUtil.getDrawableId(context, "unipay_tenpay_b20010_s"));
    resourceIds.put("20013_s", TenpayResourceUtil.getDrawableId(context, "unipay_tenpay_b20013_s"));
    resourceIds.put("20014_s", TenpayResourceUtil.getDrawableId(context, "unipay_tenpay_b20014_s"));
    resourceIds.put("20015_s", TenpayResourceUtil.getDrawableId(context, "unipay_tenpay_b20015_s"));
    resourceIds.put("20017_s", TenpayResourceUtil.getDrawableId(context, "unipay_tenpay_b20017_s"));
    resourceIds.put("20018_s", TenpayResourceUtil.getDrawableId(context, "unipay_tenpay_b20018_s"));
    resourceIds.put("20020_s", TenpayResourceUtil.getDrawableId(context, "unipay_tenpay_b20020_s"));
    resourceIds.put("20021_s", TenpayResourceUtil.getDrawableId(context, "unipay_tenpay_b20021_s"));
    resourceIds.put("20022_s", TenpayResourceUtil.getDrawableId(context, "unipay_tenpay_b20022_s"));
    resourceIds.put("20023_s", TenpayResourceUtil.getDrawableId(context, "unipay_tenpay_b20023_s"));
    resourceIds.put("20024_s", TenpayResourceUtil.getDrawableId(context, "unipay_tenpay_b20024_s"));
    resourceIds.put("20025_s", TenpayResourceUtil.getDrawableId(context, "unipay_tenpay_b20025_s"));
    resourceIds.put("20026_s", TenpayResourceUtil.getDrawableId(context, "unipay_tenpay_b20026_s"));
    resourceIds.put("20027_s", TenpayResourceUtil.getDrawableId(context, "unipay_tenpay_b20027_s"));
    resourceIds.put("20028_s", TenpayResourceUtil.getDrawableId(context, "unipay_tenpay_b20028_s"));
    resourceIds.put("20029_s", TenpayResourceUtil.getDrawableId(context, "unipay_tenpay_b20029_s"));
    resourceIds.put("20030_s", TenpayResourceUtil.getDrawableId(context, "unipay_tenpay_b20030_s"));
    resourceIds.put("20031_s", TenpayResourceUtil.getDrawableId(context, "unipay_tenpay_b20031_s"));
    resourceIds.put("20032_s", TenpayResourceUtil.getDrawableId(context, "unipay_tenpay_b20032_s"));
    resourceIds.put("20033_s", TenpayResourceUtil.getDrawableId(context, "unipay_tenpay_b20033_s"));
    resourceIds.put("20034_s", TenpayResourceUtil.getDrawableId(context, "unipay_tenpay_b20034_s"));
    resourceIds.put("20039_s", TenpayResourceUtil.getDrawableId(context, "unipay_tenpay_b20039_s"));
  }

  // Icons are made for a display density of 1.5; other densities get a rescaled copy.
  public static Bitmap scaleBitmap(Context context, Bitmap b) {
    float density = context.getResources().getDisplayMetrics().density;
    double baseDensity = 1.5;
    if (density != baseDensity) {
      // With density 3.0, a 60x60 icon becomes 60 * 3.0 / 1.5 = 120 pixels square; with density
      // 1.0 it becomes 40, and the int cast drops any fraction.
      b = Bitmap.createScaledBitmap(b, (int)(b.getWidth() * density / baseDensity),
          (int)(b.getHeight() * density / baseDensity), true);
    }
    return b;
  }

  public static BankIconCache getInstance(Context c) {
    if (instance == null) {
      instance = new BankIconCache(c);
    }
    return instance;
  }

  public static boolean downloadFile(Context context, String url, String filename) {
    HttpDownloader httpDownloader = new HttpDownloader();
    return httpDownloader.downloadFile(context, url, filename);
  }

  public void setIcon(String code, int type, View view) {
    String filename;
    // Type 0 selects the _t file and any other value the _s file; for code 20003 and type 1 the
    // name is 20003_s, which the bundled map holds.
    if (type == 0) {
      filename = code + "_t";
    } else {
      filename = code + "_s";
    }

    if (resourceIds.containsKey(filename)) {
      view.setBackgroundResource(((Integer)resourceIds.get(filename)).intValue());
    } else if (drawableCache.containsKey(filename)) {
      view.setBackgroundDrawable((Drawable)drawableCache.get(filename));
    } else {
      // The icon is neither bundled nor already in memory, so look for the downloaded PNG, for
      // example cacheDir + 20008_s.png.
      String filepath = cacheDir + filename + ".png";
      File icon = new File(filepath);
      if (icon.exists()) {
        Bitmap bitmap = BitmapFactory.decodeFile(filepath);
        if (bitmap != null) {
          bitmap = scaleBitmap(context, bitmap);
          BitmapDrawable drawable = new BitmapDrawable(bitmap);
          view.setBackgroundDrawable(drawable);
          drawableCache.put(filename, drawable);
        } else {
          // A file that exists but will not decode is removed and fetched again, so the next
          // attempt does not hit the same bad file.
          icon.delete();
          pendingViews.put(filename, view);
          new BankIconTask(this).execute(new String[] { filename });
        }
      } else {
        // The view is registered before the task starts, because the task looks it up by filename
        // when it finishes.
        pendingViews.put(filename, view);
        new BankIconTask(this).execute(new String[] { filename });
      }
    }
  }
}
