/*
 * A progress dialog with an indeterminate spinner and the hiding-apps message. UnhideAppsTask
 * shows it under a tag while it works and dismisses it by that same tag afterwards.
 */
package com.welvelix.apphider.b;

import android.os.Bundle;

import com.welvelix.apphider.R;

import org.holoeverywhere.app.Dialog;
import org.holoeverywhere.app.DialogFragment;
import org.holoeverywhere.app.ProgressDialog;

public final class HidingAppsDialogFragment extends DialogFragment {

	public static HidingAppsDialogFragment newInstance() {
		HidingAppsDialogFragment fragment = new HidingAppsDialogFragment();
		// Set on the fragment so that back presses and outside taps cannot close the dialog while
		// the task runs.
		fragment.setCancelable(false);
		return fragment;
	}

	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(getSupportActivity());
		dialog.setMessage(getString(R.string.dialog_content_hiding_apps));
		dialog.setIndeterminate(true);
		return dialog;
	}
}
