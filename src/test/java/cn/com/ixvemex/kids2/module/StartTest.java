package cn.com.ixvemex.kids2.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.TestServer;
import cn.com.ixvemex.kids.ui.Login;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import kidsserver.KidsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (README): the stub server, then the manifest's launcher, following each
 * screen it opens; each screen shown is saved to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartTest {

    @Test
    public void startsAtLoginAndASeededTeacherReachesTheMainScreen() throws Exception {
        KidsServer server = TestServer.start();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<String> shown = new ArrayList<String>();
        Activity activity = null;
        while (intent != null && shown.size() < 10) {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().visible().get();
            shown.add(activity.getClass().getSimpleName());
            TestServer.idleUntil(TestServer.quiet(1000));
            screenshot(activity, shown.size() + "-" + shown.get(shown.size() - 1));
            if (activity instanceof Login) {
                // A seeded teacher logs in, as a user would.
                ((EditText) activity.findViewById(R.id.username)).setText("13800000001");
                ((EditText) activity.findViewById(R.id.password)).setText("teach123");
                activity.findViewById(R.id.login).performClick();
                TestServer.idleUntil(TestServer.quiet(1000));
            }
            intent = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("[WelcomeActivity, Login, MainActivity]", shown.toString());
        assertTrue(server.getCalls().contains("service/launch_ad.php"));
        assertTrue(server.getCalls().contains("service/login.v2.2.30.php"));
        assertNotNull(activity.findViewById(cn.com.ixvemex.kids2.R.id.rl_kankan));
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View v = activity.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        File dir = new File("target/screens");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
