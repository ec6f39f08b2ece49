/*
 * Static helpers over directory trees built on java.io.File: access checks, recursive counting and
 * walking, copy and move, delete and clean, and naming. The recursive methods list a directory by
 * name, rebuild each child with combine, and recurse into anything that is not a file. Per-file
 * work in copy and move goes to XFile, optionally through an ICrypto that writes each target file.
 * Walkers take IAction callbacks whose boolean result decides whether to descend or to stop.
 */
package ru.dalvilix.safemessagelite.util.io;

import android.annotation.SuppressLint;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class XDir {

	public static boolean hasRWAccess(File dir) {
		return dir != null && dir.canRead() && dir.canWrite();
	}

	public static boolean hasRAccess(File dir) {
		return dir != null && dir.canRead();
	}

	/**
	 * Sums countDirsInEntry over each entry.
	 */
	public static int countDirsInEntries(List<File> entries) {
		int ret = 0;
		for (File e : entries) {
			ret += countDirsInEntry(e);
		}
		return ret;
	}

	/**
	 * Counts the entry itself when it is not a file, plus every nested non-file. Example: a
	 * holding file x and empty dir b gives 2; a plain file gives 0.
	 */
	public static int countDirsInEntry(File entry) {
		int ret = 0;
		if (!entry.isFile()) {
			ret++;

			String[] names = entry.list();
			for (String name : names) {
				File e = combine(entry, name);
				if (!e.isFile()) {
					ret += countDirsInEntry(e);
				}
			}
		}
		return ret;
	}

	public static int countFilesInEntries(List<File> entries) {
		int ret = 0;
		for (File e : entries) {
			ret += countFilesInEntry(e);
		}
		return ret;
	}

	/**
	 * Counts regular files at any depth; a file entry counts as 1. Example: a holding x and b/y
	 * gives 2.
	 */
	public static int countFilesInEntry(File entry) {
		int ret = 0;
		if (entry.isFile()) {
			ret++;
		} else {
			String[] names = entry.list();
			for (String name : names) {
				File e = combine(entry, name);
				if (e.isFile()) {
					ret++;
				} else {
					ret += countFilesInEntry(e);
				}
			}
		}
		return ret;
	}

	public interface IAction_string {
		boolean process(String dirname) throws Exception;
	}

	public interface IAction {
		boolean process(File file) throws Exception;
	}

	/**
	 * Walks the tree; descends into a directory only if the action returns true for it.
	 */
	public static void forEach(File dir,
			IAction action) throws Exception {
		// The action's result is ignored for files; for a directory the action runs before its
		// contents and its result decides whether to descend.
		if (dir.exists()) {
			for (String name : dir.list()) {
				File d = XIO.combine(dir,
						name);

				if (d.isFile()) {
					action.process(d);
				} else {
					if (action.process(d)) {
						forEach(d,
								action);
					}
				}

			}
		}
	}

	/**
	 * Returns false as soon as the action returns false for a file accepted by the filter.
	 */
	public static boolean forEachFile(File dir,
			IAction action,
			IAction filter) throws Exception {

		// Stays false only when dir does not exist; an existing plain file gives true without
		// calling the filter or the action.
		boolean ret = false;

		if (dir.exists()) {
			if (!dir.isFile()) {

				for (String name : dir.list()) {
					File e = XIO.combine(dir, name);

					if (e.isFile()) {
						if (filter.process(e)) {
							if (!action.process(e)) {
								return false;
							}
						}
					} else {

						// The filter is also asked about directories, so false for a directory
						// skips its whole subtree.
						if (filter.process(e)) {
							if (!forEachFile(e, action, filter)) {
								return false;
							}
						}
					}

				}

				ret = true;
			} else {
				ret = true;
			}
		}

		return ret;
	}

	/**
	 * Returns false as soon as the action returns false for a file.
	 */
	public static boolean forEachFile(File dir,
			IAction action) throws Exception {

		// Same rules as the filtered walk, without a filter: false for a missing dir or a stopped
		// walk, true otherwise.
		boolean ret = false;

		if (dir.exists()) {
			if (!dir.isFile()) {

				for (String name : dir.list()) {
					File e = XIO.combine(dir, name);

					if (e.isFile()) {
						if (!action.process(e)) {
							return false;
						}
					} else {

						if (!forEachFile(e, action)) {
							return false;
						}
					}

				}

				ret = true;
			} else {
				ret = true;
			}
		}

		return ret;
	}

	public static boolean forEachFile(List<File> entries,
			IAction action) throws Exception {
		// A null or empty list gives true; the walk stops at the first entry whose walk returns
		// false.
		boolean ret = true;
		if (entries != null && entries.size() != 0) {
			for (File e : entries) {
				if (!XDir.forEachFile(e,
						action)) {
					ret = false;
					break;
				}
			}
		}
		return ret;
	}

	public interface ICrypto {
		List<File> getNotCryptedFiles();

		void cryptoRun(File src,
				File dst) throws Exception;

		int getDecryptedFilesCount();

	}

	/**
	 * If dst exists and override is false nothing happens; otherwise dst is created when missing.
	 * Children are copied with override forced to true, so existing entries below dst are
	 * replaced.
	 */
	public static void copy(File src, File dst,
			boolean override,
			ICrypto crypto) throws Exception {

		if (dst.exists()) {
			if (!override) {
				return;
			}
		} else {
			XDir.create(dst);
		}

		String[] entriesNames = src.list();

		for (int i = 0; i < entriesNames.length; i++) {
			File entrySrc = XDir
					.combine(src, entriesNames[i]);
			File entryDst = XDir
					.combine(dst, entriesNames[i]);
			if (entrySrc.isDirectory()) {
				XDir.copy(entrySrc, entryDst,
						true, crypto);
			} else {
				XFile.copy(entrySrc,
						entryDst,
						true, crypto);
			}
		}
	}

	/**
	 * Same traversal as copy, but each source directory is removed after its contents are handed
	 * to XFile.move, and src itself is removed at the end.
	 */
	public static void move(File src, File dst,
			boolean override,
			ICrypto crypto) throws Exception {

		if (dst.exists()) {
			if (!override) {
				return;
			}
		} else {
			XDir.create(dst);
		}

		String[] entriesNames = src.list();

		for (int i = 0; i < entriesNames.length; i++) {
			File entrySrc = XDir
					.combine(src, entriesNames[i]);
			File entryDst = XDir
					.combine(dst, entriesNames[i]);
			if (entrySrc.isDirectory()) {
				XDir.move(entrySrc, entryDst,
						true, crypto);
				XDir.delete(entrySrc);
			} else {
				XFile.move(entrySrc,
						entryDst,
						true, crypto);
			}
		}

		XDir.delete(src);
	}

	/**
	 * Moves the whole tree with one renameTo and throws when it returns false.
	 */
	public static void move(File src, File dst,
			boolean override) throws Exception {

		if (dst.exists() && !override) {
			return;
		}

		if (!src.renameTo(dst)) {
			throw new Exception(
					"Cant move directory "
							+ src.getAbsolutePath());
		}
	}

	/**
	 * Result is the prefix, a dash when the prefix is non-empty, then the current time as
	 * yyyyMMdd-HHmmss; an empty prefix gives just the timestamp. Two calls in the same second
	 * return the same name.
	 */
	public static String getUniqueName(String prefix) {
		String ret = prefix;
		if (!prefix.equals("")) {
			ret += "-";
		}
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat sd = new SimpleDateFormat(
				"yyyyMMdd-HHmmss", Locale.US);
		ret += sd.format(new Date());
		return ret;
	}

	/**
	 * Tries name, then name_1, name_2 and so on until no entry of that name exists. Example: if
	 * name and name_1 exist, it returns name_2.
	 */
	public static String getSafeDirName(File parentDir,
			String name) {
		String r = name;
		int i = 0;
		while (0 == 0) {
			File f = new File(parentDir, r);
			if (f.exists()) {
				r = name + "_" + String.valueOf(++i);
			} else {
				break;
			}
		}
		return r;
	}

	/**
	 * Formats a millisecond timestamp with the same pattern and no prefix.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getUniqueName(long date) {

		SimpleDateFormat format = new SimpleDateFormat(
				"yyyyMMdd-HHmmss", Locale.US);
		return format.format(date);
	}

	/**
	 * mkdirs also creates missing parents; it throws only when src is not an existing directory
	 * and mkdirs fails.
	 */
	public static void create(File src)
			throws Exception {
		if (!exists(src)) {
			if (!src.mkdirs()) {
				throw new Exception(
						"Can't create directory \""
								+ src.getAbsolutePath()
								+ "\"");
			}
		}
	}

	/**
	 * True only for an existing directory; an existing file gives false.
	 */
	public static boolean exists(File src) {
		return src.isDirectory()
				&& src.exists();
	}

	public static boolean isDirectory(File src) {
		return src.isDirectory();
	}

	/**
	 * Deletes bottom-up so each directory is empty before its own delete. The boolean results of
	 * File.delete are ignored, so nothing is thrown.
	 */
	public static void delete(File folder) {
		if (exists(folder)) {
			File[] files = folder.listFiles();
			if (files != null) { // listFiles() may return null
				for (File f : files) {
					if (f.isDirectory()) {
						delete(f);
					} else {
						f.delete();
					}
				}
			}
			folder.delete();
		}
	}

	/**
	 * Same as delete but keeps the folder itself, leaving it empty.
	 */
	public static void clean(File folder) {
		if (exists(folder)) {
			File[] files = folder.listFiles();
			if (files != null) { // listFiles() may return null
				for (File f : files) {
					if (f.isDirectory()) {
						delete(f);
					} else {
						f.delete();
					}
				}
			}
		}
	}

	// Name Manipulations

	public static File combine(File dir,
			String dirOrFileName) {
		return new File(dir, dirOrFileName);
	}

	public static void rename(File src,
			String name) throws Exception {
		// The new name is resolved in the same parent directory.
		if (!src.renameTo(XDir.combine(
				src.getParentFile(), name))) {
			throw new Exception(
					"Cant rename directory "
							+ src.getAbsolutePath());
		}
	}

}
