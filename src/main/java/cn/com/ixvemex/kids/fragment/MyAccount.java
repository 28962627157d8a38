package cn.com.ixvemex.kids.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.common.OperateSharePreferences;
import cn.com.ixvemex.kids.tools.Tools;
import cn.com.ixvemex.kids.ui.AskActivity;
import cn.com.ixvemex.kids.ui.AtMe;
import cn.com.ixvemex.kids.ui.BabyDiary;
import cn.com.ixvemex.kids.ui.InviteInClass;
import cn.com.ixvemex.kids.ui.MessageBoard;
import cn.com.ixvemex.kids.ui.MyBlackBoard;
import cn.com.ixvemex.kids.ui.MyMessage;
import cn.com.ixvemex.kids.ui.Profile;
import cn.com.ixvemex.kids.ui.Setting;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的：头像、昵称、班级，以及进入个人资料、我的黑板报、@我的、我的留言、留言板、宝宝日记、邀请家长、问专家、设置。
 */
public class MyAccount extends BaseFragment implements View.OnClickListener {
    private static final Object[][] ROWS = {
            {R.id.row_profile, Profile.class}, {R.id.row_my_blackboard, MyBlackBoard.class},
            {R.id.row_atme, AtMe.class}, {R.id.row_my_message, MyMessage.class},
            {R.id.row_message_board, MessageBoard.class}, {R.id.row_baby_diary, BabyDiary.class},
            {R.id.row_invite, InviteInClass.class}, {R.id.row_ask, AskActivity.class},
            {R.id.row_setting, Setting.class}};

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_account, container, false);
        for (Object[] row : ROWS) {
            view.findViewById((Integer) row[0]).setOnClickListener(this);
        }
        return view;
    }

    /** Back from Profile and the other screens, the header and the unread hint are read again. */
    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void refresh() {
        ((TextView) view.findViewById(R.id.tv_nickname)).setText(OperateSharePreferences.getInstance().getUserNickname());
        ((TextView) view.findViewById(R.id.tv_class)).setText(Tools.getUserInfo().getClass_name());
        ImageLoader.getInstance().displayImage(OperateSharePreferences.getInstance().getUserImage(), (ImageView) view.findViewById(R.id.iv_head),
                Utils.getCircleDisplayImageOptions(getResources().getDimensionPixelSize(R.dimen.head_info_width_height) / 2));
        RequestUtils.getUnreadHint(getActivity(), new StringRequestListener(getActivity()) {
            @Override
            public void onResponse(String object) {
                try {
                    JSONObject json = new JSONObject(object);
                    if (json.optJSONObject("status").optInt("succeed", 0) == 1 && isAdded()) {
                        view.findViewById(R.id.atme_hint).setVisibility(json.optJSONObject("data").optInt("atme", 0) > 0 ? View.VISIBLE : View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        for (Object[] row : ROWS) {
            if ((Integer) row[0] == v.getId()) {
                Intent intent = new Intent(getActivity(), (Class<?>) row[1]);
                intent.putExtra("isRegister", false);
                startActivityForResult(intent, 1);
            }
        }
    }
}
