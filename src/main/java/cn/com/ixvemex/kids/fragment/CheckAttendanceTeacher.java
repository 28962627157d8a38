/*
 * Runs a teacher's attendance screen for one class: it lists the class's children in a grid, lets
 * the teacher mark them, and sends one status change per marked child to the server. Two tabs,
 * in-school and leaving, choose which list is fetched; `checkType` records the active tab and is
 * reused when saving and reloading. The child list is fetched through `sonCheckData`, which fills
 * the shared `checkList` from the server or, if offline or on failure, from a local table.
 * `postSign` then patches single entries in `checkList` and that table as each reply arrives. A
 * loading dialog and a leave-type popup are built once and reused.
 */
package cn.com.ixvemex.kids.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.adapter.CheckForTeacherAdapter;
import cn.com.ixvemex.kids.common.OperateSharePreferences;
import cn.com.ixvemex.kids.ui.CheckHistoricalTeacher;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import net.bravatra.library.db.CheckSonInfoDao;
import net.bravatra.library.entity.ClassSonInfoNET;
import net.bravatra.library.entity.ClassSonInfoSQL;
import net.bravatra.library.entity.Entities;
import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.ContextUtils;
import net.bravatra.library.utils.Log;
import net.bravatra.library.utils.NetUtil;
import net.bravatra.library.utils.Toaster;

/**
 * 教师点名考勤
 */

