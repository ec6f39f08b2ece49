/*
 * Reads and writes app settings in the private SharedPreferences file app_preferences, with one
 * getter and setter per key. Getters return a fixed default for unset keys; each setter takes a
 * new editor, writes one value and commits synchronously before returning. The password is kept
 * XCrypto-encrypted, with the literal DEFAULT_PASS meaning none was set. The package list is kept
 * as one comma-joined string, and sort choices as indexes into the sort_type string array.
 */
package ru.dalvilix.safemessagelite;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import ru.dalvilix.safemessagelite.util.CollectionsUtil;
import ru.dalvilix.safemessagelite.util.StringUtil;
import ru.dalvilix.safemessagelite.util.crypt.XCrypto;

public class AppPrefs {

	private static final String TAG = AppPrefs.class.getSimpleName();
	/**
	 * Sentinel meaning no password was set; it is both the stored default and what get_secret_key
	 * returns without decryption.
	 */
	public static final String DEFAULT_PASS = "1";

	private SharedPreferences appPrefs;
	/**
	 * Every setter reassigns this to a new editor before writing, so no edits are batched across
	 * calls.
	 */
	private SharedPreferences.Editor mEditor;

	public AppPrefs(Context context) {
		appPrefs = context.getSharedPreferences("app_preferences",
				Context.MODE_PRIVATE);
	}

	public String get_app_version() {
		return appPrefs.getString("app_version", "0");
	}

	public void set_app_version(String version) {
		mEditor = appPrefs.edit();
		mEditor.putString("app_version", version);
		mEditor.commit();
	}

	/**
	 * set_pass encrypts with this value and get_secret_key decrypts with it, so both must keep
	 * using the same value for stored passwords to read back.
	 */
	private String get_pass_crypt_key(){
		return "PASS_CRYPT_KEY";
	}
	/**
	 * True when no pass is stored or the stored string equals DEFAULT_PASS, compared without
	 * decryption.
	 */
	public boolean get_is_default_pass(){
		return appPrefs.getString("pass", AppPrefs.DEFAULT_PASS).equals(DEFAULT_PASS);
	}
	/**
	 * Decrypts the stored value unless it is the sentinel, which comes back as-is; any exception
	 * from XCrypto reaches the caller.
	 */
	public String get_secret_key() throws Exception {
		String s = appPrefs.getString("pass", DEFAULT_PASS);
		return s.equals(DEFAULT_PASS) ? DEFAULT_PASS : XCrypto.decryptS2S(s, get_pass_crypt_key());
	}
	/**
	 * Encryption runs before putString, so if it throws, nothing is written; otherwise the commit
	 * puts the new value on disk before returning.
	 */
	public void set_pass(String pass) throws Exception {
		mEditor = appPrefs.edit();
		mEditor.putString("pass", XCrypto.encryptS2S(pass, get_pass_crypt_key()));
		mEditor.commit();
	}
	public int get_lock_interval() {
		return appPrefs.getInt("lock_interval", 40);
	}
	public void set_lock_interval(int lock_interval) {
		mEditor = appPrefs.edit();
		mEditor.putInt("lock_interval", lock_interval);
		mEditor.commit();
	}
	public int get_sort_type_file_index() {
		return appPrefs.getInt("sort_type_file_index", 0);
	}
	public void set_sort_type_file_index(int sort_type_file_index) {
		mEditor = appPrefs.edit();
		mEditor.putInt("sort_type_file_index", sort_type_file_index);
		mEditor.commit();
	}
	/**
	 * The stored index is not range-checked: if sort_type had three entries, a stored index of 3
	 * would throw ArrayIndexOutOfBoundsException.
	 */
	public String get_sort_type_file_current_name(Context context) {
		return get_sort_types(context)[get_sort_type_file_index()];
	}
	
	public String[] get_sort_types(Context context){
		return context.getResources().getStringArray(R.array.sort_type);
	}
	
	public int get_sort_type_dfile_index() {
		return appPrefs.getInt("sort_type_dfile_index", 0);
	}
	public void set_sort_type_dfile_index(int sort_type_dfile_index) {
		mEditor = appPrefs.edit();
		mEditor.putInt("sort_type_dfile_index", sort_type_dfile_index);
		mEditor.commit();
	}
	/**
	 * Uses the same sort_type array as the file sort, indexed by the separate dfile setting.
	 */
	public String get_sort_type_dfile_current_name(Context context) {
		return context.getResources().getStringArray(R.array.sort_type)[get_sort_type_dfile_index()];
	}

