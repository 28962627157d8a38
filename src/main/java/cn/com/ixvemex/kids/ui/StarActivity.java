package cn.com.ixvemex.kids.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.common.MyBaseActivity;
import cn.com.ixvemex.kids.common.OperateSharePreferences;
import cn.com.ixvemex.kids.tools.Tools;
import cn.com.ixvemex.kids2.model.AccountProxy;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.rdxer.xxlibrary.HTTPUtils.error.ProcessingError;
import com.rdxer.xxlibrary.HTTPUtils.listener.ErrorListener;
import com.rdxer.xxlibrary.HTTPUtils.listener.FailedListener;
import com.rdxer.xxlibrary.HTTPUtils.listener.OKListener;

import net.bravatra.library.utils.Toaster;

/**
 * 选择星座（Tools.starActivity）：选中后由AccountProxy.setStar保存到服务器，成功后记下并返回RESULT_OK。
 */
public class StarActivity extends MyBaseActivity implements AdapterView.OnItemClickListener {
    private static final String[] STARS = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
            "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSubContentView(R.layout.ui_star);
        TAG = "星座";
        setTitle("星座");
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        ListView lv_star = (ListView) findViewById(R.id.lv_star);
        lv_star.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, STARS));
        lv_star.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final String star = STARS[position];
        AccountProxy.getAccountProxy().setStar(star, new OKListener<Object>() {
            @Override
            public void onOK(Object res, JSONObject response) {
                OperateSharePreferences.getInstance().setConstellation(star);
                Tools.getUserInfo().setConstellation(star);
                Tools.setUserInfo(Tools.getUserInfo());
                setResult(RESULT_OK);
                finish();
            }
        }, new FailedListener() {
            @Override
            public void onFailed(ProcessingError error) {
                Toaster.toaster(error.getMessage());
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toaster.toaster("网络错误");
            }
        });
    }
}
