/*
 * Callback a fragment uses to pass a Uri to its host activity.
 */
package cn.com.ixvemex.kids2.module.main;

import android.net.Uri;

public interface OnFragmentInteractionListener {
	void onFragmentInteraction(Uri uri);
}
