/*
 * Shows a video from a path or URL in a title-less dialog built from the dlg_video layout. The
 * constructor builds the dialog and makes its OK button dismiss it. show displays the dialog and
 * points the layout's VideoView at the URL with playback controls. close dismisses the same dialog
 * from outside.
 */
package ru.dalvilix.safemessagelite.util.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.VideoView;

import ru.dalvilix.safemessagelite.R;
import ru.dalvilix.safemessagelite.util.listeners.OCL;

public class DlgVideo {

	private Dialog dialog;
	/**
	 * Kept because show needs an Activity to build the MediaController.
	 */
	private Activity activity;

	public void close() {
		this.dialog.dismiss();
	}

	public DlgVideo(Activity activity) {
		this.activity = activity;
		dialog = new Dialog(activity,
				android.R.style.Theme_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dlg_video);

		Button bnOk = dialog
				.findViewById(R.id.msgbox_ok_ok);
		bnOk.setOnClickListener(new OCL() {

			@Override
			public void onC(View v) {
				dialog.dismiss();
			}

		});

	}


    public void show(String url) {
		dialog.show();
        VideoView mVideoView = dialog.findViewById(R.id.surface_view);
        mVideoView.setVideoPath(url);
        // The controller gives the user play, pause and seek controls bound to this VideoView.
        mVideoView.setMediaController(new MediaController(activity));
        mVideoView.requestFocus();
    }

}