	public int get_self_destruct_n_guess_before_warn() {
		return appPrefs.getInt("self_destruct_list_n_guess_before_warn", 3);
	}
	public void set_self_destruct_n_guess_before_warn(int n) {
		mEditor = appPrefs.edit();
		mEditor.putInt("self_destruct_list_n_guess_before_warn", n);
		mEditor.commit();
	}
	public int get_self_destruct_max_guess() {
		return appPrefs.getInt("self_destruct_max_guess", 100);
	}
	public void set_self_destruct_max_guess(int n) {
		mEditor = appPrefs.edit();
		mEditor.putInt("self_destruct_max_guess", n);
		mEditor.commit();
	}
	public boolean get_self_destruct_warn_show() {
		return appPrefs.getBoolean("self_destruct_warn_show", true);
	}
	public void set_self_destruct_warn_show(boolean n) {
		mEditor = appPrefs.edit();
		mEditor.putBoolean("self_destruct_warn_show", n);
		mEditor.commit();
	}
	public boolean get_self_destruct_enable() {
		return appPrefs.getBoolean("self_destruct_enable", false);
	}
	public void set_self_destruct_enable(boolean n) {
		mEditor = appPrefs.edit();
		mEditor.putBoolean("self_destruct_enable", n);
		mEditor.commit();
	}
	public int get_self_destruct_cur_guess() {
		return appPrefs.getInt("self_destruct_cur_guess",  0);
	}
	public void set_self_destruct_cur_guess(int n) {
		mEditor = appPrefs.edit();
		mEditor.putInt("self_destruct_cur_guess", n);
		mEditor.commit();
	}
	public int get_io_font_size() {
		return appPrefs.getInt("io_font_size",  1);
	}
	public void set_io_font_size(int n) {
		mEditor = appPrefs.edit();
		mEditor.putInt("io_font_size", n);
		mEditor.commit();
	}

	/**
	 * The key says bytes while the methods say mbytes; an unset key returns 50, and renaming the
	 * key would orphan saved values.
	 */
	public long get_internal_memory_limit_mbytes() {
		return appPrefs.getLong("internal_memory_limit_bytes",  50);
	}
	public void set_internal_memory_limit_mbytes(long n) {
		mEditor = appPrefs.edit();
		mEditor.putLong("internal_memory_limit_bytes", n);
		mEditor.commit();
	}

	public boolean get_menu_location_top() {
		return appPrefs.getBoolean("menu_location_top", true);
	}
	public void set_menu_location_top(boolean n) {
		mEditor = appPrefs.edit();
		mEditor.putBoolean("menu_location_top", n);
		mEditor.commit();
	}
	/**
	 * Returns null, not an empty string, until a directory has been saved.
	 */
	public String get_import_last_dir() {
		return appPrefs.getString("import_last_dir", null);
	}
	public void set_import_last_dir(String n) {
		mEditor = appPrefs.edit();
		mEditor.putString("import_last_dir", n);
		mEditor.commit();
	}
	public String get_pass_change__old_pass() throws Exception {
		return appPrefs.getString("pass_change__old_pass", "");
	}
	public void set_pass_change__old_pass(String n) {
		mEditor = appPrefs.edit();
		mEditor.putString("pass_change__old_pass", n);
		mEditor.commit();
	}
	public String get_pass_change__errors() {
		return appPrefs.getString("pass_change__errors", "");
	}
	public void set_pass_change__errors(String n) {
		mEditor = appPrefs.edit();
		mEditor.putString("pass_change__errors", n);
		mEditor.commit();
	}
	public String get_storage_path() {
		return appPrefs.getString("storage_path", null);
	}
	public void set_storage_path(String n) {
		mEditor = appPrefs.edit();
		mEditor.putString("storage_path", n);
		mEditor.commit();
	}
	public int get_ad_switch() {
		return appPrefs.getInt("ad_switch", 1);
	}
	public void set_ad_switch(int n) {
		mEditor = appPrefs.edit();
		mEditor.putInt("ad_switch", n);
		mEditor.commit();
	}
	public int get_camera_mode() {
		return appPrefs.getInt("camera_mode", 0);
	}
	public void set_camera_mode(int n) {
		mEditor = appPrefs.edit();
		mEditor.putInt("camera_mode", n);
		mEditor.commit();
	}
	
	/**
	 * Splits the comma-joined string, and null or empty gives an empty list. Since split drops
	 * trailing empty pieces, a,, gives [a], and a lone comma gives a zero-length array, which
	 * keeps the empty list.
	 */
	public List<String> get_last_packages(){
		List<String> r = new ArrayList<String>();
		String s = appPrefs.getString("last_packages_2", null);
		if (!StringUtil.isNullOrEmpty(s)){
			String[] ss = s.split(",");
			if (ss.length > 0)
				r = CollectionsUtil.arrayToList(ss);
		}
		return r;
	}
	/**
	 * An entry containing a comma would be split apart on the next read, since the comma is the
	 * only separator.
	 */
	public void set_last_packages(List<String> n) {
		String s = CollectionsUtil.join(n, ",");
		mEditor = appPrefs.edit();
		mEditor.putString("last_packages_2", s);
		mEditor.commit();
	}
	
	public boolean get_pass_enabled() {
		return appPrefs.getBoolean("pass_enabled", false);
	}
	public void set_pass_enabled(boolean n) {
		mEditor = appPrefs.edit();
		mEditor.putBoolean("pass_enabled", n);
		mEditor.commit();
	}
}
