/*
 * Static file helpers on java.io.File: opening streams, splitting names and extensions, picking
 * free names, copy and move (by channel, by rename or through XDir.ICrypto), whole-file read and
 * write, appending, object serialization and type checks by extension. Streams and channels opened
 * here are closed in finally blocks through the close helpers, which swallow IOException. The
 * exists check is case-insensitive and scans the parent directory. As a result, delete and
 * getSafeFileName treat names that differ only in case as the same file.
 */
package ru.dalvilix.safemessagelite.util.io;

import android.annotation.SuppressLint;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ru.dalvilix.safemessagelite.util.StringUtil;

public class XFile {

	/**
	 * Возвращает FileOutputStream, если файла не существует, то создает его. Если
	 * файл существует, то при записи данных он будет перезаписан, а не продолжен.
	 * 
	 * @param f
	 * @return
	 * @throws IOException
	 */
	public static FileOutputStream createFileForOutput(File f)
			throws IOException {
		// createNewFile leaves an existing file as it is; the FileOutputStream then truncates it.
		XFile.create(f);
		return new FileOutputStream(
				f.getAbsolutePath());
	}

	/**
	 * Возвращает FileInputStream, если файла не существует, то создает его.
	 * 
	 * @param f
	 * @return
	 * @throws IOException
	 */
	public static FileInputStream createFileForInput(File f)
			throws IOException {
		XFile.create(f);
		return new FileInputStream(
				f.getAbsolutePath());
	}

	public static void create(File f)
			throws IOException {
		// The result of createNewFile is ignored, so an existing file is not an error.
		f.createNewFile();
	}

	public static String getExtension(File f) {
		return getExtension(f.getName());
	}

	/**
	 * Takes the text after the last dot: "a.tar.gz" gives "gz", ".bashrc" gives "bashrc", while
	 * "a." and "a" give "".
	 */
	public static String getExtension(String fileName) {
		int idx = fileName.lastIndexOf(".");
		return idx == -1 ?
				""
				: idx == (fileName.length() - 1) ? ""
				: fileName.substring(idx + 1);
	}

	public static String getFileNameWithoutExtension(File f) {
		return getFileNameWithoutExtension(f.getName());
	}

	/**
	 * Cuts at the last dot: "a.tar.gz" gives "a.tar" and ".bashrc" gives "".
	 */
	public static String getFileNameWithoutExtension(String fileName) {
		int idx = fileName.lastIndexOf(".");
		return idx == -1 ?
				fileName : fileName.substring(0,
				idx);
	}

	/**
	 * Example: name "img", extension "png": if img.png exists in any letter case, it tries
	 * img_1.png, then img_2.png and so on. An empty extension adds no dot.
	 */
	public static String getSafeFileName(File parentDir, String name, String extWithoutDot) {

		String extWithDot = "";

		if (!extWithoutDot.equalsIgnoreCase("")) {
			extWithDot = "." + extWithoutDot;
		}
		String r = name + extWithDot;
		int i = 0;
		while (true) {
			File f = new File(parentDir, r);
			if (exists(f)) {
				r = name + "_" + String.valueOf(++i) + extWithDot;
			} else {
				break;
			}
		}
		return r;
	}

	public static String getSafeFileName(File parentDir, String fullName) throws Exception {
		// Splits at the last dot; for "a." the extension is empty, so the result is "a" when that
		// name is free.
		return XFile.getSafeFileName(parentDir, XFile.getFileNameWithoutExtension(fullName), XFile.getExtension(fullName));
	}

	/**
	 * Moves by renameTo when dst is absent or override is set; throws when the rename fails.
	 */
	public static void move(File src, File dst, boolean override) throws Exception {
		if (!dst.exists() || override) {
			if (!src.renameTo(dst)) {
				throw new Exception("Cant move file " + src.getAbsolutePath());
			}
		}
	}

	public static void move(File src, File dst, boolean override, XDir.ICrypto crypto) throws Exception {
		if (override || !dst.exists()) {
			byte[] bytes = null;
			// With crypto, cryptoRun alone handles src and dst and bytes stays null. Without
			// crypto, the bytes are read, written to dst, and then src is deleted.
			if (crypto != null) {
				crypto.cryptoRun(src, dst);
			} else {
				bytes = readAllBytes(src);
			}
			if (bytes != null) {
				XFile.create(dst);
				XFile.write(dst, bytes);
				XFile.delete(src);
			}
		}
	}

