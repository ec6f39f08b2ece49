/*
 * Manual experiments that each take an Activity and try one piece of the app's helpers or of the
 * Android platform, reporting through log lines or DlgOkW dialogs. The areas are dialogs, file
 * choosing, share intents, storage paths, bitmap bounds decoding, background actions and a file
 * encrypt/decrypt round trip. The methods share no state except TAG, and each one runs on its own
 * with no required call order. Those that use DlgChooseFile do their work inside the callback that
 * receives the chosen file, not in the method body.
 */
package ru.dalvilix.safemessagelite.test;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import ru.dalvilix.safemessagelite.R;
import ru.dalvilix.safemessagelite.util.CollectionsUtil;
import ru.dalvilix.safemessagelite.util.L;
import ru.dalvilix.safemessagelite.util.action.AsyncActionZ;
import ru.dalvilix.safemessagelite.util.crypt.CryptoSwitcher;
import ru.dalvilix.safemessagelite.util.dialog.DlgChooseFile;
import ru.dalvilix.safemessagelite.util.dialog.DlgOkW;
import ru.dalvilix.safemessagelite.util.io.XDir;
import ru.dalvilix.safemessagelite.util.io.XFile;
import ru.dalvilix.safemessagelite.util.io.XIO;
import ru.dalvilix.safemessagelite.util.share.XShare;

public class TestRun {
	
	public static void _0(Activity activity) {
	}

	/**
	 * The tag is the class's simple name, "TestRun", and every L call in this class passes it.
	 */
	private static final String TAG = TestRun.class.getSimpleName();
	
	private static void _24_DlgOkW_icon(final Activity activity) {
		L.d(TAG, "_24_DlgOkW_icon: ");
		
		// The DlgOkW setters are each called before show(), so the dialog is shown with the title,
		// icon and message already applied.
		DlgOkW d = new DlgOkW(activity);
		d.title("title");
		d.icon(ContextCompat.getDrawable(activity,R.drawable.checkbox_filled));
		d.message("ffff");
		d.show();
	}
	
	/**
	 * Asks the PackageManager for every activity that accepts ACTION_SEND with text/plain and logs
	 * how many there are. It then shows one dialog per match, titled with the APK path, with the
	 * package name and app label as the message. An app with several matching activities therefore
	 * gets several dialogs.
	 */
	private static void _23_package_names(final Activity activity) {
		L.d(TAG, "_23_package_names: ");
		
		PackageManager pm = activity.getPackageManager();
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		// A flags value of 0 applies no MATCH_DEFAULT_ONLY filter, so activities without
		// CATEGORY_DEFAULT are listed too.
		List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
		L.d(TAG, resInfo.size());
		
		for (ResolveInfo info : resInfo) {
			Drawable icon = activity.getBaseContext().getPackageManager().getApplicationIcon(info.activityInfo.applicationInfo);
			String strApkPath = info.activityInfo.applicationInfo.publicSourceDir.toString();

			String strPackageName = info.activityInfo.applicationInfo.packageName.toString();
			String title=(String)(info!=null?activity.getBaseContext().getPackageManager().getApplicationLabel(info.activityInfo.applicationInfo):"???");//(Имя приложения)
			
			DlgOkW d = new DlgOkW(activity);
			d.title(strApkPath);
			d.message(strPackageName + "\n\n" + title);
			d.icon(icon);
			d.show();
		}
		
	}

	/**
	 * Queries launcher activities (ACTION_MAIN plus CATEGORY_LAUNCHER) and opens one dialog per
	 * entry carrying only the application icon. This is an instance method, unlike the static
	 * tests around it.
	 */
	void GetInstalledAppList(final Activity activity) {

	    Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
	    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	    List<ResolveInfo> pkgAppsList = activity.getPackageManager().queryIntentActivities(mainIntent, 0);
	   
	    for(ResolveInfo info : pkgAppsList){
			Drawable icon=activity.getBaseContext().getPackageManager().getApplicationIcon(info.activityInfo.applicationInfo);
			String s = info.activityInfo.applicationInfo.publicSourceDir.toString();
			String strPackageName = info.activityInfo.applicationInfo.packageName.toString();//(имя пакета)
			String s2=(String)(info!=null?activity.getBaseContext().getPackageManager().getApplicationLabel(info.activityInfo.applicationInfo):"???");//(Имя приложения)
			
			DlgOkW d = new DlgOkW(activity);
			d.icon(icon);
			d.show();
	    }       
	}
	
