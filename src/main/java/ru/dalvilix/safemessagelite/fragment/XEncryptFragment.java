/*
 * Provides the encrypt screen. The user types plain text, and tapping a share target encrypts that
 * text with the stored secret key through CryptoSwitcher, then hands the result to the chosen app.
 * The fragment handles the lifecycle and button visibility, while the nested XTask, built in
 * onActivityCreated, wires the controls and builds share actions from the activity's ordered
 * package list. The draft survives leaving the screen because onPause copies it into the
 * activity's encryptText and onActivityCreated puts it back. A TextWatcher, attached in onResume
 * and removed in onPause, keeps the clean and send buttons in step with whether the text is blank.
 */
package ru.dalvilix.safemessagelite.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

import ru.dalvilix.safemessagelite.App;
import ru.dalvilix.safemessagelite.IHardBns;
import ru.dalvilix.safemessagelite.R;
import ru.dalvilix.safemessagelite.TotalActivity;
import ru.dalvilix.safemessagelite.adapter.ListTextIconAdapter;
import ru.dalvilix.safemessagelite.util.EditTextWithLockKeyboard;
import ru.dalvilix.safemessagelite.util.KeyboardUtil;
import ru.dalvilix.safemessagelite.util.L;
import ru.dalvilix.safemessagelite.util.StringUtil;
import ru.dalvilix.safemessagelite.util.ThemeUtil;
import ru.dalvilix.safemessagelite.util.action.Action2;
import ru.dalvilix.safemessagelite.util.crypt.CryptoSwitcher;
import ru.dalvilix.safemessagelite.util.dialog.DlgTextIconList;
import ru.dalvilix.safemessagelite.util.image.ImageUtil;
import ru.dalvilix.safemessagelite.util.listeners.OCL;
import ru.dalvilix.safemessagelite.util.share.XShare;

/**
 * @see XEncryptFragment#newInstance
 */
public class XEncryptFragment extends Fragment implements IHardBns {
    private static final String TAG = XEncryptFragment.class.getSimpleName();
    AQuery aq;

    XTask task;
    TextWatcher textWatcher;
    boolean showSelectSenderDialog;

    /**
     * Delegates back navigation to XTask.onCloseFragment and returns false, whereas XMenuFragment
     * returns true from the same hook.
     */
    @Override
    public boolean onHBBackPressed() throws Exception {
        task.onCloseFragment();

        return false;
    }

    @Override
    public void onHBMenuPressed() {
    }

    /**
     * Holds the activity and all click wiring for the screen. It reaches views only through the
     * AQuery passed to init, so it must be created after the fragment view exists.
     */
    public static class XTask {
        private static final String TAG = XTask.class.getSimpleName();
        private TotalActivity activity;
        /**
         * actions and packages are parallel lists built in the same order, so row pos of the send
         * dialog maps to packages.get(pos). Both lists are replaced together whenever initActions
         * runs again.
         */
        List<Action2> actions;
        List<ru.dalvilix.safemessagelite.util.share.Package> packages;

        private TotalActivity getActivity() {
            return activity;
        }

        /**
         * Hides the keyboard first, then schedules the return to the menu through the app timer;
         * the runnable calls stopTimer itself before launching the menu fragment. It is reached
         * from the back hook, the EditText's own back listener and the level_up button.
         */
        public void onCloseFragment() {
            L.d(TAG, "onCloseFragment: ");
            KeyboardUtil.hideKeyboard(getActivity());
            App.getApp(getActivity()).startTimer(new Runnable() {

                @Override
                public void run() {
                    App.getApp(getActivity()).stopTimer();
                    getActivity().launchXMenuFragment();
                }
            }, 100, 10000);
        }