	/**
	 * The name is the prefix, a dash when the prefix is non-empty, and a yyMMdd-hhmmss-SSS
	 * timestamp, with a dot and extension when the extension is non-empty. Example: prefix "img",
	 * extension "jpg" gives img-, the timestamp, then ".jpg". The pattern uses a 12-hour clock
	 * with no AM/PM marker.
	 */
	public static String getUniqueName(String prefix, String ext_without_dot) {
		String ret = prefix;
		if (!prefix.equals("")) {
			ret += "-";
		}

		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat sd = new SimpleDateFormat("yyMMdd-hhmmss-SSS", Locale.US);
		ret += sd.format(new Date());

		return ret
				+
				(

						StringUtil.isNullOrEmpty(ext_without_dot) ?
								""
								:
								("." + ext_without_dot));
	}

	public static void copyFileToDir(File srcFile, File dstDir, boolean override)
			throws Exception {

		// The copy keeps the source file's name inside dstDir.
		File dstFile = new File(dstDir, srcFile.getName());

		if (!dstFile.exists()) {
			dstFile.createNewFile();
		} else {
			if (!override) {
				return;
			}
		}

		FileChannel in = null;
		FileChannel out = null;

		try {
			in = new FileInputStream(srcFile)
					.getChannel();
			out = new FileOutputStream(dstFile)
					.getChannel();

			// Copies from offset 0 for in.size() bytes into the truncated target.
			out.transferFrom(in, 0, in.size());
		} finally {
			close(in);

			close(out);

		}
	}

	/**
	 * Same channel copy as copyFileToDir, but to an explicit target path.
	 */
	public static void copy(File srcFile,
			File dstFile, boolean override) throws Exception {

		if (!dstFile.exists()) {
			dstFile.createNewFile();
		} else {
			if (!override) {
				return;
			}
		}

		FileChannel in = null;
		FileChannel out = null;

		try {
			in = new FileInputStream(srcFile).getChannel();
			out = new FileOutputStream(dstFile)
					.getChannel();

			out.transferFrom(in, 0, in.size());
		} finally {
			close(in);

			close(out);

		}
	}

	public static void copy(File src, File dst,
			boolean override,
			XDir.ICrypto crypto) throws Exception {

		// The override check runs here first, so the plain copy below reaches dst only when dst is
		// missing or override is true.
		if (dst.exists()) {
			if (!override) {
				return;
			}
		}

		if (crypto != null) {
			crypto.cryptoRun(src, dst);
		} else {
			copy(src, dst, override);
		}

	}

	/**
	 * Null is skipped and an IOException from close is dropped.
	 */
	public static void close(Closeable c) {
		try {
			if (c != null) {
				c.close();
			}
		}

		catch (IOException e) {
		}
	}

	/**
	 * Closes in argument order; write and read pass the object stream before the file stream it
	 * wraps.
	 */
	public static void close(Closeable... f) {
		for (Closeable c : f) {
			close(c);
		}
	}

	/**
	 * Case-insensitive check for a non-directory entry with the same name in the parent directory.
	 */
	public static boolean exists(File src) {

		// Directories are skipped, so a same-named directory does not count. Example: a parent
		// holding Photo.JPG makes exists(photo.jpg) true.
		String[] entries = src.getParentFile().list();
		boolean ret = false;

		for (int i = 0; i < entries.length; i++) {
			String e = entries[i];

			if (new File(src.getParentFile(), e)
					.isDirectory()) {
				continue;
			}

			if (e.equalsIgnoreCase(src.getName())) {
				ret = true;
				break;
			}
		}

		return ret;
	}

	public static boolean isFile(File src) {
		return src.isFile();
	}

	public static void delete(File f)
			throws Exception {
		// A null or absent file is a no-op; a failed File.delete throws DeleteFileException.
		if (f != null) {
			if (exists(f)) {
				if (!f.delete()) {
					throw new DeleteFileException(
							"Can not delete file \""
									+ f.getName()
									+ "\"");
				}
			}
		}
	}

