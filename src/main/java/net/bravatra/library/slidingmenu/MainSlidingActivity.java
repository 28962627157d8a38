/*
 * Shows a sliding-menu activity whose hidden behind view holds a MyAccount fragment in menu_frame,
 * then sets up the left-side menu. On first creation it adds a new fragment. On recreation it
 * looks up the fragment the fragment manager restored, so no second copy is added.
 */
package net.bravatra.library.slidingmenu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.fragment.MyAccount;

import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

public class MainSlidingActivity extends SlidingFragmentActivity {

	private int mTitleRes;
	protected Fragment mFrag;

	public MainSlidingActivity(int titleRes) {
		mTitleRes = titleRes;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(mTitleRes);

		// set the Behind View
		setBehindContentView(R.layout.menu_frame);
		// A null bundle means a fresh start. A non-null one means the manager already restored the
		// fragment into menu_frame.
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager()
					.beginTransaction();
			mFrag = new MyAccount();
			t.replace(R.id.menu_frame, mFrag, "MyAccount");
			t.commit();
		} else {
			mFrag = this.getSupportFragmentManager().findFragmentById(
					R.id.menu_frame);
		}

		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		sm.setMode(SlidingMenu.LEFT);
		Display display = getWindowManager().getDefaultDisplay();
		// Multiplying before dividing keeps integer precision. For example, a 1080-pixel-wide
		// display gives 1080 * 40 / 70 = 617 pixels.
		sm.setBehindWidth(display.getWidth() * 40 / 70);
	}

}
