/*
 * Loads one entry's icon on a worker thread and sets it on the given row image when it finishes.
 * The system default app icon is passed to getIcon. A null result leaves the image unchanged.
 */
package com.welvelix.apphider.b;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.welvelix.apphider.SelectableAppEntry;

final class LoadIconTask extends AsyncTask {
	ImageView imageView;
	SelectableAppEntry item;
	Context context;

	public LoadIconTask(Context context, ImageView view,
			SelectableAppEntry app) {
		this.imageView = view;
		this.item = app;
		this.context = context;
	}

	protected final Object doInBackground(Object... params) {
		Drawable icon = context.getResources().getDrawable(
				android.R.drawable.sym_def_app_icon);
		return item.getIcon(icon);
	}

	protected final void onPostExecute(Object v) {
		Drawable icon = (Drawable) v;
		if (icon != null) {
			imageView.setImageDrawable(icon);
		}
	}
}
