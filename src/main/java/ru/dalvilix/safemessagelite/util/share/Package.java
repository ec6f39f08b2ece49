/*
 * Fields are public and set directly; getPackages_withTextHandler in XShare fills one per package
 * it finds.
 */
package ru.dalvilix.safemessagelite.util.share;

import android.graphics.drawable.Drawable;

/**
 * Plain holder for one share target.
 */
public class Package {
	@SuppressWarnings("WeakerAccess")
	public String title;
	public Drawable icon;
	@SuppressWarnings("WeakerAccess")
	public String apkPath;
	@SuppressWarnings("WeakerAccess")
	public String packageName;
}