	public static String readAllText(File f)
			throws IOException {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(f);
			byte[] data = new byte[fis.available()];
			fis.read(data);
			// Decodes with the platform default charset.
			return new String(data);
		} finally {
			close(fis);
		}
	}

	public static byte[] readAllBytes(File f)
			throws IOException {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(f);
			byte[] data = new byte[fis.available()];
			fis.read(data);
			return data;
		} finally {
			close(fis);
		}
	}

	/**
	 * Appends the text of f to the end of to, creating either file first if it is absent.
	 */
	public static void append(File f, File to)
			throws IOException {
		// Both files are created when absent, so an absent source adds empty text.
		if (!to.exists()) {
			to.createNewFile();
		}

		if (!f.exists()) {
			f.createNewFile();
		}

		String str = readAllText(f);

		// Appends the whole text of f through the String overload.
		append(to, str);
	}

	public static void writeString(File f,
			String str) throws IOException {
		FileOutputStream fos = null;
		try {
			create(f);
			fos = new FileOutputStream(
					f.getAbsolutePath());
			// Replaces earlier content; getBytes encodes with the platform default charset.
			fos.write(str.getBytes());
		} finally {
			close(fos);
		}
	}

	public static void write(File f, byte[] b) throws IOException {
		FileOutputStream fos = null;
		try {
			create(f);
			fos = new FileOutputStream(
					f.getAbsolutePath());
			fos.write(b);
		} finally {
			close(fos);
		}
	}

	public static void append(File f, String str) throws IOException {
		FileWriter fw = null;

		try {
			// FileWriter in append mode writes after existing content and creates the file when
			// absent.
			fw = new FileWriter(f, true);
			fw.write(str);
		} finally {
			close(fw);
		}
	}

	/**
	 * Copies the stream into the file and returns the number of bytes written.
	 */
	public static int write(InputStream source,
			File toFile) throws IOException {

		// Copies in 2048-byte chunks until read returns -1, and leaves source open for the caller.
		// Example: reads of 2048, 2048 and 904 bytes give a return value of 5000.
		byte[] buffer = new byte[2048];
		int count = 0;
		FileOutputStream fos = null;
		try {

			toFile.createNewFile();

			fos = new FileOutputStream(toFile.getAbsolutePath());

			int bytesRead;
			while ((bytesRead = source.read(buffer)) != -1) {
				fos.write(buffer, 0, bytesRead);
				count += bytesRead;
			}
		} finally {
			close(fos);
		}
		return count;
	}

	public static void write(Object o, String filePath) throws IOException {

		FileOutputStream fos = null;
		ObjectOutputStream oos = null;

		try {
			// Java serialization; o and every object it refers to must be Serializable.
			fos = new FileOutputStream(filePath);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(o);
		} finally {
			close(oos, fos);
		}
	}

	public static Object read(String filePath) throws Exception {

		FileInputStream fis = null;
		ObjectInputStream ois = null;

		try {
			fis = new FileInputStream(filePath);
			ois = new ObjectInputStream(fis);

			// Returns the deserialized object as Object; the caller casts it to the expected type.
			Object r = ois.readObject();

			return r;

		} finally {
			close(ois, fis);
		}

	}

	// Name Manipulations

	public static File combine(File dir,
			String dirOrFileName) {
		return new File(dir, dirOrFileName);
	}

	public static File rename(File f, String name)
			throws Exception {
		File newFile = combine(f.getParentFile(), name);
		// Returns the File under its new name, since f still names the old path.
		if (!f.renameTo(newFile)) {
			throw new Exception("Cant rename file "
					+ f.getAbsolutePath());
		}
		return newFile;
	}

	public static boolean isImageFile(File f) {
		// Matching is case-sensitive, so "JPG" is not treated as an image.
		String file_ext = getExtension(f);
		return file_ext.equals("jpg")
				|| file_ext.equals("jpeg")
				|| file_ext.equals("png")
				|| file_ext.equals("gif");
	}

	public static boolean isHtmlFile(File f) {
		String file_ext = getExtension(f);
		return file_ext.equals("html")
				|| file_ext.equals("htm");
	}

}
