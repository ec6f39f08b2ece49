/*
 * Builds Android intents that hand text, email fields, SMS, files and images to other apps, and
 * starts them from the given context. Some methods pin the intent to one package with setPackage,
 * while others let the system or a chooser pick the receiver. shareInternalImageFile exposes a
 * file through a FileProvider content URI with read permission granted.
 * getPackages_withTextHandler lists, one Package per app, the apps able to receive plain text, and
 * a packageName from that list can go to shareTextToAppByItsPackageName.
 */
package ru.dalvilix.safemessagelite.util.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.ShareCompat;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.dalvilix.safemessagelite.R;
import ru.dalvilix.safemessagelite.VsShareProvider;
import ru.dalvilix.safemessagelite.util.L;

public class XShare {

	private static final String TAG = XShare.class.getSimpleName();

	@SuppressWarnings("unused")
	public static void email(Context context, String[] emailTos, String subject, String body) {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		// message/rfc822 limits matches to apps that handle email messages; EXTRA_EMAIL takes the
		// recipients as a String array.
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, emailTos);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(Intent.EXTRA_TEXT, body);
		// If no installed app matches, startActivity throws ActivityNotFoundException to the
		// caller.
		context.startActivity(emailIntent);
	}

	@SuppressWarnings("unused")
	public static void email(Context context, String[] emailTos, String subject, String body, File attachment) {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, emailTos);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(Intent.EXTRA_TEXT, body);
		Uri path = Uri.fromFile(attachment);
		emailIntent.putExtra(Intent.EXTRA_STREAM, path);
		context.startActivity(Intent.createChooser(emailIntent, "Send email..."));
	}

	public static void sms(Context context, String phoneNumber, String body) {
		// A null number becomes "smsto:" with no recipient; sms_body prefills the message text.
		Uri uri = Uri.parse(String.format("smsto:%s",
				phoneNumber == null ? "" : phoneNumber));
		Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
		smsIntent.putExtra("sms_body", body);
		context.startActivity(smsIntent);
	}

	public static void googleDrive_UploadZipFile(Activity context, File file) {
		Uri zipUri = Uri.parse("file://" + file.getAbsolutePath());
		Intent shareIntent = ShareCompat.IntentBuilder.from(context)
				.setText("snote")
				.setType("application/zip")
				.setStream(zipUri)
				.getIntent()
				.setPackage("com.google.android.apps.docs");

		context.startActivity(shareIntent);
	}

	public static void mailAgent(Activity context, String text) {
		L.d(TAG, "mailAgent() called with: text = [" + text + "]");
		// setPackage sends straight to that app with no chooser; if it isn't installed,
		// startActivity throws ActivityNotFoundException.
		Intent shareIntent = ShareCompat.IntentBuilder.from(context)
				.setText(text)
				.setType("text/plain")
				.getIntent()
				.setPackage("ru.mail");

		context.startActivity(shareIntent);
	}

	public static void shareTextToAppByItsPackageName(Activity context, String text, String packageName) {
		L.d(TAG, "shareTextToAppByItsPackageName() called with: text = [" + text + "], packageName = [" + packageName + "]");
		Intent shareIntent = ShareCompat.IntentBuilder.from(context)
				.setText(text)
				.setType("text/plain")
				.getIntent()
				.setPackage(packageName);

		context.startActivity(shareIntent);
	}

	public static void googleDrive_UploadFolder(Activity context, List<File> images) {

		ArrayList<Uri> imageUris = new ArrayList<>();
		Uri uri;
		for (File file : images) {
			uri = Uri.parse("file://" + file.getAbsolutePath());
			imageUris.add(uri);
		}

		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
		shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
		shareIntent.setType("image/*");
		shareIntent.setPackage("com.google.android.apps.docs");

		context.startActivity(shareIntent);
	}

	public static void share(Context context, String shareBody) {
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		context.startActivity(Intent.createChooser(sharingIntent, context.getResources().getString(R.string.share_app_link_using)));
	}

	public static void shareInternalImageFile(Context context) throws Exception {
		File file = VsShareProvider.getShareFile(context);
		L.d(TAG, "file: " + file.getAbsolutePath());

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		// The authority must match a FileProvider declared in the manifest, and the file must lie
		// under its configured paths, or getUriForFile throws IllegalArgumentException.
		Uri fileUri = FileProvider.getUriForFile(context, "ru.dalvilix.safemessagelite", file);
		L.d(TAG, "uri: " + fileUri.toString());
		// Lets the receiving app read the content URI without holding storage access of its own.
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
		context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share)));
	}

	public static List<Package> getPackages_withTextHandler(Activity activity) {
		L.d(TAG, "getPackageNames_Text: ");
		List<Package> r = new ArrayList<>();
		PackageManager pm = activity.getPackageManager();
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		// Flags 0 returns every activity that accepts ACTION_SEND with text/plain, so one app can
		// appear several times.
		List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
		L.d(TAG, resInfo.size());
		// one entry per package, even if it has several matching activities
		List<String> packageNames = new ArrayList<>();
		for (ResolveInfo info : resInfo) {
			Package p = new Package();
			// Icon and label are looked up for every match, duplicates included, before the
			// package-name check keeps only the first activity per package in query order.
			p.icon = activity.getBaseContext().getPackageManager().getApplicationIcon(info.activityInfo.applicationInfo);
			p.apkPath = info.activityInfo.applicationInfo.publicSourceDir;
			p.packageName = info.activityInfo.applicationInfo.packageName;
			p.title = activity.getBaseContext().getPackageManager().getApplicationLabel(info.activityInfo.applicationInfo).toString();
			if (!packageNames.contains(p.packageName)) {
				r.add(p);
				packageNames.add(p.packageName);
			}
		}
		return r;
	}
}
