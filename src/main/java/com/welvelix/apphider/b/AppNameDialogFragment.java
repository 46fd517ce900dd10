/*
 * Builds the app-name picker: a titled alert dialog with the launcher icon, whose rows come from
 * the app-name string array. AppNameDialogClickListener handles taps on those rows.
 */
package com.welvelix.apphider.b;

import android.os.Bundle;

import com.welvelix.apphider.R;

import org.holoeverywhere.ArrayAdapter;
import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.Dialog;
import org.holoeverywhere.app.DialogFragment;

public final class AppNameDialogFragment extends DialogFragment {
	public static AppNameDialogFragment newInstance() {
		return new AppNameDialogFragment();
	}

	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		// Row positions match indexes in the app-name array. The click listener passes the tapped
		// position on as the alias index.
		ArrayAdapter adapterArray = ArrayAdapter.createFromResource(getSupportActivity(), R.array.dialog_content_app_names,
				R.layout.simple_list_item_1);
		return new AlertDialog.Builder(getSupportActivity()).setTitle(R.string.dialog_title_app_name)
				.setIcon(R.drawable.ic_launcher)
				.setAdapter(adapterArray, new AppNameDialogClickListener(this)).create();
	}
}
