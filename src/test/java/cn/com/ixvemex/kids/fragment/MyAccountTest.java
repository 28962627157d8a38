package cn.com.ixvemex.kids.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.TestServer;
import cn.com.ixvemex.kids.common.OperateSharePreferences;
import cn.com.ixvemex.kids.ui.AskActivity;
import cn.com.ixvemex.kids.ui.AtMe;
import cn.com.ixvemex.kids.ui.BabyDiary;
import cn.com.ixvemex.kids.ui.InviteInClass;
import cn.com.ixvemex.kids.ui.MessageBoard;
import cn.com.ixvemex.kids.ui.MyBlackBoard;
import cn.com.ixvemex.kids.ui.MyMessage;
import cn.com.ixvemex.kids.ui.Profile;
import cn.com.ixvemex.kids.ui.Setting;
import cn.com.ixvemex.kids.ui.UpdateNickName;

import com.alibaba.fastjson.JSONArray;

import kidsserver.Boards;
import kidsserver.KidsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {
    private ActivityController<FragmentActivity> host;
    private MyAccount mine;

    /** Shows the mine tab in a host activity, as the main screen adds it. */
    private void showMine(String phone, String password) throws Exception {
        TestServer.login(phone, password);
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        mine = new MyAccount();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        TestServer.idleUntil(TestServer.quiet(300));
    }

    private String text(int id) {
        return ((TextView) mine.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUserAndEachRowOpensItsScreen() throws Exception {
        TestServer.start().getStore().reset();
        showMine("13800000002", "parent123");
        assertEquals("小明妈妈", text(R.id.tv_nickname));
        assertEquals("小一班", text(R.id.tv_class));
        Object[][] rows = {{R.id.row_profile, Profile.class}, {R.id.row_my_blackboard, MyBlackBoard.class},
                {R.id.row_atme, AtMe.class}, {R.id.row_my_message, MyMessage.class},
                {R.id.row_message_board, MessageBoard.class}, {R.id.row_baby_diary, BabyDiary.class},
                {R.id.row_invite, InviteInClass.class}, {R.id.row_ask, AskActivity.class}, {R.id.row_setting, Setting.class}};
        for (Object[] row : rows) {
            mine.getView().findViewById((Integer) row[0]).performClick();
            assertEquals(((Class<?>) row[1]).getName(), shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aNicknameChangedFromProfileShowsOnTheTab() throws Exception {
        TestServer.start().getStore().reset();
        showMine("13800000003", "parent456");
        mine.getView().findViewById(R.id.row_profile).performClick();
        host.pause();
        // Profile opens UpdateNickName with the current nickname.
        Intent intent = new Intent(host.get(), UpdateNickName.class).putExtra("nickname", text(R.id.tv_nickname));
        UpdateNickName update = Robolectric.buildActivity(UpdateNickName.class, intent).setup().get();
        ((EditText) update.findViewById(R.id.nickname)).setText("乐乐爸爸");
        update.findViewById(R.id.right).performClick();
        TestServer.idleUntil(new TestServer.Condition() {
            @Override
            public boolean done() {
                return "乐乐爸爸".equals(OperateSharePreferences.getInstance().getUserNickname());
            }
        });
        host.resume();
        assertEquals("乐乐爸爸", text(R.id.tv_nickname));
    }

    @Test
    public void unreadHintShowsOnlyWhileAMentionIsUnread() throws Exception {
        KidsServer server = TestServer.start();
        server.getStore().reset();
        // Posts 301 and 305 mention this parent.
        JSONArray read301 = Boards.post(server.getStore(), "301").getJSONArray("lift_read");
        JSONArray read305 = Boards.post(server.getStore(), "305").getJSONArray("lift_read");
        read301.remove("102");
        read305.add("102");
        showMine("13800000002", "parent123");
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.atme_hint).getVisibility());

        read301.add("102");
        mine.refresh();
        TestServer.idleUntil(TestServer.quiet(300));
        assertEquals(View.GONE, mine.getView().findViewById(R.id.atme_hint).getVisibility());
    }
}
