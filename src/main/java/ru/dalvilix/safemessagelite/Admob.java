/*
 * Every constructor and method has an empty body, so building an Admob or calling init, load or
 * stopLoading leaves the passed view and activity untouched.
 */
package ru.dalvilix.safemessagelite;

import android.app.Activity;
import android.view.View;

public class Admob {
	public Admob(View _btnMarket, Activity activity, String publisherID, int linearLayoutAdID){
	}
	public Admob(View _btnMarket, Activity activity, String publisherID, int linearLayoutAdID, Integer id_to_hide_with_ad) {
	}
	public void init(View _btnMarket, Activity activity, String publisherID, int linearLayoutAdID, Integer id_to_hide_with_ad) {
	}
	private void load() {
	}
	public void stopLoading(){
	}
}
