/*
 * Shows the main menu screen and routes each tapped control to the activity: lock, settings,
 * sharing the app link, opening the store page, the about screen, and the encrypt and decrypt
 * screens. The fragment inflates the layout, creates the nested XTask with the hosting
 * TotalActivity, lets it register click handlers through AQuery, and then tints the toolbar icons
 * with the theme text color. All handlers except encrypt and decrypt catch and log their own
 * exceptions, so a failed action leaves the menu in place.
 */
package ru.dalvilix.safemessagelite.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;

import ru.dalvilix.safemessagelite.App;
import ru.dalvilix.safemessagelite.IHardBns;
import ru.dalvilix.safemessagelite.R;
import ru.dalvilix.safemessagelite.TotalActivity;
import ru.dalvilix.safemessagelite.util.L;
import ru.dalvilix.safemessagelite.util.ThemeUtil;
import ru.dalvilix.safemessagelite.util.dialog.DlgYesNoW;
import ru.dalvilix.safemessagelite.util.listeners.OCL;
import ru.dalvilix.safemessagelite.util.share.XShare;

/**
 * @see XMenuFragment#newInstance
 */
public class XMenuFragment extends Fragment implements IHardBns {
    private static final String TAG = XMenuFragment.class.getSimpleName();
    AQuery aq;

    XTask task;

    /**
     * Returns true, unlike XEncryptFragment, and does no navigation of its own here.
     */
    @Override
    public boolean onHBBackPressed() throws Exception {
        return true;
    }

    @Override
    public void onHBMenuPressed() {
    }

    /**
     * Keeps the activity so handlers can navigate. init must run after the view exists, because
     * every handler is bound through the AQuery on that view.
     */
    public static class XTask {
        private static final String TAG = XTask.class.getSimpleName();
        private TotalActivity activity;


        private TotalActivity getActivity() {
            return activity;
        }


        public XTask(TotalActivity activity) {
            this.activity = activity;
        }

        public void init(final AQuery aq) {

            // Opens a dialog about the pro version. Its no button carries the see label and opens
            // the store page, while its ok button carries the cancel label and has no callback set
            // here.
            aq.id(R.id.dlg_help_desc).clicked(new OCL() {

                @Override
                public void onC(View v) {
                    try {
                        DlgYesNoW d = new DlgYesNoW(getActivity());
                        d.title(R.string.go_pro_version);
                        d.message(R.string.pro_advantages);
                        d.noBnName(R.string.see);
                        d.okBnName(R.string.cancel);
                        d.no(new DlgYesNoW.ICallback() {

                            @Override
                            public void exec() throws Exception {
                                App.getApp(getActivity()).goToLink(getActivity().getString(R.string.help_safemessage_link_market));
                            }
                        });
                        d.show();
                    } catch (Exception e) {
                        L.d(TAG, e.getMessage());
                    }
                }
            });


            // Locking goes through the activity's onPassLock, the same call the encrypt screen's
            // lock button makes.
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

            aq.id(R.id.settings).clicked(new OCL() {

                @Override
                public void onC(View v) {
                    try {
                        getActivity().launchSettings(SettingsFragment.ShowOption.ALL);
                    } catch (Exception e) {
                        L.d(TAG, e.getMessage());
                    }
                }
            });

            aq.id(R.id.share).clicked(new OCL() {

                @Override
                public void onC(View v) {
                    try {
                        // The shared text is the body message, one space, then the browser link.
                        XShare.share(getActivity(), getActivity().getString(R.string.share_app_link_body_message) + " " + getActivity().getString(R.string.help_safemessagelite_link_browser));
                    } catch (Exception e) {
                        L.d(TAG, e.getMessage());
                    }
                }
            });

            // Opens the same store link as the see button in the help dialog, but without the
            // dialog.
            aq.id(R.id.pro).clicked(new OCL() {

                @Override
                public void onC(View v) {
                    try {
                        App.getApp(getActivity()).goToLink(getActivity().getString(R.string.help_safemessage_link_market));
                    } catch (Exception e) {
                        L.e(TAG, e);
                    }
                }
            });

            aq.id(R.id.info).clicked(new OCL() {

                @Override
                public void onC(View v) {
                    try {
                        getActivity().launchAdAboutApp();
                    } catch (Exception e) {
                        L.d(TAG, e.getMessage());
                    }
                }
            });

            aq.id(R.id.encrypt).clicked(new OCL() {

                @Override
                public void onC(View v) {
                    getActivity().launchXEncryptFragment(false);
                }
            });

            aq.id(R.id.decrypt).clicked(new OCL() {

                @Override
                public void onC(View v) {
                    //надо запустить аналогичный фрагмент, но уже дешифрования
                    getActivity().launchXDecryptFragment();
                }
            });

        }
    }


    public static XMenuFragment newInstance(String param1, String param2) {
        L.d(TAG, "newInstance: ");
        XMenuFragment fragment = new XMenuFragment();

        return fragment;
    }

    public XMenuFragment() {
    }

    /**
     * Builds the task and AQuery for this view, wires the handlers, then tints the icons. A
     * failure anywhere is logged and skips the remaining setup steps.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            L.d(TAG, "onActivityCreated: ");

            task = new XTask((TotalActivity) getActivity());
            aq = new AQuery(getView());

            task.init(aq);

            // Every icon takes ThemeUtil's text color so it follows the current theme, unlike the
            // fixed white and toolbar colors used on the encrypt screen.
            ThemeUtil.setImageViewColor(getActivity(), aq.id(R.id.lock).getImageView(), ThemeUtil.getTextColor(getActivity()));
            ThemeUtil.setImageViewColor(getActivity(), aq.id(R.id.options).getImageView(), ThemeUtil.getTextColor(getActivity()));
            ThemeUtil.setImageViewColor(getActivity(), aq.id(R.id.settings).getImageView(), ThemeUtil.getTextColor(getActivity()));
            ThemeUtil.setImageViewColor(getActivity(), aq.id(R.id.share).getImageView(), ThemeUtil.getTextColor(getActivity()));
            ThemeUtil.setImageViewColor(getActivity(), aq.id(R.id.info).getImageView(), ThemeUtil.getTextColor(getActivity()));
            ThemeUtil.setImageViewColor(getActivity(), aq.id(R.id.pro).getImageView(), ThemeUtil.getTextColor(getActivity()));
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.d(TAG, "onCreateView");
        return inflater.inflate(R.layout.fragment_xmenu, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
