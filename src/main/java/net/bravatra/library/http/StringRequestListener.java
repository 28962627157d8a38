/*
 * A base RequestListener for String replies whose callbacks do nothing except onError, which shows
 * the message as a toast. Callers subclass it and override only the callbacks they need.
 */
package net.bravatra.library.http;

import android.content.Context;

import java.util.ArrayList;

import net.bravatra.library.utils.Toaster;

public class StringRequestListener implements RequestListener<String> {

	Context mContext;

	public StringRequestListener(Context context) {
		mContext = context;
	}

	@Override
	public void onPreExecute() {

	}

	@Override
	public void onResponse(String object) {
	}

	@Override
	public void onResponse(ArrayList<String> object) {
	}

	@Override
	public void onError(int errorId, String msg) {
		// A null message becomes "", so Toaster always gets a string.
		if (msg == null) {
			msg = "";
		}
		Toaster.toaster(msg);
	}

	@Override
	public void onProgressUpdate(int totals, int progress) {

	}

	@Override
	public void onCancel() {

	}

}
