/*
 * Shows schools and their classes as a sectioned list through SelectClassAdapter, parsed from a
 * JSON array in the host activity's intent, and turns a tap on a class into a launch of an
 * activity in another package. The tapped class supplies a device id, a name and a group id. The
 * group id and the logged-in user id load device info asynchronously, and that result, the device
 * id and the serialized account go into an explicit intent. If the activity cannot be resolved the
 * user is offered an install, and a completed install can lead back into the same launch path.
 */
package cn.com.ixvemex.kids2.module.main.school;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.ixvemex.kids.fragment.BaseFragment;
import cn.com.ixvemex.kids.tools.Tools;
import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.AccountProxy;
import cn.com.ixvemex.kids2.model.CallbackLisener;
import cn.com.ixvemex.kids2.model.LCDeviceInfo;
import cn.com.ixvemex.kids2.model.LCDeviceInfoProxy;
import cn.com.ixvemex.kids2.utilis.JumpTools;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.rdxer.baserecyclerviewadapter.listviewadapter.BaseListRecyclerViewAdapter;
import com.rdxer.xxlibrary.HTTPUtils.listener.ErrorListener;

import java.util.ArrayList;

public class SelectClassActivityFragment extends BaseFragment{
    RecyclerView recyclerView;
    SelectClassAdapter selectClassAdapter;
    