	private static void _20_multi_choice_dialog(final Activity activity) {
		L.d(TAG, "_20_multi_choice_dialog: ");
		
		// An icon value of 0 means "no drawable" to setCompoundDrawablesWithIntrinsicBounds, so
		// the third row shows text only.
		final Item[] items = {
		        new Item("Email", android.R.drawable.ic_menu_add),
		        new Item("Facebook", android.R.drawable.ic_menu_delete),
		        new Item("...", 0),
		};
		
		
		// ArrayAdapter fills text1 from each element's toString(), which is why Item returns its
		// text there.
		ListAdapter adapter = new ArrayAdapter<Item>(
		        activity,
		        android.R.layout.select_dialog_multichoice,
		        android.R.id.text1,
		        items){
		    public View getView(int position, View convertView, ViewGroup parent) {
		        //Use super class to create the View
		        View v = super.getView(position, convertView, parent);
		        TextView tv = (TextView)v.findViewById(android.R.id.text1);

		        //Put the image on the TextView
		        tv.setCompoundDrawablesWithIntrinsicBounds(items[position].icon, 0, 0, 0);

		        //Add margin between image and text (support various screen densities)
		        int dp5 = (int) (5 * activity.getResources().getDisplayMetrics().density + 0.5f);
		        tv.setCompoundDrawablePadding(dp5);

		        return v;
		    }
		};
		
		// The dialog gets the adapter with a null listener here; the list view is set up again
		// below, with its own click listener.
		AlertDialog dialog = new AlertDialog.Builder(activity)
		        .setTitle("Title")
		        .setAdapter(adapter, null)
		        .setPositiveButton(R.string.ok, null)
		        .setNegativeButton(android.R.string.cancel, null)
		        .create();

		// These calls act on the list view that create() built, so they must run after create()
		// and before show().
		dialog.getListView().setItemsCanFocus(false);
		dialog.getListView().setAdapter(adapter);
		// In multiple-choice mode, each click toggles that row's checked state, and the
		// CheckedTextView rows of select_dialog_multichoice draw it.
		dialog.getListView().setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		dialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		        System.out.println("clicked" + position);
		        // The row view can be cast because the root of
		        // android.R.layout.select_dialog_multichoice is a CheckedTextView.
		        CheckedTextView textView=(CheckedTextView)view;
		        
		        if(textView.isChecked()){
		        }
		    }
		});

		dialog.show();

	}
	
	/**
	 * A row of the multi-choice dialog: its label and a drawable resource id, where 0 means no
	 * icon.
	 */
	public static class Item {
		public final String text;
        public final int icon;
        
        /**
         * The Integer argument is unboxed into the int field, so passing null throws a
         * NullPointerException.
         */
        public Item(String text, Integer icon) {
                this.text = text;
                this.icon = icon;
        }
        
        @Override
        public String toString() {
                return text;
        }
	}
	
	private static void _19_share_to_mail_agent(final Activity activity) {
		L.d(TAG, "_19_share_to_mail_agent: ");
		
		// Hands the fixed text to XShare.mailAgent; what happens next is up to that helper.
		XShare.mailAgent(activity, "Test text");
	}
	
	private static void _18_internal_memory_free_size(final Activity activity) throws Exception {
	    // Shows the value from XIO.getMemorySize_InternalAvailable as a plain number; any
	    // exception from it reaches the caller.
	    new DlgOkW(activity)
	    	.message(String.valueOf(XIO.getMemorySize_InternalAvailable()))
	    	.show()
	    	;
	}
	
	
	/**
	 * Opens TestImageView2Activity and passes the path under the "image" extra key.
	 */
	private void startTestActivity(Activity activity, String imagePath) {
		L.d(TAG, "startTestActivity: ", imagePath);
		
        Intent intent = new Intent(activity, TestImageView2Activity.class);
        intent.putExtra("image", imagePath);
        activity.startActivity(intent);
	}
	
	/**
	 * After a file is chosen, decodes only the image bounds at doubling sample sizes until the
	 * pixel count is no larger than 1000 times the first getMaxTextureSize value. If the file
	 * length is already within that limit, the loop never runs. With a 10,000,000-byte file and a
	 * limit of 4,096,000, a 4000x3000 image stops after one pass.
	 */
	private static void _17_image_insample_size_2(final Activity activity) throws Exception {
		L.d(TAG, "_16_image_insample_size_2 1");
				
		DlgChooseFile d = new DlgChooseFile(activity, 
				XIO.getExternalStorageDirectory().getAbsolutePath(), 
				new DlgChooseFile.IResult() {
					@Override
					public void onChooseFile(File inFile) {
						try {
							L.d(TAG, "onChooseFile: selectedFile: " + inFile.getAbsolutePath());
							L.d(TAG, "inFile.length", inFile.length());
							
							
							long fileLength = inFile.length();
							final int maxTextureSize = TestImageView2Activity.getMaxTextureSize()[0];
						    
							
							long currentSize = fileLength;
							// This scales the first value from getMaxTextureSize by 1000 to give the limit
							// the loop compares against; for example, 4096 gives 4,096,000.
							final int MaxTextureSize = maxTextureSize * 1000;
							L.d(TAG, "MaxTextureSize: ", MaxTextureSize);
							
							// The loop test compares against two different quantities: on the
							// first pass currentSize is the file length in bytes, and after that
							// it is the pixel count of the bounds decoded at that pass's inSampleSize.
							for (int i = 1; MaxTextureSize < currentSize; i++) {
								BitmapFactory.Options options = new BitmapFactory.Options();
						    	// With inJustDecodeBounds set, decodeFile allocates no pixels and
						    	// only fills outWidth and outHeight. If decoding fails, both are
						    	// set to -1, their product is 1, and the loop ends.
						    	options.inJustDecodeBounds = true;
						    	
				    	        // The sample size doubles on each pass: 2, 4, 8, ...
				    	        options.inSampleSize = 1 << i;
				    	        BitmapFactory.decodeFile(inFile.getAbsolutePath(), options);
				    	        
				    	        int outWidth = options.outWidth;
				    	        int outHeight = options.outHeight;
				    	        
				    	        // Each dimension is divided by inSampleSize, so at 2 a 4000x3000
				    	        // image reports 2000x1500, and the product is 3,000,000.
				    	        currentSize = outWidth * outHeight;
				    	        
				    	        L.d(TAG, "currentSize: ", currentSize);
							}
						} catch (Exception e) {
							L.e(TAG, e);
						}
						
					}
				});
		d.show();
	}
	
	/**
	 * Reads the chosen file fully into memory, decodes its bounds from the byte array, and logs
	 * the pixel count beside the first getMaxTextureSize value so the two can be compared by eye.
	 */
	private static void _16_image_insample_size_1(final Activity activity) throws Exception {
		L.d(TAG, "_16_image_insample_size_1 1");
		
		DlgChooseFile d = new DlgChooseFile(activity, 
				XIO.getExternalStorageDirectory().getAbsolutePath(), 
				new DlgChooseFile.IResult() {
					@Override
					public void onChooseFile(File inFile) {
						try {
							L.d(TAG, "onChooseFile: selectedFile: " + inFile.getAbsolutePath());
							L.d(TAG, "inFile.length", inFile.length());
							
							BitmapFactory.Options options = new BitmapFactory.Options ();
				    	    options.inJustDecodeBounds = true;
				    	    
				    	    // The whole file is held in one byte array, so memory use grows with
				    	    // the file size.
				    	    byte[] bytes = XFile.readAllBytes(inFile);
				    	    L.d(TAG, "bytes.length", bytes.length);
				    	    
					        BitmapFactory.decodeByteArray(bytes , 0, bytes .length, options);
					        int outWidth = options.outWidth;
					        int outHeight = options.outHeight;
					        // An undecodable file leaves both dimensions at -1, and this product
					        // then logs 1.
					        int currentSize = outWidth * outHeight;
					        
					        L.d(TAG, "currentSize: ", currentSize);
					        L.d(TAG, "MaxTextureSize: ", TestImageView2Activity.getMaxTextureSize()[0]);
						} catch (Exception e) {
							L.e(TAG, e);
						}
						
					}
				});
		d.show();
	}
	
	/**
	 * longTask sleeps five seconds and then always throws, so success() here is never reached.
	 * Only success is overridden, so the failure is handled by AsyncActionZ's own fail().
	 */
	private static void _15_async_action_on_fail(final Activity activity) throws Exception {
		L.d(TAG, "_15_async_action_on_fail 1");
		
		AsyncActionZ a = new AsyncActionZ(activity, AsyncActionZ.DialogProgressStyle.INDETERMINATE) {
			@Override
			protected void longTask() throws Exception {
				L.d(TAG, "longTask 1");
				Thread.sleep(5 * 1000);

				throw new Exception("longTask throw");
			}

			@Override
			protected void success() throws Exception {
				L.d(TAG, "success");
				new DlgOkW(activity).title(R.string.success).show();
			}
		};
		a.performAction();
		
		// This log line shows, by its timing against the longTask log, when performAction returns
		// relative to the background work.
		L.d(TAG, "_15_async_action_on_fail 2");
	}
	
	private static void _14_image_view_big_size(final Activity activity) throws Exception {
		L.d(TAG, "_14_image_view_big_size");
		
		// The "image" extra carries a label string rather than a file path, so the viewer is
		// started with no real image location.
		Intent intent = new Intent(activity, TestImageView2Activity.class);
        intent.putExtra("image", "from _14_image_view_big_size()");
        activity.startActivity(intent);
	}

	/**
	 * Logs, for each candidate location, whether it is null and then its absolute path. The
	 * locations are app external files, app external cache, media dirs (count only), the system
	 * root and the external storage root.
	 */
	private static void _13_get_all_external_files_storages(final Activity activity) throws Exception {
		L.d(TAG, "_13_get_all_external_files_storages");

		File f;
		
		// getExternalFilesDir(null) returns null when shared storage is not available, hence the
		// null check before getAbsolutePath.
		f = activity.getExternalFilesDir(null);
		L.d(TAG, f == null);
		if (f != null) {
			L.d(TAG, f.getAbsolutePath());
		}
		
		f = activity.getExternalCacheDir();
		L.d(TAG, f == null);
		if (f != null) {
			L.d(TAG, f.getAbsolutePath());
		}
		
		// Starting with an empty array means that below Lollipop, where getExternalMediaDirs does
		// not exist, the log shows false and 0.
		File[] fs = new File[0];
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			fs = activity.getExternalMediaDirs();
		}
		L.d(TAG, fs == null);
		if (fs != null) {
			L.d(TAG, fs.length);
		}
		
		f = Environment.getRootDirectory();
		L.d(TAG, f == null);
		if (f != null) {
			L.d(TAG, f.getAbsolutePath());
		}
		
		f = Environment.getExternalStorageDirectory();
		L.d(TAG, f == null);
		if (f != null) {
			L.d(TAG, f.getAbsolutePath());
		}
	}
	
	private static void _12_get_all_external_files_storages(final Activity activity) throws Exception {
		L.d(TAG, "_12_get_all_external_files_storages");
		
		// Creates a folder named "sssss" under the external storage root before listing the
		// writable storages, so the write can be checked alongside the list.
		File externalDir = XIO.getExternalStorageDirectory();
		
		File ssss = XIO.combine(externalDir, "sssss");

		XDir.create(ssss);
		
		List<File> externalStorageList_WritableOnly = XIO.getExternalStorageList_WritableOnly(activity);
		for (File file : externalStorageList_WritableOnly) {
			L.d(TAG, file.getAbsolutePath());
		}
	}
	
	private static void _11_test_camera(final Activity activity) throws Exception {
		L.d(TAG, "_11_test_camera");
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		final PackageManager packageManager = activity.getPackageManager();
		// MATCH_DEFAULT_ONLY keeps only camera activities that declare CATEGORY_DEFAULT, the ones
		// an implicit startActivity could choose.
		final List<ResolveInfo> resInfoList = packageManager.queryIntentActivities(
			i,
			PackageManager.MATCH_DEFAULT_ONLY);
		
		for (ResolveInfo resolveInfo : resInfoList) {
			String packageName = resolveInfo.activityInfo.packageName;
		}
	}
	
	private static void _10_share_internal_file(final Activity activity) throws Exception {
		L.d(TAG, "_10_share_internal_file");
		
		DlgChooseFile d = new DlgChooseFile(activity, 
				XIO.getExternalStorageDirectory().getAbsolutePath(), 
				new DlgChooseFile.IResult() {
					@Override
					public void onChooseFile(File selectedFile) {
						try {
							L.d(TAG, "onChooseFile: selectedFile: " + selectedFile.getAbsolutePath());
							Uri uri = Uri.fromFile(selectedFile);
							L.d(TAG, "onChooseFile: uri.toString: " + uri.toString());
							L.d(TAG, "onChooseFile: uri.getPath: " + uri.getPath());
							
							Intent share = new Intent(Intent.ACTION_SEND);
							// The MIME type is fixed at image/jpeg whatever the chosen file
							// actually contains.
							share.setType("image/jpeg");
							share.putExtra(Intent.EXTRA_STREAM, uri);
							activity.startActivity(Intent.createChooser(share, "Share Image"));
							
						} catch (Exception e) {
							L.e(TAG, e);
						}
						
					}
				});
		d.show();
	}
	
	private static void _9_share_external_file(final Activity activity) throws Exception {
		L.d(TAG, "_9_share_external_file");

		DlgChooseFile d = new DlgChooseFile(activity, 
				XIO.getExternalStorageDirectory().getAbsolutePath(), 
				new DlgChooseFile.IResult() {
					@Override
					public void onChooseFile(File selectedFile) {
						try {
							L.d(TAG, "onChooseFile: selectedFile: " + selectedFile.getAbsolutePath());
							Uri uri = Uri.fromFile(selectedFile);
							L.d(TAG, "onChooseFile: uri.toString: " + uri.toString());
							L.d(TAG, "onChooseFile: uri.getPath: " + uri.getPath());
							
							Intent share = new Intent(Intent.ACTION_SEND);
							share.setType("image/jpeg");
							share.putExtra(Intent.EXTRA_STREAM, uri);
							activity.startActivity(Intent.createChooser(share, "Share Image"));
							
						} catch (Exception e) {
							L.e(TAG, e);
						}
						
					}
				});
		d.show();
	}

	/**
	 * Encrypts the chosen file into encrypted.jpg in the same folder, then decrypts that into
	 * decrypted.jpg. Comparing decrypted.jpg with the original checks the round trip. Decryption
	 * reads the file the first call wrote, so the two steps must stay in this order and use the
	 * same first argument.
	 */
	private static void _3(Activity activity) {
		L.d(TAG, "_3");

		// A null start path is passed to DlgChooseFile here, unlike the other chooser tests, which
		// start at the external storage root.
		DlgChooseFile d = new DlgChooseFile(activity, 
											null, 
											new DlgChooseFile.IResult()
		{
			@Override
			public void onChooseFile(File selectedFile) 
			{
				File plain = selectedFile;
				
				try {
					L.d(TAG, selectedFile.getAbsolutePath());
					
					File encrypted = new File(selectedFile.getParentFile(), "encrypted.jpg");
					L.d(TAG, encrypted.getAbsolutePath());
					CryptoSwitcher.encryptF2F("73", plain, encrypted);

					File decrypted = new File(selectedFile.getParentFile(), "decrypted.jpg");
					L.d(TAG, decrypted.getAbsolutePath());
					CryptoSwitcher.decryptF2F("73", encrypted, decrypted);
					
					L.d(TAG, "_3", "end");
				} catch (Exception e) {
					L.e(TAG, e);
				}
				
				
			}
			
		});
		d.show();
	}
	
	/**
	 * Sleeps 15 seconds in longTask, then shows a success dialog. The fail override shows the
	 * exception text instead, and getName supplies the action's label to AsyncActionZ.
	 */
	private static void _6_testAsyncAction(final Activity activity) throws Exception {
		L.d(TAG, "_6_testAsyncAction");
		
		AsyncActionZ a = new AsyncActionZ(activity, AsyncActionZ.DialogProgressStyle.INDETERMINATE) {
			@Override
			protected void longTask() throws Exception {
				Thread.sleep(15 * 1000);
			}

			@Override
			protected void success() throws Exception {
				// The braces after the constructor form an ordinary block; d stays in scope and
				// the calls run in order.
				DlgOkW d = new DlgOkW(activity);{
					d.title("_6_testAsyncAction");
					d.message("success");
					d.show();
				}
			}
			
			@Override
			protected void fail(Exception exception) throws Exception {
				DlgOkW d = new DlgOkW(activity);{
					d.title("_6_testAsyncAction");
					d.message("fail\n\n" + exception.toString());
					d.show();
				}
			}
			
			@Override
			public CharSequence getName() {
				return "_6_testAsyncAction...";
			}
		};
		a.performAction();
	}
	
	/**
	 * longTask always throws after 15 seconds, so this exercises the failure path and the fail
	 * dialog with the exception's toString.
	 */
	private static void _6_testAsyncAction_fail(final Activity activity) throws Exception {
		L.d(TAG, "_6_testAsyncAction_fail");
		
		AsyncActionZ a = new AsyncActionZ(activity, AsyncActionZ.DialogProgressStyle.INDETERMINATE) {
			@Override
			protected void longTask() throws Exception {
				Thread.sleep(15 * 1000);
				throw new Exception("longTask throw test");
			}

			@Override
			protected void success() throws Exception {
				DlgOkW d = new DlgOkW(activity);{
					d.title("_6_testAsyncAction_fail");
					d.message("success");
					d.show();
				}
			}
			
			@Override
			protected void fail(Exception exception) throws Exception {
				DlgOkW d = new DlgOkW(activity);{
					d.title("_6_testAsyncAction");
					d.message("fail\n\n" + exception.toString());
					d.show();
				}
			}
			
			@Override
			public CharSequence getName() {
				return "_6_testAsyncAction...";
			}
		};
		a.performAction();
	}
	
	/**
	 * Uses the NOT_INDETERMINATE style so that steps can be reported. After a 10-second pause it
	 * reports 25 steps one second apart, about 35 seconds in all.
	 */
	private static void _6_testAsyncAction_progress(final Activity activity) throws Exception {
		L.d(TAG, "_6_testAsyncAction_progress");
		
		AsyncActionZ a = new AsyncActionZ(activity, AsyncActionZ.DialogProgressStyle.NOT_INDETERMINATE) {
			@Override
			protected void longTask() throws Exception {
				Thread.sleep(10 * 1000);
				
				for (int i = 0; i < 25; i++) {
					// i runs from 0 to 24, so the last report is 24 of 25, not 25 of 25; for
					// example, i = 12 reports 12/25, which is 48%.
					setProgress(i, 25);
					Thread.sleep(1000);
				}
			}

			@Override
			protected void success() throws Exception {
				DlgOkW d = new DlgOkW(activity);{
					d.title("_6_testAsyncAction_progress");
					d.message("success");
					d.show();
				}
			}
			
			@Override
			protected void fail(Exception exception) throws Exception {
				DlgOkW d = new DlgOkW(activity);{
					d.title("_6_testAsyncAction_progress");
					d.message("fail\n\n" + exception.toString());
					d.show();
				}
			}
			
			@Override
			public CharSequence getName() {
				return "_6_testAsyncAction_progress...";
			}
		};
		a.performAction();
	}
	
	private static void _7_xio_getExternalStorageList_WritableOnly(Activity activity) throws Exception {
		L.d(TAG, "_7_xio_getExternalStorageList_WritableOnly");
		
		List<File> storages = XIO.getExternalStorageList_WritableOnly(activity);
		
		// Logs the writable storages in one entry, with a blank line between paths.
		L.d(TAG, CollectionsUtil.join(storages, "\n\n"));
	}
}
