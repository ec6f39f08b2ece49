/*
 * Provides a decrypt screen in which the paste button reads the clipboard, decrypts it with the
 * secret key from the host TotalActivity's prefs and shows the result in pasteText. The static
 * XTask holds the activity and wires the toolbar buttons for menu, paste, switch to encrypt, clear
 * and lock. The fragment itself handles hint and clean-button visibility and the lifecycle. The
 * shown text lives across instances in the activity's decryptText field: onPause stores it and
 * onActivityCreated restores it. onResume and onPause add and remove a TextWatcher that re-runs
 * updateVisibility on each edit.
 */
package ru.dalvilix.safemessagelite.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;

import ru.dalvilix.safemessagelite.IHardBns;
import ru.dalvilix.safemessagelite.R;
import ru.dalvilix.safemessagelite.TotalActivity;
import ru.dalvilix.safemessagelite.util.L;
import ru.dalvilix.safemessagelite.util.StringUtil;
import ru.dalvilix.safemessagelite.util.ThemeUtil;
import ru.dalvilix.safemessagelite.util.XClipboard;
import ru.dalvilix.safemessagelite.util.crypt.CryptoSwitcher;
import ru.dalvilix.safemessagelite.util.dialog.DlgOkW;
import ru.dalvilix.safemessagelite.util.listeners.OCL;

public class XDecryptFragment extends Fragment implements IHardBns{
	/*------------------------------------*
	* завязано на активность  									 *
	* ------------------------------------*/
	private static final String TAG = XDecryptFragment.class.getSimpleName();

	/**
	 * Static, so it holds no reference to the fragment; everything it touches comes through the
	 * activity or the AQuery handed to init.
	 */
	public static class XTask {
		private static final String TAG = XTask.class.getSimpleName();
		private TotalActivity activity;
		private TotalActivity getActivity(){return activity;}

		public XTask(TotalActivity activity) {
			this.activity = activity;
		}

        /**
         * Both the level_up button and the hardware back key go through here.
         */
        public void onCloseFragment(){
            L.d(TAG, "onCloseFragment: ");
            getActivity().launchXMenuFragment();
        }

		/**
		 * The handlers capture aq, so they keep acting on the view that aq was built over.
		 */
		public void init(final AQuery aq) {
            aq.id(R.id.level_up).clicked(new OCL() {
                @Override
                public void onC(View v) {
                    try {
                        onCloseFragment();
                    } catch (Exception e) {
                        L.d(TAG, e.getMessage());
                    }
                }
            });

            aq.id(R.id.paste).clicked(new OCL() {
                @Override
                public void onC(View v) {
                    String s = "";
                    try {
                        // A null or empty clipboard only brings up a notice and leaves pasteText
                        // unchanged; otherwise the decrypted text replaces it.
                        s = XClipboard.readText(getActivity());
                        if (StringUtil.isNullOrEmpty(s)) {
                            DlgOkW d = new DlgOkW(getActivity());
                            d.message(R.string.buffer_is_empty);
                            d.show();
                        } else {
                            s = CryptoSwitcher.decryptS2S(s, getActivity().prefs.get_secret_key());
                            aq.id(R.id.pasteText).text(s);
                        }
                    } catch (Exception e) {
                        // When decryptS2S throws, s still holds the raw clipboard text, so the
                        // message quotes the input that failed to decrypt.
                        L.d(TAG, e);
                        DlgOkW d = new DlgOkW(getActivity());
                        d.message(getActivity().getString(R.string.can_not_decrypt_string_x, s));
                        d.show();
                    }
                }
            });

            aq.id(R.id.changeView).clicked(new OCL() {
                @Override
                public void onC(View v) {
                    try {
                        getActivity().launchXEncryptFragment(false);
                    } catch (Exception e) {
                        L.d(TAG, e.getMessage());
                    }
                }
            });

            aq.id(R.id.clean).clicked(new OCL() {
                @Override
                public void onC(View v) {
                    try {
                        // A single space rather than an empty string; updateVisibility strips
                        // spaces, so the field still counts as blank, which brings the hint back
                        // and hides the clean button.
                        aq.id(R.id.pasteText).text(" ");
                    } catch (Exception e) {
                        L.d(TAG, e.getMessage());
                    }
                }
            });

            aq.id(R.id.lock).clicked(new OCL() {
                @Override
                public void onC(View v) {
                    try {
                        getActivity().onPassLock();
                    } catch (Exception e) {
                        L.d(TAG, e.getMessage());
                    }
                }
            });

        }
    }