    public static final String KEY_JSON_PARA = "KEY_JSON_PARA";
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_class,container,false);
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity must be started with an extras bundle holding KEY_JSON_PARA; getExtras
        // returns null when the intent has no extras, and this chained call then throws
        // NullPointerException.
        String jsonStr=getActivity().getIntent().getExtras().getString(KEY_JSON_PARA);
        // The string is expected to be a JSON array of SchoolInfo objects, each carrying its own
        // class list that the adapter shows as rows.
        selectClassAdapter=new SelectClassAdapter(getContext(), JSON.parseArray(jsonStr,SchoolInfo.class));
        recyclerView=(RecyclerView)view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(selectClassAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // The adapter reports the section (school) and row (class within it) of the tap; for
        // example section 1, row 0 is the first class of the second school, resolved through
        // getChildModel.
        selectClassAdapter.setOnItemClickListener(new BaseListRecyclerViewAdapter.OnItemClickListener<SchoolInfo, SchoolInfo.ClassInfoBean>() {
            @Override
            public void onItemClick(BaseListRecyclerViewAdapter<SchoolInfo, SchoolInfo.ClassInfoBean> item, int section, int row) {
                SchoolInfo.ClassInfoBean classInfoBean=item.getChildModel(section,row);
                jumpToPlayVideo(classInfoBean.getDev_id(),classInfoBean.getClass_name(), classInfoBean.getGroup_id());
            }
        });
    }
    
    
    
    /**
     * These strings are used as extra names on the launch intent, so renaming one changes the key
     * under which the receiving activity is given that value.
     */
    public static final String channelInfoKey = "com.lechange.demo.business.channelInfoKey";
    public static final String channelNameListKey = "com.lechange.demo.business.channelNameListKey";
    public static final int IS_VIDEO_ONLINE = 1;
    
    private boolean isNeedJumpToPlayVideo;

    /**
     * Works in two stages: it first loads the device info for the user and group, then builds and
     * starts the intent inside the success callback, so nothing launches until that load answers.
     * A load error only shows a toast. It is entered both from a tap and again from the
     * post-install dialog.
     */
    private void jumpToPlayVideo(final String dev_id,final String v_name, String group_id){
        String user_id= AccountProxy.getAccountProxy().getModel().getUser_id();
        LCDeviceInfoProxy.loadLCDeviceInfo(user_id, group_id, new CallbackLisener<LCDeviceInfo, Boolean>() {
            @Override
            public void onComplete(LCDeviceInfo res, Boolean object, String msg) {
                // The screen may have been left while the device info loaded.
                if (!isAdded()) {
                    return;
                }
                Intent intent = new Intent();
                // Naming package and class explicitly means only that one activity can receive the
                // intent; when its package is absent, startActivity throws
                // ActivityNotFoundException, handled below.
                ComponentName componentName = new ComponentName("cn.com.galvaria.kidslechengsupport",
                        "cn.com.galvaria.kidslechengsupport.IndependencePlayVideoActivity");
                intent.setComponent(componentName);
                intent.setAction("cn.com.galvaria.kidslechengsupport.IndependencePlayVideoActivity");

                // The device id is wrapped in a one-item list because it is sent as a list extra
                // under channelNameListKey.
                ArrayList<String> list = new ArrayList<>();
                list.add(dev_id);
                intent.putExtra(channelNameListKey, list);
                // The loaded device info and, below, the account model travel as fastjson strings
                // rather than as Parcelable or Serializable objects.
                intent.putExtra(channelInfoKey, JSON.toJSONString(res));
                intent.putExtra("TYPE", IS_VIDEO_ONLINE);
                intent.putExtra("MEDIA_TITLE", v_name);
                intent.putExtra("account", JSON.toJSONString(AccountProxy.getAccountProxy().getModel()));
                JumpTools.setParas(intent,getContext());
                // Only ActivityNotFoundException is caught, and it is the one path that leads to
                // the install offer.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                      e.printStackTrace();
                      // The video player app is missing, offer to install it
                      showInstallDialog(dev_id, v_name,  group_id);
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        
        
    }
    
    
    interface IGetParames<T>{
        T getParames(Fragment activity);
    }
    IGetParames getParames;
    
    
    /**
     * Asks through Tools.showInstallDialog whether to install; only a callback result of 1 moves
     * on to installAPK, and any other result ends the flow with nothing launched.
     */
    private void showInstallDialog(final String dev_id,final String v_name, final String group_id){
        Tools.showInstallDialog(getActivity(), new Tools.ChooserCallback() {
            @Override
            public void initDialog(Dialog dialog) {
                
            }
    
            @Override
            public void callBack(int res) {
                if (res==1){
                    installAPK(dev_id,v_name,group_id);
                }
            }
        });
    }
    
    /**
     * Passes a file name to Tools.installLechengAPK and reacts to the reported State with one
     * dialog per case, all built with Tools.style_2 and layout_4 and filled in initDialog. The
     * device id, name and group id are carried along only so the Complete case can retry the
     * launch.
     */
    private void installAPK(final String dev_id,final String v_name, final String group_id){
        Tools.installLechengAPK(getActivity(),"lecheng.mp3", new Tools.InstallLechengAPKCallBack() {
            @Override
            public void callBack(State state) {
                // Only NoAPKFile, Complete and FileError show a dialog; any other State passes
                // through the switch with no visible result.
                switch (state){
                    // The file to install was not found, so the dialog keeps only its close button
                    // by hiding confirm, and its callback does nothing.
                    case NoAPKFile:
                        Tools.showDialog(getActivity(), Tools.style_2, Tools.layout_4, new Tools.ChooserCallback() {
                            @Override
                            public void initDialog(Dialog dialog) {
                                ((TextView)dialog.findViewById(R.id.hint)).setText("安装文件未找到，您的APP已损坏请重新安装APP以解决此问题..");
                                ((TextView)dialog.findViewById(R.id.cancel)).setText("关闭");
                                ((TextView)dialog.findViewById(R.id.confirm)).setVisibility(View.GONE);
                            }
    
                            @Override
                            public void callBack(int res) {
    
                            }
                        });
                        break;
                    case Complete:
                        Tools.showDialog(getActivity(), Tools.style_2, Tools.layout_4, new Tools.ChooserCallback() {
                            @Override
                            public void initDialog(Dialog dialog) {
                                ((TextView)dialog.findViewById(R.id.hint)).setText("安装有可能会失败,如果已安装,直接打开即可~");
                                ((TextView)dialog.findViewById(R.id.cancel)).setText("下次打开");
                                ((TextView)dialog.findViewById(R.id.confirm)).setText("直接打开");
                            }
    
                            @Override
                            public void callBack(int res) {
                                // A result of 1 retries the whole launch, which reloads the device
                                // info from the network instead of reusing the earlier result; if
                                // the activity still cannot be found, the install offer appears
                                // again.
                                if (res== 1){
                                    isNeedJumpToPlayVideo=true;
                                    jumpToPlayVideo(dev_id,v_name,group_id);
                                }
                            }
                        });
                        break;
                    case FileError:
                        Tools.showDialog(getActivity(), Tools.style_2, Tools.layout_4, new Tools.ChooserCallback() {
                            @Override
                            public void initDialog(Dialog dialog) {
                                ((TextView)dialog.findViewById(R.id.hint)).setText("文件读写错误，您的手机空间不足或者权限不足");
                                ((TextView)dialog.findViewById(R.id.cancel)).setText("关闭");
                                ((TextView)dialog.findViewById(R.id.confirm)).setVisibility(View.GONE);
                            }
    
                            @Override
                            public void callBack(int res) {
    
                            }
                        });
                        break;
                }
            }
        });
    }
}
