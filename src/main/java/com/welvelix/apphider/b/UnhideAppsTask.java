/*
 * Enables the selected lost activities in the background while a progress dialog that cannot be
 * cancelled is shown. It then dismisses the dialog and reloads the fragment's list. The fragment
 * is held through a weak reference, so each step does nothing once the fragment has been
 * collected. The first parameter must be the set of selected package-activity keys.
 */
package com.welvelix.apphider.b;

import android.os.AsyncTask;

import com.welvelix.apphider.ComponentToggler;
import com.welvelix.apphider.SelectableAppEntry;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

import org.holoeverywhere.app.DialogFragment;

final class UnhideAppsTask extends AsyncTask {
	WeakReference fragmentRef;

	public UnhideAppsTask(LostAppFragment fragment) {
		fragmentRef = new WeakReference(fragment);
	}

	protected final Object doInBackground(Object... params) {
		Set[] sets = (Set[]) params;
		LostAppFragment fragment = ((LostAppFragment) this.fragmentRef.get());

		if (fragment != null) {
			Set selectedKeys = sets[0];
			// Only entries of the loaded list whose key is selected are enabled. A key with no
			// matching entry is ignored.
			if ((selectedKeys != null) && (fragment.apps != null)) {
				for (SelectableAppEntry selectableApp : (List<SelectableAppEntry>) fragment.apps) {
					if (selectedKeys.contains(selectableApp
							.getPackageActivityKey())) {
						ComponentToggler.setComponentEnabled(true,
								selectableApp.activityInfo.packageName,
								selectableApp.activityInfo.name);
					}
				}
				return Boolean.valueOf(true);
			}
		}
		// Returns false when the fragment is gone or there is no set or list to work on.
		// onPostExecute does not read the result.
		return Boolean.valueOf(false);
	}

	protected final void onPostExecute(Object result) {
		LostAppFragment fragment = (LostAppFragment) this.fragmentRef.get();
		if (fragment != null) {
			try {
				DialogFragment dialogFragment = (DialogFragment) fragment.getSupportFragmentManager().findFragmentByTag("unhidingAppsDialog");
				if (dialogFragment != null) {
					dialogFragment.dismiss();
				} else {
					LostAppFragment.logger.error("do not find hidingAppsDialog");
				}
			} catch (IllegalStateException e) {
				LostAppFragment.logger.error(e.getMessage());
			}
			fragment.reload();
		}
	}

	protected final void onPreExecute() {
		LostAppFragment fragment = (LostAppFragment) this.fragmentRef.get();
		if (fragment != null) {
			HidingAppsDialogFragment.newInstance().show(fragment.getSupportFragmentManager(), "unhidingAppsDialog");
		}
	}
}
