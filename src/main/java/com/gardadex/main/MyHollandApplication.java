/*
 * Sets up process-wide state before any activity runs. attachBaseContext installs MultiDex.
 * onCreate then copies server settings from string resources into static fields, opens the shared
 * SecurePreferences store that the activities read user data from, loads two typefaces and
 * configures the global ImageLoader. Other classes reach this state through the public static
 * fields.
 */
package com.gardadex.main;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import app.util.SecurePreferences;

import com.gardadex.R;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class MyHollandApplication extends Application {

	private static MyHollandApplication instance;
	public static String baseUrl;
	public static String loginUrl;
	public static String encryptionKey;
	public static SecurePreferences prefs=null;
	public static String prefName = "MyPref";
	public static Typeface boldTypeface;
	public static Typeface regularTypeface;

	
	private void initFonts() {
		boldTypeface = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "HelveticaCondensedBold.ttf");
		regularTypeface = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "HelveticaNeue.ttf");
		Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "Roboto-Light.ttf");
		Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "Roboto-Thin.ttf");
		
	}
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installed here, the earliest hook, so classes in secondary dex files can load before
		// onCreate or any activity runs.
		android.support.multidex.MultiDex.install(this);
	}
	@Override
	public void onCreate() {
		instance = this;
		baseUrl=instance.getResources().getString(R.string.BASE_URL);
		loginUrl=instance.getResources().getString(R.string.LOGIN_URL);
		encryptionKey=instance.getResources().getString(R.string.ENCRYPTION_KEY);
		// Opened with the name in prefName. Activities call prefs.getInt on this instance, so it
		// must exist before they start, which running in Application.onCreate guarantees.
		prefs= SecurePreferences.getInstance(instance,prefName);
		initFonts();
		// Default options for every display call: images cached in memory and on disc, the view
		// cleared before loading, placeholder drawables while loading and on failure, exact
		// scaling and a 300 ms fade-in.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheOnDisc(true)
		.cacheInMemory(true)
		.resetViewBeforeLoading(true)
		.showImageForEmptyUri(null)
		.showImageOnFail(R.drawable.image_loading_error)
		.showImageOnLoading(R.drawable.loading_dummy_image)
		.imageScaleType(ImageScaleType.EXACTLY)
		.displayer(new FadeInBitmapDisplayer(300)).build();

		// The disc cache is capped at 100 * 1024 * 1024 = 104,857,600 bytes, and the weak memory
		// cache lets the garbage collector reclaim bitmaps under memory pressure.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
		.defaultDisplayImageOptions(options)
		.memoryCache(new WeakMemoryCache())
		.discCacheSize(100*1024*1024)
		.build();

		// Must run before any image is displayed through ImageLoader, since the singleton throws
		// when used uninitialised.
		ImageLoader.getInstance().init(config);
		super.onCreate();
	}

}
