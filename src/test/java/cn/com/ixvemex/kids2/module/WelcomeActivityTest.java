package cn.com.ixvemex.kids2.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;

import cn.com.ixvemex.kids.TestServer;
import cn.com.ixvemex.kids.ui.Login;
import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.LaunchADProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void showsTheAdsLoadedAtTheLastStart() throws Exception {
        TestServer.start();
        WelcomeActivity first = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(Login.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return LaunchADProxy.getCurrentyAD().size() > 0;
            }
        });

        WelcomeActivity second = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Button skip = (Button) second.findViewById(R.id.skipButton);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals("跳过 2", skip.getText().toString());
        assertNull(shadowOf(second).getNextStartedActivity());
        skip.performClick();
        assertEquals(Login.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }
}