public class CheckAttendanceTeacher extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * 家长考勤适配器
     */
    private CheckForTeacherAdapter adapter;
    /**
     * 签到，请假，离园
     */
    private Button btn_checkin, btn_takeTimeOff, btn_leave;
    /**
     * 小孩列表
     */
    private GridView gv_attendance;
    /**
     * 宝宝信息
     */
    private Entities<ClassSonInfoNET> checkList;
    /**
     * Cleared together with `checkList` on each successful list load.
     */
    private List<ClassSonInfoNET> storePatriarchList;
    /**
     * 全选or取消
     */
    private boolean isSelectAll = true;
    /**
     * 修改时间，在校，离园
     */
    private TextView tv_time, tv_check, tv_leave;
    /**
     * 判断是否在校
     */
    private boolean isTheSchoolCheck = true;
    View mContainer;
    String user_id;
    String class_id;
    private View view;
    /**
     * Tab code of the list on screen ("1" in-school, "2" leaving); `postSign` stores results and
     * reloads under this code, not under the status it sent.
     */
    private String checkType = "1";
    /**
     * popwindow
     */
    private LayoutInflater inflater;
    private View popupLayout;
    private PopupWindow popupWindow;
    /**
     * 数据库操作
     */
    CheckSonInfoDao dBadapter;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so a reused view must first be
        // detached from its old parent; Android throws if a view with a parent is added again.
        if (mContainer != null) {
            ViewGroup parent = (ViewGroup) mContainer.getParent();
            if (null != parent) {
                parent.removeView(mContainer);
            }
        } else {
            // First creation only: the ids, the DAO, the lists, the views and the popup are set up
            // once, so `checkList` and the adapter survive later `onCreateView` calls.
            mContainer = inflater.inflate(R.layout.ui_check_for_teacher,
                    container, false);
            user_id = OperateSharePreferences.getInstance().getUserId();
            class_id = OperateSharePreferences.getInstance().getUserClassId();
            dBadapter = CheckSonInfoDao.getCheckSonInfo(getActivity());
            checkList = new Entities<>();
            storePatriarchList = new ArrayList<ClassSonInfoNET>();
            initView();
            initPopupWindow();
        }
        return mContainer;
    }


    /**
     * 更新
     */
    public void update() {
        // Re-reads the ids in case the stored user or class changed, then loads the in-school list
        // ("1") whatever tab is shown.
        user_id = OperateSharePreferences.getInstance().getUserId();
        class_id = OperateSharePreferences.getInstance().getUserClassId();
        sonCheckData("1");
    }


    /**
     * 初始化布局
     */
    private void initView() {

        btn_checkin = (Button) mContainer.findViewById(R.id.btn_checkin);
        btn_takeTimeOff = (Button) mContainer.findViewById(R.id.btn_takeTimeOff);
        btn_leave = (Button) mContainer.findViewById(R.id.btn_leave);
        view = mContainer.findViewById(R.id.view);

        btn_checkin.setOnClickListener(this);
        btn_takeTimeOff.setOnClickListener(this);
        btn_leave.setOnClickListener(this);

        gv_attendance = (GridView) mContainer.findViewById(R.id.gv_attendance);
        // The adapter is given the same `checkList` instance that the load methods clear and
        // refill, so `notifyDataSetChanged` is enough to refresh the grid.
        adapter = new CheckForTeacherAdapter(getActivity(), checkList);
        gv_attendance.setAdapter(adapter);
        gv_attendance.setOnItemClickListener(this);

        tv_time = (TextView) mContainer.findViewById(R.id.tv_time);
        tv_check = (TextView) mContainer.findViewById(R.id.tv_check);
        tv_leave = (TextView) mContainer.findViewById(R.id.tv_leave);
        tv_check.setOnClickListener(this);
        tv_leave.setOnClickListener(this);
        Time t = new Time();
        t.setToNow(); // 取得系统时间。
        // `Time.month` is zero-based, so March is stored as 2 and shown as "3月".
        tv_time.setText(t.year + "年" + (t.month + 1) + "月" + t.monthDay + "日");

        // Draws the initial tab state; `isTheSchoolCheck` starts true, so the in-school tab is
        // underlined first.
        selectCheck();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Only entries of type "-1" (marked) or " " (unmarked) can be toggled; any other type, as
        // sent by the server, leaves the tap without effect.
        if ("-1".equals(checkList.get(position).getType()) || " ".equals(checkList.get(position).getType())) {
            // The tapped cell's mask is shown or hidden directly instead of through
            // `notifyDataSetChanged`, and the type is updated in step so later batch actions see
            // the mark.
            if (view.findViewById(R.id.mask).getVisibility() == View.GONE) {
                view.findViewById(R.id.mask).setVisibility(View.VISIBLE);
                adapter.getItem(position).setType("-1");
                checkList.get(position).setType("-1");
            } else {
                view.findViewById(R.id.mask).setVisibility(View.GONE);
                adapter.getItem(position).setType(" ");
                checkList.get(position).setType(" ");
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.right) {

            //全选
            String isCanCheck = "-1";
            if (isSelectAll) {
                isSelectAll = false;
            } else {
                isSelectAll = true;
                isCanCheck = " ";
            }
            for (int i = 0; i < checkList.size(); i++) {
                if ("-1".equals(checkList.get(i).getType()) || " ".equals(checkList.get(i).getType())) {
                    checkList.get(i).setType(isCanCheck);
                }
            }
            adapter.notifyDataSetChanged();

        } else if (id == R.id.left_two) {

            Intent intent = new Intent(getActivity(),
                    CheckHistoricalTeacher.class);
            startActivity(intent);
        } else if (id == R.id.btn_checkin) {
            //签到
            for (int i = 0; i < checkList.size(); i++) {
                // One request is sent per marked child with status "1"; each reply updates its own
                // child, so partial success is possible.
                if ("-1".equals(checkList.get(i).getType())) {
                    Log.i("签到    " + checkList.get(i).getSon_name());
                    postSign(checkList.get(i).getSonid(), "1");
                }
            }

        } else if (id == R.id.btn_takeTimeOff) {
            // The popup holds the two leave kinds; their clicks come back to this method as
            // `leaveOfAbsence` and `sickLeave`.
            if (!popupWindow.isShowing()) {
                showPopupWindow();
            }
        } else if (id == R.id.btn_leave) {
            //离开
            for (int i = 0; i < checkList.size(); i++) {
                // Same per-child loop as check-in, with status "2", used from the leaving tab
                // where only this button is visible.
                if ("-1".equals(checkList.get(i).getType())) {
                    Log.i("离园    " + checkList.get(i).getSon_name() + "  " + checkList.get(i).getSonid());
                    postSign(checkList.get(i).getSonid(), "2");
                }
            }

        } else if (id == R.id.leaveOfAbsence) {

            //事假
            if (popupWindow != null) {
                // Closes the leave menu before sending, so it is not left open over the grid.
                popupWindow.dismiss();
            }
            for (int i = 0; i < checkList.size(); i++) {
                if ("-1".equals(checkList.get(i).getType())) {
                    Log.i("事假    " + checkList.get(i).getSon_name());
                    // Sends status "3" for each marked child.
                    postSign(checkList.get(i).getSonid(), "3");
                }
            }

        } else if (id == R.id.sickLeave) {
            //病假
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            for (int i = 0; i < checkList.size(); i++) {
                if ("-1".equals(checkList.get(i).getType())) {
                    Log.i("病假    " + checkList.get(i).getSon_name());
                    // Sends status "4" for each marked child.
                    postSign(checkList.get(i).getSonid(), "4");
                }
            }

        } else if (id == R.id.tv_check) {
            //在校

            isTheSchoolCheck = true;
            // Switching tab updates the buttons, reloads that tab's list, and resets select-all so
            // the next press marks everything again.
            selectCheck();
            //点名
            checkType = "1";
            sonCheckData(checkType);
            isSelectAll = true;
        } else if (id == R.id.tv_leave) {
            isTheSchoolCheck = false;
            // Same as the in-school tab, but with code "2" and the leaving button set.
            selectCheck();
            //离园
            checkType = "2";
            sonCheckData(checkType);
            isSelectAll = true;
        }


    }

    /**
     * 初始点名状态
     */
    private void selectCheck() {
        // Both tab underlines are cleared first, so exactly one tab ends up drawn as selected.
        tv_leave.setCompoundDrawables(null, null, null, null);
        tv_check.setCompoundDrawables(null, null, null, null);

        if (isTheSchoolCheck) {
            Drawable image = getResources().getDrawable(R.drawable.check_state_line);
            // `setCompoundDrawables` needs explicit bounds; the top edge is shifted down by 2
            // pixels.
            image.setBounds(0, 2, image.getMinimumWidth(), image.getMinimumHeight());
            tv_check.setCompoundDrawables(null, null, null, image);
            btn_checkin.setText(R.string.checkin);
            btn_takeTimeOff.setText(R.string.ask_for_leave);
            // In-school mode shows check-in, leave request and `view`, and hides the leaving
            // button.
            view.setVisibility(View.VISIBLE);
            btn_checkin.setVisibility(View.VISIBLE);
            btn_takeTimeOff.setVisibility(View.VISIBLE);
            btn_leave.setVisibility(View.GONE);
        } else {
            Drawable image = getResources().getDrawable(R.drawable.check_state_line);
            image.setBounds(0, 2, image.getMinimumWidth(), image.getMinimumHeight());
            tv_leave.setCompoundDrawables(null, null, null, image);
            // Texts are changed even though these two buttons are hidden right below, so they only
            // matter if shown again.
            btn_checkin.setText(R.string.leave_school);
            btn_takeTimeOff.setText(R.string.stay_over_night);
            view.setVisibility(View.GONE);
            btn_checkin.setVisibility(View.GONE);
            btn_takeTimeOff.setVisibility(View.GONE);

            // Leaving mode leaves the leaving button as the only action.
            btn_leave.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loading spinner shared by list loads and sign requests; created lazily and dropped in
     * `onDestroy`.
     */
    private Dialog mDialog;

    /**
     * 初始化加载对话框
     */
    public void initDialog() {
        // Built only once; the frame animation is started at creation and keeps running across
        // later show and dismiss calls.
        if (mDialog == null) {
            mDialog = new Dialog(getActivity(), R.style.dialog_transparent);
            mDialog.setContentView(R.layout.dialog_loading);
            ImageView load = (ImageView) mDialog.findViewById(R.id.load);
            final AnimationDrawable anim = (AnimationDrawable) load.getDrawable();
            anim.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a still-showing dialog before release, then nulls it so a later `initDialog`
        // would build a new one.
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
    }


    /**
     * 初始化请事假(菜单)
     */
    private void initPopupWindow() {

        inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Popup menu with the two leave buttons; this fragment is their click listener.
        popupLayout = inflater.inflate(R.layout.ui_popupwindow_btn, null);
        popupLayout.findViewById(R.id.leaveOfAbsence).setOnClickListener(this);
        popupLayout.findViewById(R.id.sickLeave).setOnClickListener(this);
        // 创建一个PopuWidow对象
        popupWindow = new PopupWindow(popupLayout,
                ContextUtils.getMetrics(getActivity()).widthPixels / 2,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // 需要设置一下此参数，点击外边可消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击窗口外边窗口消失
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A touch outside the popup closes it and is consumed, so it does not also reach the views
        // underneath.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    result = true;
                }
                return result;
            }
        });

    }

    /**
     * 显示popWindow(菜单)
     */
    private void showPopupWindow() {

        // Toggles: a showing popup is closed, otherwise it opens below the leave-request button.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else if (popupWindow != null) {
            popupWindow.showAsDropDown(btn_takeTimeOff);
        }


    }


    /**
     * 保存宝宝考勤信息
     *
     * @param childInfos
     */
    private void saveCheckKidsInfo(Entities<ClassSonInfoNET> childInfos, String school_type) {
        ClassSonInfoSQL childInfo;
        // A null list is treated as empty; one row is inserted per child, tagged with the current
        // user, class and tab code.
        for (int i = 0; childInfos != null && i < childInfos.size(); i++) {
            childInfo = new ClassSonInfoSQL();
            childInfo.setUser_id(user_id);
            childInfo.setClass_id(class_id);
            childInfo.setSon_id(childInfos.get(i).getSonid());
            childInfo.setSon_name(childInfos.get(i).getSon_name());
            childInfo.setSon_sex(childInfos.get(i).getSon_sex());
            childInfo.setTitleImg(childInfos.get(i).getTitleimg());
            childInfo.setType(childInfos.get(i).getType());
            childInfo.setSchool_type(school_type);
            dBadapter.insert(childInfo);
        }
    }


    /**
     * 获取本地考勤信息
     *
     * @return 是否读到本地考勤信息
     **/
    private boolean getCheckKidsInfo(String school_type) {
        // Returns false and leaves `checkList` unchanged when nothing is cached, so the grid keeps
        // showing the previous data.
        boolean flag = false;

        // Rows are looked up by user, class and tab code, matching how `saveCheckKidsInfo` tags
        // them.
        ArrayList<ClassSonInfoSQL> list = dBadapter.query(user_id, class_id, school_type);
        if (list != null && list.size() != 0) {
            checkList.clear();
            for (int i = 0; i < list.size(); i++) {
                ClassSonInfoSQL sqlBean = list.get(i);
                ClassSonInfoNET childInfo = new ClassSonInfoNET();
                childInfo.setSonid(sqlBean.getSon_id());
                childInfo.setSon_name(sqlBean.getSon_name());
                childInfo.setSon_sex(sqlBean.getSon_sex());
                childInfo.setTitleimg(sqlBean.getTitleImg());

                Log.i("签到类型   " + sqlBean.getType());

                childInfo.setType(sqlBean.getType());
                checkList.add(childInfo);
            }
            flag = true;
        }
        return flag;
    }

    private void updateCheckKidsInfo(ClassSonInfoNET classSonInfoNET, String school_type) {

        // Null when the server's son_id matched no entry in `checkList`; then nothing is written.
        if (classSonInfoNET != null) {
            ClassSonInfoSQL childInfo = new ClassSonInfoSQL();
            childInfo.setUser_id(user_id);
            childInfo.setClass_id(class_id);
            childInfo.setSon_id(classSonInfoNET.getSonid());
            childInfo.setSon_name(classSonInfoNET.getSon_name());
            childInfo.setSon_sex(classSonInfoNET.getSon_sex());
            childInfo.setTitleImg(classSonInfoNET.getTitleimg());
            childInfo.setType(classSonInfoNET.getType());
            childInfo.setSchool_type(school_type);
            dBadapter.insert(childInfo);
        }


    }

    /**
     * 点名
     */
    private void sonCheckData(final String school_type) {
        // Offline: warns and shows the cached list for this tab without calling the server.
        if (!NetUtil.checkNetWorkStatu(getActivity())) {
            Toaster.toaster(getActivity(), "无法连接服务器，请检查网络设置");
            // The boolean result is ignored; with an empty cache the grid simply keeps its current
            // contents.
            getCheckKidsInfo(school_type);
            adapter.notifyDataSetChanged();
        } else {
            initDialog();
            RequestUtils.getSonInfo(getActivity(), new StringRequestListener(getActivity()) {

                @Override
                public void onPreExecute() {
                    if (mDialog != null && !mDialog.isShowing()) {
                        mDialog.show();
                    }
                }

                @Override
                public void onError(int code, String error) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }

                    // Network errors fall back to the cached list, as in the offline branch.
                    getCheckKidsInfo(school_type);
                    adapter.notifyDataSetChanged();

                }

                @Override
                public void onResponse(String object) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }

                    try {
                        JSONObject json = JSON.parseObject(object);

                        // Only `succeed` equal to 1 replaces the data; any other value shows the
                        // server's `error_desc` and leaves the current list as it is.
                        if (1 == json.getJSONObject("status").getIntValue("succeed")) {
                            // The list is rebuilt in place, since the adapter holds this same
                            // instance.
                            checkList.clear();
                            storePatriarchList.clear();
                            Log.i(json.toString());
                            JSONObject data = json.getJSONObject("data");
                            // The class name is only logged, not shown.
                            String class_name = data.getString("calss_name");
                            Log.e(class_name);
                            JSONArray son_data = data.getJSONArray("son_data");
                            //解析数据
                            for (int i = 0; i < son_data.size(); i++) {
                                JSONObject sonData = son_data.getJSONObject(i);
                                String titleimage = sonData.getString("titleimg");
                                String son_name = sonData.getString("son_name");
                                String son_sex = sonData.getString("son_sex");
                                String son_id = sonData.getString("son_id");
                                String type = sonData.getString("type");
                                ClassSonInfoNET infoNET = new ClassSonInfoNET();
                                infoNET.setSonid(son_id);
                                infoNET.setSon_name(son_name);
                                infoNET.setSon_sex(son_sex);
                                infoNET.setTitleimg(titleimage);
                                infoNET.setType(type);
                                checkList.add(infoNET);
                            }

                            adapter.notifyDataSetChanged();
                            // The tab's old cached rows are deleted before the new list is saved,
                            // so the cache holds only the latest server list for this user, class
                            // and tab.
                            dBadapter.delete(user_id, class_id, school_type);
                            saveCheckKidsInfo(checkList, school_type);
                        } else {
                            Toaster.toaster(json.getJSONObject("status").getString("error_desc"));
                        }
                    } catch (Exception e) {
                        // A malformed reply also falls back to the cache and tells the user
                        // loading failed.
                        e.printStackTrace();
                        getCheckKidsInfo(school_type);
                        adapter.notifyDataSetChanged();
                        Toaster.toaster(getActivity(), "数据加载失败，请稍后重试");
                    }
                }
            }, school_type);
        }

    }

    /**
     * 提交签到
     */
    private void postSign(String son_id, String type) {

        // Offline: only a warning; the child's mark stays, so the teacher can press again.
        if (!NetUtil.checkNetWorkStatu(getActivity())) {
            Toaster.toaster(getActivity(), "无法连接服务器，请检查网络设置");
            return;
        }

        initDialog();

        // Each call opens its own request; with several marked children, several replies arrive
        // and each one dismisses the shared dialog.
        RequestUtils.postSign(getActivity(), new StringRequestListener(getActivity()) {

            @Override
            public void onPreExecute() {
                if (mDialog != null && !mDialog.isShowing()) {
                    mDialog.show();
                }
            }

            @Override
            public void onError(int code, String error) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }

            @Override
            public void onResponse(String object) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }

                try {
                    JSONObject json = JSON.parseObject(object);

                    Log.i(json.toString());

                    // The reply names the child and its new type; the entry is found by son_id,
                    // not by the son_id that was sent.
                    if (1 == json.getJSONObject("status").getIntValue("succeed")) {
                        JSONObject data = json.getJSONObject("data");
                        String SonID = data.getString("son_id");
                        String Type = data.getString("type");

                        ClassSonInfoNET classSonInfoNET = null;

                        for (int i = 0; i < checkList.size(); i++) {
                            if (checkList.get(i).getSonid().equals(SonID)) {
                                // The new type replaces the "-1" mark, so the child leaves the
                                // selection and can no longer be toggled unless the type is "-1"
                                // or " ".
                                checkList.get(i).setType(Type);
                                classSonInfoNET = checkList.get(i);
                                break;
                            }
                        }

                        adapter.notifyDataSetChanged();

                        // Saved under the active tab code, so the cache for the tab on screen
                        // reflects the change.
                        updateCheckKidsInfo(classSonInfoNET, checkType);

                    } else {
                        Toaster.toaster(json.getJSONObject("status").getString("error_desc"));

                        // Error code "1001" triggers a full reload of the current tab after the
                        // error message.
                        if ("1001".equals(json.getJSONObject("status").getString("error_code"))) {
                            sonCheckData(checkType);
                        }
                    }
                } catch (Exception e) {

                    // Any parse failure is only printed; the list and cache stay unchanged.
                    e.printStackTrace();
                }

            }
        }, "" + son_id, "" + type);

    }

}