        /**
         * Builds one Action2 per package, keeping the order from getPackagesInRightOrder, and
         * wires sendLast to the first package. Calling it again reassigns both lists and
         * re-registers the sendLast click, which is how a new choice in the send dialog moves to
         * the front.
         */
        void initActions(AQuery aq) {
            Log.d(TAG, "initActions: ");
            actions = new ArrayList<>();
            packages = TotalActivity.getPackagesInRightOrder(getActivity());

            for (final ru.dalvilix.safemessagelite.util.share.Package p : packages) {
                Action2 action = new Action2() {

                    @Override
                    public CharSequence getName() {
                        return p.title;
                    }

                    @Override
                    public Drawable getDrawable() {
                        return p.icon;
                    }

                    @Override
                    public void performAction(Object[] params) {
                        try {
                            // The text is read when the row is tapped, not when the action is
                            // built, so the encrypted result reflects the field's contents at that
                            // moment. Any failure in encrypting or sharing is only logged.
                            String s = aq.id(R.id.sendText).getText().toString();
                            s = CryptoSwitcher.encryptS2S(s, getActivity().prefs.get_secret_key());
                            XShare.shareTextToAppByItsPackageName(getActivity(), s, p.packageName);
                        } catch (Exception e) {
                            L.e(TAG, e);
                        }
                    }
                };
                actions.add(action);
            }

            // With an empty package list there is no first target, so sendLast gets no image or
            // click handler here.
            if (packages.size() > 0) {


                // The empty drawable is decoded only for its pixel size; the first package's icon
                // is scaled to that width and height before it is set on sendLast.
                Bitmap defaultBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.empty);
                Bitmap scaledBitmap = ImageUtil.resizeDrawableToBitmap(getActivity(), packages.get(0).icon, defaultBitmap.getWidth(), defaultBitmap.getHeight());
                aq.id(R.id.sendLast).image(scaledBitmap).clicked(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            String s = aq.id(R.id.sendText).getText().toString();
                            s = CryptoSwitcher.encryptS2S(s, getActivity().prefs.get_secret_key());
                            XShare.shareTextToAppByItsPackageName(getActivity(), s, packages.get(0).packageName);
                        } catch (Exception e) {
                            L.e(TAG, e);
                        }
                    }
                });
            }
        }

        public XTask(TotalActivity activity) {
            this.activity = activity;
        }

        /**
         * Wires the screen's controls. initActions runs before the send handler is registered, so
         * actions and packages exist by the time the dialog can open, including the programmatic
         * click from onActivityCreated.
         */
        public void init(final AQuery aq) {
            ((EditTextWithLockKeyboard) aq.id(R.id.sendText).getEditText()).setOnBackPressedListener(new Runnable() {

                @Override
                public void run() {
                    onCloseFragment();
                }
            });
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

            // Focus and keyboard are queued on the view instead of run inline, so they happen
            // after the current setup call returns rather than during onActivityCreated.
            aq.id(R.id.sendText).getView().post(new Runnable() {

                @Override
                public void run() {
                    aq.id(R.id.sendText).getEditText().requestFocus();
                    KeyboardUtil.showKeyboard(getActivity(), aq.id(R.id.sendText).getEditText());
                }
            });


            initActions(aq);

            aq.id(R.id.send).clicked(new OCL() {

                @Override
                public void onC(View v) {
                    try {
                        // The dialog receives the current actions list. Picking a row saves that
                        // package as preferred and calls initActions, so both lists and the
                        // sendLast shortcut follow the new order.
                        DlgTextIconList dialog = new DlgTextIconList(getActivity(), getActivity().getString(R.string.send_through), actions, new ListTextIconAdapter.ListTextIconAdapter_Callbacks() {

                            @Override
                            public void onItemClick(int pos) {
                                try {
                                    TotalActivity.savePackages(getActivity(), packages.get(pos).packageName);
                                    initActions(aq);
                                } catch (Exception e) {
                                    L.e(TAG, e);
                                }
                            }
                        });
                        dialog.show();
                    } catch (Exception e) {
                        L.e(TAG, e);
                    }
                }
            });

            aq.id(R.id.changeView).clicked(new OCL() {

                @Override
                public void onC(View v) {
                    try {
                        KeyboardUtil.hideKeyboard2(getActivity(), aq.id(R.id.sendText).getEditText());
                        //надо запустить аналогичный фрагмент, но уже дешифрования
                        getActivity().launchXDecryptFragment();
                    } catch (Exception e) {
                        L.d(TAG, e.getMessage());
                    }
                }
            });

            // Clearing the text fires the TextWatcher while it is attached, so updateVisibility
            // hides clean, send and sendLast again.
            aq.id(R.id.clean).clicked(new OCL() {

                @Override
                public void onC(View v) {
                    try {
                        aq.id(R.id.sendText).text("");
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


    /**
     * The flag is stored on the instance and later persisted by onSaveInstanceState; true makes
     * onActivityCreated open the send dialog right away.
     */
    public static XEncryptFragment newInstance(boolean showSelectSenderDialog) {
        L.d(TAG, "newInstance: ");
        XEncryptFragment fragment = new XEncryptFragment();
        fragment.showSelectSenderDialog = showSelectSenderDialog;

        return fragment;
    }

    public XEncryptFragment() {
    }

    /**
     * Only plain spaces are stripped before the emptiness test. For example, "   " becomes "",
     * which shows the hint and makes the buttons invisible, while a lone newline or tab counts as
     * text and shows them. Invisible, unlike the hint's gone, keeps the buttons' layout space.
     */
    private void updateVisibility(String s) {
        if (StringUtil.isNullOrEmpty(s.replace(" ", ""))) {
            aq.id(R.id.hintContainer).visible();
            aq.id(R.id.clean).invisible();
            aq.id(R.id.send).invisible();
            aq.id(R.id.sendLast).invisible();
        } else {
            aq.id(R.id.hintContainer).gone();
            aq.id(R.id.clean).visible();
            aq.id(R.id.send).visible();
            aq.id(R.id.sendLast).visible();
        }

    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            L.d(TAG, "onActivityCreated: ");
            // A restored state overrides the value set by newInstance, so a screen recreated while
            // the flag was true opens the send dialog again.
            if (savedInstanceState != null) {
                showSelectSenderDialog = savedInstanceState.getBoolean("showSelectSenderDialog");
            }

            // The task and AQuery are rebuilt on each call because both bind to this view and this
            // activity instance.
            task = new XTask((TotalActivity) getActivity());
            aq = new AQuery(getView());

            task.init(aq);

            ThemeUtil.setImageViewColor(getActivity(), aq.id(R.id.clean).getImageView(), ContextCompat.getColor(getActivity(), R.color.white));
            ThemeUtil.setImageViewColor(getActivity(), aq.id(R.id.changeView).getImageView(), ContextCompat.getColor(getActivity(), R.color.colorDecryptAreaToolbar));
            ThemeUtil.setImageViewColor(getActivity(), aq.id(R.id.lock).getImageView(), ContextCompat.getColor(getActivity(), R.color.white));
            ThemeUtil.setImageViewColor(getActivity(), aq.id(R.id.send).getImageView(), ContextCompat.getColor(getActivity(), R.color.white));
            // Both hint icons are made visible while being tinted; whether their container shows
            // is decided by updateVisibility below.
            ThemeUtil.setImageViewColor(getActivity(), aq.id(R.id.hintSend).visible().getImageView(), ThemeUtil.getTextColor(getActivity()));
            ThemeUtil.setImageViewColor(getActivity(), aq.id(R.id.hintChangeView).visible().getImageView(), ContextCompat.getColor(getActivity(), R.color.colorDecryptAreaToolbar));



            ThemeUtil.text_setTextSize(task.getActivity(), aq.id(R.id.sendText).getEditText());


            // Restores the draft that onPause stored in the activity, then sets button visibility
            // once by hand, since the watcher is not attached until onResume.
            aq.id(R.id.sendText).text(task.getActivity().encryptText);

            updateVisibility(aq.id(R.id.sendText).getText().toString());

            // Only afterTextChanged reacts. It recomputes visibility from the full text after
            // every edit, and a failure there is logged instead of propagating out of the input
            // callback.
            textWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {


                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {


                }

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

            // Simulates a tap on send so the target dialog opens without user action. This relies
            // on init having registered the send handler above.
            if (showSelectSenderDialog) {
                aq.id(R.id.send).click();
            }
			
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.d(TAG, "onCreateView");
        return inflater.inflate(R.layout.fragment_xencrypt, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        L.d(TAG, "onResume: ");

        try {

            // Registered here, after onActivityCreated has already set the restored text, and
            // removed in onPause.
            aq.id(R.id.sendText).getEditText().addTextChangedListener(textWatcher);
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {

        try {
            L.d(TAG, "onSaveInstanceState: ");
            // Saved under the same key that onActivityCreated reads back.
            outState.putBoolean("showSelectSenderDialog", showSelectSenderDialog);
        } catch (Exception e) {
            L.e(TAG, e.toString());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        L.d(TAG, "onDetach: ");
        // Dropping the task releases the activity reference it held.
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
        // Copying the text into the activity lets this screen's next creation restore the draft in
        // onActivityCreated. Removing the watcher pairs with its registration in onResume.
        task.getActivity().encryptText = aq.id(R.id.sendText).getText().toString();
        aq.id(R.id.sendText).getEditText().removeTextChangedListener(textWatcher);
    }


}