    AQuery aq;
    XTask task;
	/**
	 * Created in onActivityCreated, attached in onResume, detached in onPause and set to null in
	 * onDetach.
	 */
	TextWatcher textWatcher;

    public XDecryptFragment() {
	}

	@Override
	public boolean onHBBackPressed() throws Exception {
		task.onCloseFragment();
        return false;
	}

	@Override
	public void onHBMenuPressed() {}

	public static XDecryptFragment newInstance(String param1, String param2) {
		L.d(TAG, "newInstance: ");
		XDecryptFragment fragment = new XDecryptFragment();
		return fragment;
	}

	private void updateVisibility(String text) {
        // Only space characters are removed before the blank test, so "  " shows the hint and
        // hides clean, while "a b" becomes "ab" and hides the hint.
        if (StringUtil.isNullOrEmpty(text.replace(" ", ""))) {
            aq.id(R.id.hintContainer).visible();
            aq.id(R.id.clean).invisible();
		} else {
            aq.id(R.id.hintContainer).gone();
            aq.id(R.id.clean).visible();
		}
	}

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			L.d(TAG, "onActivityCreated: ");
            // task is created first because init reaches the activity through it; a host that is
            // not a TotalActivity fails the cast, which is caught and logged.
            task = new XTask((TotalActivity) getActivity());
            aq =  new AQuery(getView());
            task.init(aq);
            // Toolbar icons are tinted white, while the switch icon and the two hint icons get
            // their own colours; the hint icons are made visible here, and updateVisibility then
            // decides whether their container shows.
            ThemeUtil.setImageViewColor(getActivity(), aq.id(R.id.clean).getImageView(), ContextCompat.getColor(getActivity(), R.color.white));
            ThemeUtil.setImageViewColor(getActivity(), aq.id(R.id.lock).getImageView(), ContextCompat.getColor(getActivity(), R.color.white));
            ThemeUtil.setImageViewColor(getActivity(), aq.id(R.id.paste).getImageView(), ContextCompat.getColor(getActivity(), R.color.white));

            ThemeUtil.setImageViewColor(getActivity(), aq.id(R.id.changeView).getImageView(), ContextCompat.getColor(getActivity(), R.color.colorEncryptAreaToolbar));
            ThemeUtil.setImageViewColor(getActivity(), aq.id(R.id.hintPaste).visible().getImageView(), ThemeUtil.getTextColor(getActivity()));
            ThemeUtil.setImageViewColor(getActivity(), aq.id(R.id.hintChangeView).visible().getImageView(), ContextCompat.getColor(getActivity(), R.color.colorDecryptAreaToolbar));

           // Restores the text that onPause saved into the activity and applies visibility once
           // directly, because the watcher is not attached until onResume.
           ThemeUtil.text_setTextSize(task.getActivity(), aq.id(R.id.pasteText).getTextView());
           aq.id(R.id.pasteText).text(task.getActivity().decryptText);
            updateVisibility(aq.id(R.id.pasteText).getText().toString());


            textWatcher = new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				@Override
				public void afterTextChanged(Editable s) {
					L.d(TAG, "afterTextChanged: ");
					try {
						updateVisibility(s.toString());
					} catch (Throwable e) {
						L.e(TAG, e);
					}
				}
			};

		} catch (Exception e) {
			L.e(TAG, e);
		}
	}


    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		L.d(TAG, "onCreateView");
		View rootView = inflater.inflate(R.layout.fragment_xdecrypt, container, false);
        return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		L.d(TAG, "onResume: ");
		try {
            // Registers the watcher on each resume, and onPause removes it, so hint and
            // clean-button visibility follow edits.
            aq.id(R.id.pasteText).getTextView().addTextChangedListener(textWatcher);
		} catch (Exception e) {
			L.e(TAG, e);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle state) {
		try {
			L.d(TAG, "onSaveInstanceState: ");
		} catch (Exception e) {
			L.e(TAG, e.toString());
		}
		super.onSaveInstanceState(state);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		L.d(TAG, "onDetach: ");
		// Drops the activity wrapper and the watcher once the fragment leaves its activity.
		task = null;
		textWatcher = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		L.d(TAG, "onDestroy: ");

	}

	@Override
	public void onPause() {
		super.onPause();
		L.d(TAG, "onPause: ");
        // Saves the current text to the activity so the next instance can restore it in
        // onActivityCreated; removing the watcher pairs with the add in onResume.
        task.getActivity().decryptText = aq.id(R.id.pasteText).getText().toString();
        aq.id(R.id.pasteText).getTextView().removeTextChangedListener(textWatcher);
	}

}
