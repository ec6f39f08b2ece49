package ru.dalvilix.safemessagelite.util.share;

import android.graphics.drawable.Drawable;

/**
 * Plain holder for one share target. appName holds the APK path.
 */
public class Package {
	@SuppressWarnings("WeakerAccess")
	public String title;
	public Drawable icon;
	@SuppressWarnings("WeakerAccess")
	public String appName;
	@SuppressWarnings("WeakerAccess")
	public String packageName;
}
