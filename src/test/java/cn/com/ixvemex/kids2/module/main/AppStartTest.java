package cn.com.ixvemex.kids2.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.TestServer;
import cn.com.ixvemex.kids.common.OperateSharePreferences;
import cn.com.ixvemex.kids.fragment.MyAccount;
import cn.com.ixvemex.kids.tools.Tools;
import cn.com.ixvemex.kids.ui.CreateClass;
import cn.com.ixvemex.kids.ui.ForgetPassword;
import cn.com.ixvemex.kids.ui.Login;
import cn.com.ixvemex.kids.ui.Register;
import cn.com.ixvemex.kids.ui.Relationship;
import cn.com.ixvemex.kids.ui.UserAgreement;
import cn.com.ixvemex.kids2.module.WelcomeActivity;
import cn.com.ixvemex.kids2.module.main.browse.parent.ParentFaxianFragment;
import cn.com.ixvemex.kids2.module.main.browse.teacher_growth.TeacherGrowthFragment;
import cn.com.ixvemex.kids2.module.main.browse.zhibo.ZhiBoFragment;
import cn.com.ixvemex.kids2.module.main.kankan.KanKanFragment;
import cn.com.ixvemex.kids2.module.main.school.SchoolMenuActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kidsserver.KidsServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs and the main screen, each from the launcher as a user starts the app. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /** The screens a test opened: destroyed after it, so they don't lay out in the next one. */
    private static final List<ActivityController<?>> OPENED = new ArrayList<ActivityController<?>>();

    @After
    public void closeScreens() throws InterruptedException {
        runUntil(TestServer.quiet(500));
        for (ActivityController<?> controller : OPENED) {
            controller.pause().stop().destroy();
        }
        OPENED.clear();
    }

    private static <T extends Activity> T open(Class<T> a, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(a, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    /** Runs the app (its clock too) until done() holds, at most 10 s. */
    private static void runUntil(TestServer.Condition done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return open(WelcomeActivity.class, intent);
    }

    /** The screen that from opens next, which must be a; it is started as Android would. */
    private static <T extends Activity> T next(final Activity from, Class<T> a) throws InterruptedException {
        final Intent[] next = new Intent[1];
        runUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                next[0] = shadowOf(from).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertEquals(a.getName(), next[0].getComponent().getClassName());
        return open(a, next[0]);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Asks for the SMS code and waits until the screen has its answer: the resend countdown runs. */
    private static void smsCodeSent(Activity screen) throws InterruptedException {
        final TextView button = (TextView) screen.findViewById(R.id.getCaptcha);
        final String before = button.getText().toString();
        click(button);
        runUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return !before.equals(button.getText().toString());
            }
        });
    }

    private static MainActivity logIn(String phone, String password) throws InterruptedException {
        Login login = next(launch(), Login.class);
        type(login, R.id.username, phone);
        type(login, R.id.password, password);
        login.findViewById(R.id.login).performClick();
        return next(login, MainActivity.class);
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen's tab now shown. */
    private static String shownTab(MainActivity main) {
        for (String tag : new String[]{"kankan", "browse", "contact", "mine"}) {
            android.support.v4.app.Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
            if (f != null && !f.isHidden()) {
                return f.getClass().getSimpleName();
            }
        }
        return null;
    }

    @Test
    public void loggingInOpensTheMainScreenAndTheLoginIsKept() throws Exception {
        TestServer.start().getStore().reset();
        MainActivity main = logIn("13800000001", "teach123");
        assertEquals(KanKanFragment.class.getSimpleName(), shownTab(main));
        assertTrue(OperateSharePreferences.getInstance().IsLogined());
        assertEquals("13800000001", OperateSharePreferences.getInstance().getUserName());
    }

    @Test
    public void theMainScreenBuiltAgainShowsOneFeed() throws Exception {
        TestServer.start().getStore().reset();
        TestServer.login("13800000001", "teach123");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        OPENED.add(controller);
        controller.recreate();
        int feeds = 0;
        for (android.support.v4.app.Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof KanKanFragment) {
                feeds++;
            }
        }
        assertEquals(1, feeds);
    }

    @Test
    public void aStoredLoginShowsTheAdThenLogsInAgainAndOpensTheFeed() throws Exception {
        KidsServer server = TestServer.start();
        server.getStore().reset();
        logIn("13800000002", "parent123");
        server.getCalls().clear();
        Activity welcome = launch();
        TextView skip = (TextView) welcome.findViewById(R.id.skipButton);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals(String.format(welcome.getString(R.string.skip_ds), "2"), skip.getText().toString());
        MainActivity main = next(welcome, MainActivity.class);
        assertTrue(server.getCalls().contains("service/login.v2.2.30.php"));
        assertEquals(KanKanFragment.class.getSimpleName(), shownTab(main));
    }

    @Test
    public void registeringCreatesTheAccountAndLogsIn() throws Exception {
        KidsServer server = TestServer.start();
        server.getStore().reset();
        Login login = next(launch(), Login.class);
        click(login.findViewById(R.id.register));
        Register register = next(login, Register.class);
        type(register, R.id.username, "13900000001");
        smsCodeSent(register);
        type(register, R.id.captcha, server.getStore().sentCode("13900000001"));
        type(register, R.id.password, "newpass1");
        click(register.findViewById(R.id.relationshipLayer));
        Relationship relationship = next(register, Relationship.class);
        click(relationship.findViewById(R.id.motherLayer));
        shadowOf(register).receiveResult(shadowOf(register).getNextStartedActivityForResult().intent,
                shadowOf(relationship).getResultCode(), shadowOf(relationship).getResultIntent());
        assertEquals("妈妈", ((TextView) register.findViewById(R.id.selected)).getText().toString());
        click(register.findViewById(R.id.agreement));
        next(register, UserAgreement.class);

        click(register.findViewById(R.id.register));
        runUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.cancel) != null;
            }
        });
        assertEquals("13900000001", Tools.getUserInfo().getPhone());
        // No invitation code: on to the main screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.cancel));
        next(register, MainActivity.class);
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
        KidsServer server = TestServer.start();
        server.getStore().reset();
        Login login = next(launch(), Login.class);
        click(login.findViewById(R.id.forgetpassword));
        ForgetPassword forget = next(login, ForgetPassword.class);
        type(forget, R.id.username, "13800000003");
        smsCodeSent(forget);
        type(forget, R.id.captcha, server.getStore().sentCode("13800000003"));
        type(forget, R.id.new_password, "reset789");
        type(forget, R.id.conform_password, "reset789");
        click(forget.findViewById(R.id.find_back));
        runUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return "成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        type(login, R.id.username, "13800000003");
        type(login, R.id.password, "parent456");
        click(login.findViewById(R.id.login));
        runUntil(TestServer.quiet(500));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        type(login, R.id.password, "reset789");
        click(login.findViewById(R.id.login));
        next(login, MainActivity.class);
    }

    @Test
    public void aChildIsBoundByItsPassCodeAndTheClassBecomesTheUsers() throws Exception {
        TestServer.start().getStore().reset();
        MainActivity main = logIn("13800000003", "parent456");
        click(main.findViewById(R.id.iv_yuansuo));
        SchoolMenuActivity school = next(main, SchoolMenuActivity.class);
        click(school.findViewById(R.id.iv_gonggao));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        CreateClass create = next(school, CreateClass.class);
        type(create, R.id.et_invitationSonCode, "BB2021");
        create.bindSon(null);
        runUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.confirm) != null;
            }
        });
        assertEquals("小一班\n小红", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.hint)).getText().toString());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        MainActivity parentMain = next(create, MainActivity.class);
        assertEquals("小一班", Tools.getUserInfo().getClass_name());
        assertEquals("小红", Tools.getUserInfo().getSon_name());
        // A parent's browse tab is the parents' articles.
        click(parentMain.findViewById(R.id.rl_browse));
        assertEquals(ParentFaxianFragment.class.getSimpleName(), shownTab(parentMain));
    }

    @Test
    public void theMainScreensTabsSchoolButtonHintsUpdateAndExit() throws Exception {
        TestServer.start().getStore().reset();
        MainActivity main = logIn("13800000001", "teach123");
        runUntil(TestServer.quiet(1000));
        // 王老师 is mentioned in an unread post; a newer version (2.4.0) is on the server.
        assertEquals(View.VISIBLE, main.findViewById(R.id.atHint).getVisibility());
        assertEquals("检测到新版本", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // Others' new comments on the teacher's posts: on the feed and as the tab's badge.
        int badge = main.badgeView.getBadgeNumber();
        assertTrue(badge > 0);
        assertEquals(badge + "条新评论", ((TextView) main.findViewById(R.id.tv_unread)).getText().toString());
        click(main.findViewById(R.id.rl_browse));
        assertEquals(TeacherGrowthFragment.class.getSimpleName(), shownTab(main));
        click(main.findViewById(R.id.rl_contact));
        assertEquals(ZhiBoFragment.class.getSimpleName(), shownTab(main));
        click(main.findViewById(R.id.rl_mine));
        assertEquals(MyAccount.class.getSimpleName(), shownTab(main));
        assertTrue(main.findViewById(R.id.rl_mine).isSelected());
        click(main.findViewById(R.id.rl_kankan));
        assertEquals(KanKanFragment.class.getSimpleName(), shownTab(main));
        click(main.findViewById(R.id.iv_yuansuo));
        next(main, SchoolMenuActivity.class);

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要退出？", ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        click(exit.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(main.isFinishing());
    }
}
