/*
 * Static helpers for files and storage on Android. They locate storage directories, test which
 * external volumes accept writes, walk file trees with a caller's action, copy streams, total and
 * format byte counts, and read free or total space from StatFs. The size total and the tree walk
 * recurse through subdirectories. formatSize turns any long count into a grouped string with a
 * unit, and the *_Formated variants return that string. No state is shared beyond the constants.
 */
package ru.dalvilix.safemessagelite.util.io;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import ru.dalvilix.safemessagelite.util.L;

public class XIO {

	public static final int BUFFER_SIZE = 2048;
	/**
	 * Value InputStream.read returns at end of stream; write loops until it sees it.
	 */
	public static final int EOF_MARK = -1;
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");
	private static final String TAG = XIO.class.getSimpleName();

	public static boolean isExternalStorageAvailable() {
		// True only for MEDIA_MOUNTED, so a volume mounted read-only counts as unavailable.
		return (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED));
	}

	@SuppressWarnings("unused")
	public static File getRootDirectory() {
		return Environment.getRootDirectory();
	}

	@SuppressWarnings("ResultOfMethodCallIgnored")
	public static File getExternalStorageDirectory() {
		return Environment.getExternalStorageDirectory();
	}

	@SuppressWarnings("ResultOfMethodCallIgnored")
	public static File getExternalStorageAppFilesDir(Context ctx) {
		// Builds <external root>/Android/data/<package>/files by appending each segment in turn;
		// the directory is neither created nor checked.
		return combine(Environment.getExternalStorageDirectory(), "Android", "data", ctx.getPackageName(),
				"files");
	}

	public static String[] filesListToStringsArray(List<File> list) {
		// Keeps list order; each element becomes its absolute path.
		String[] ret = new String[list.size()];
		for (int i = 0; i < list.size(); i++)
			ret[i] = list.get(i).getAbsolutePath();
		return ret;
	}

	public static List<File> getExternalStorageList_WritableOnly(Context ctx) {
		List<File> ret = new ArrayList<>();
		// Any Throwable from the lookup or the loop ends the scan silently, and the mounts that
		// passed so far are still returned.
		try {
			// One entry per external volume holding this app's files directory; an entry can be
			// null for a volume that is not available, and the null check skips it.
			File[] mounts = ContextCompat.getExternalFilesDirs(ctx, null);
			for (int i = 0; i < mounts.length; i++)
				if (mounts[i] != null) {
					// The parent of the app's files directory is used as the candidate storage
					// root.
					File possible_kitkat_mount = mounts[i].getParentFile();
					Log.d(TAG, "getKitKatAndMoreWritableStorageList: possible_kitkat_mount = " + possible_kitkat_mount.toString());

					// a storage counts as writable only if a test file can be written and removed
					File test = new File(possible_kitkat_mount, String.valueOf(i) + "spl");
					try {
						XFile.writeString(test, "test");
						XFile.delete(test);
						ret.add(possible_kitkat_mount);
					} catch (IOException e) {
						L.d(TAG, "possible_kitkat_mount. Can not write. " + test.getAbsolutePath());
					}
				}
		} catch (Throwable ignored) {

		}
		return ret;
	}

	public static File getExternalStoragePublicDirectory(String directoryType) {
		return Environment.getExternalStoragePublicDirectory(directoryType);
	}

	@SuppressWarnings("unused")
	public static File getInternalStorageAppDataDirectory() {
		return Environment.getDataDirectory();
	}

	@SuppressWarnings("unused")
	public static File getInternalStorageDownloadCacheDirectory() {
		return Environment.getDownloadCacheDirectory();
	}

	@SuppressWarnings("unused")
	public static File getInternalStorageAppFilesDir(Context ctx) {
		return ctx.getFilesDir();
	}

	/**
	 * Null or empty counts as success; otherwise entries are visited in order and the walk stops
	 * at the first one that returns false.
	 */
	public static boolean forEachEntry(List<File> entries, XDir.IAction action) throws Exception {
		if (entries == null || entries.size() == 0)
			return true;
		for (File e : entries)
			if (!forEachEntry(e, action))
				return false;
		return true;
	}

	/**
	 * Depth-first walk: a file is passed to action.process, a directory has its children visited
	 * recursively, and a missing entry is skipped and counts as success. The first false from the
	 * action ends the whole walk and is returned up through every level.
	 */
	public static boolean forEachEntry(File entry, XDir.IAction action) throws Exception {
		if (entry.exists()) {
			if (entry.isFile())
				return action.process(entry);
			else
				for (String s : entry.list()) {
					File e = combine(entry, s);
					if (e.isFile()) {
						if (!action.process(e))
							return false;
					} else {
						if (!forEachEntry(e, action))
							return false;
					}
				}
		}
		return true;
	}

	public static File combine(File dir, String... dirOrFileName) {
		// With no names given, the result is dir itself; each name adds one child segment, so
		// combine(d, "a", "b") is d/a/b.
		File result = dir;
		for (String s : dirOrFileName)
			result = new File(result, s);
		return result;
	}

	@SuppressWarnings("unused")
	public static File combine(String dirFullPath, String... dirOrFileName) {
		File result = new File(dirFullPath);
		for (String s : dirOrFileName)
			result = new File(result, s);
		return result;
	}

	@SuppressWarnings("unused")
	public static void close(Closeable closeable) {
		// Null is allowed and ignored; an IOException from close is swallowed.
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignored) {
			}
		}
	}

	public static String streamToString(InputStream is) {
		// The \A delimiter matches only the start of input, so the single token is the whole
		// stream; an empty stream makes next() throw NoSuchElementException.
		Scanner s = new Scanner(is).useDelimiter("\\A");
		return s.next();
	}

	/**
	 * Returns the total bytes copied; both streams stay open and unflushed, owned by the caller.
	 */
	public static int write(InputStream source, OutputStream dest) throws IOException {
		int count = 0;
		byte[] buffer = new byte[BUFFER_SIZE];
		int n;
		while ((n = source.read(buffer)) != EOF_MARK) {
			// Writes only the n bytes this read filled, since the last chunk is usually shorter
			// than the buffer.
			dest.write(buffer, 0, n);
			count += n;
		}
		return count;
	}

	public static String getMemorySize_Entries_Formated(List<File> filesOrDirs) throws Exception {
		return formatSize(getMemorySize_Entries(filesOrDirs));
	}

	public static String getMemorySize_Entry_Formated(File fileOrDir) throws Exception {
		// Wraps the single entry in a list to reuse the list-based total.
		List<File> list = new ArrayList<>();
		list.add(fileOrDir);
		return getMemorySize_Entries_Formated(list);
	}

	@SuppressWarnings("unused")
	public static long getMemorySize_Entries(List<File> filesOrDirs) throws Exception {
		long ret = 0;
		// Entries that XDir.exists accepts are opened with listFiles and each child is checked
		// again: accepted children are summed by a recursive call, and the rest add their
		// length(). Entries it rejects add their own length(), which is 0 for a path that does not
		// exist.
		for (File fileOrDir : filesOrDirs)
			if (XDir.exists(fileOrDir))
				for (File f : fileOrDir.listFiles())
					if (XDir.exists(f)) {
						List<File> list = new ArrayList<>();
						list.add(f);
						ret += getMemorySize_Entries(list);
					} else
						ret += f.length();
			else
				ret += fileOrDir.length();
		return ret;
	}

	@SuppressWarnings("unused")
	public static String getMemorySize_InternalAvailable_Formated() {
		return formatSize(getMemorySize_InternalAvailable());
	}

	@SuppressWarnings("unused")
	public static long getMemorySize_InternalAvailable() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Free bytes = available blocks × block size, e.g. 1000 × 4096 = 4,096,000; both factors
		// are long, so the product does not wrap as an int would.
		return (availableBlocks * blockSize);
	}

	public static String getMemorySize_InternalTotal_Formated() {
		return formatSize(getMemorySize_InternalTotal());
	}

	@SuppressWarnings("unused")
	public static long getMemorySize_InternalTotal() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		// Capacity of the data partition = block count × block size.
		return (totalBlocks * blockSize);
	}

	@SuppressWarnings("unused")
	public static String getMemorySize_ExternalAvailable(String externalNotAvailableMessage) {
		String formattedSize;
		// When the external volume is not mounted, the caller's message is returned in place of a
		// size.
		if (isExternalStorageAvailable()) {
			File path = XIO.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			formattedSize = formatSize(availableBlocks * blockSize);
		} else
			formattedSize = externalNotAvailableMessage;
		return formattedSize;
	}

	@SuppressWarnings("unused")
	public static String getMemorySize_ExternalTotal(String externalNotAvailableMessage) {
		String formattedSize;
		if (isExternalStorageAvailable()) {
			File path = XIO.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			formattedSize = formatSize(totalBlocks * blockSize);
		} else {
			formattedSize = externalNotAvailableMessage;
		}
		return formattedSize;
	}

	/**
	 * Divides by 1024 at most twice, truncating: 5,000,000 → 4882 → 4 gives "4 MB", and 1023 stays
	 * "1,023 bytes". A gigabyte or more stays in MB, e.g. 3,221,225,472 → 3,145,728 → "3,072 MB".
	 */
	public static String formatSize(long size) {
		String suffix = null;
		if (size >= 1024) {
			suffix = "KB";
			size /= 1024;
			if (size >= 1024) {
				suffix = "MB";
				size /= 1024;
			}
		} else
			suffix = "bytes";
		StringBuilder resultBuffer = new StringBuilder(Long.toString(size));
		// Inserts a comma before every third digit counted from the right, moving leftward so
		// earlier insertions don't shift later offsets: "1234567" gets offsets 4 then 1 and
		// becomes "1,234,567".
		int commaOffset = resultBuffer.length() - 3;
		while (commaOffset > 0) {
			resultBuffer.insert(commaOffset, ',');
			commaOffset -= 3;
		}
		if (suffix != null)
			resultBuffer.append(" ").append(suffix);
		return resultBuffer.toString();
	}

	@SuppressWarnings("unused")
	public static String replaceReservedSymbolsWith_(String entryName) {
		// Each listed character becomes an underscore, e.g. "a:b?c" → "a_b_c".
		return entryName
				.replace("|", "_")
				.replace("\\", "_")
				.replace("?", "_")
				.replace("*", "_")
				.replace("<", "_")
				.replace("\"", "_")
				.replace(":", "_")
				.replace(">", "_")
				.replace("'", "_");
	}

	@SuppressWarnings("unused")
	public static String getRealPathFromUri(Context context, Uri contentUri) {

		Cursor cursor = null;
		// Asks the content resolver for the file-path column of the URI. A null cursor, a missing
		// column or an empty result each throws inside the try, and the URI's own path is returned
		// instead; the cursor is closed in every case.
		try {
			String[] proj = {MediaStore.Images.Media.DATA};
			cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} catch (Exception e) {
			return contentUri.getPath();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
