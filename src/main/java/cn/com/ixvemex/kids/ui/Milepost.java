/*
 * Lets the user choose a milestone and returns it to the caller as the "milepost" result extra.
 * There are three ways out: tap a preset from the mileposts string array, press the keyboard's
 * Done action on the custom text field, or leave with the left button or Back while the field
 * holds text. Leaving by the left button or Back with an empty field finishes without calling
 * setResult, so the caller gets no "milepost" extra. All the exit paths build the result the same
 * way.
 */
package cn.com.ixvemex.kids.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.common.MyBaseActivity;
import cn.com.ixvemex.kids.common.OperateSharePreferences;

import net.bravatra.library.http.LoginHttp;
import net.bravatra.library.utils.DialogUtils;
import net.bravatra.library.utils.Log;

public class Milepost extends MyBaseActivity implements AdapterView.OnItemClickListener {
    private ListView mListView;
    private EditText other;
    private String[] mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSubContentView(R.layout.ui_milepost);
        TAG = "里程碑界面";
        // Loaded before initView, because the adapter reads mData as soon as the list is attached.
        mData = getResources().getStringArray(R.array.mileposts);
        initHead();
        initView();
    }

    private void initHead() {
        setTitle(R.string.title_milepost);
        setLeftButtonVisibility(View.VISIBLE);
        setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed text that is empty counts as no choice: the screen closes without
                // setting a result.
                if (!TextUtils.isEmpty(other.getText().toString().trim())) {
                    Intent intent = new Intent();
                    intent.putExtra("milepost", other.getText().toString().trim());
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
        setRightButtonVisibility(View.GONE);
    }

    private void initView() {
        other = (EditText) findViewById(R.id.other);
        other.setOnEditorActionListener(new TextView.OnEditorActionListener() {


            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Unlike the left button and Back, Done returns the trimmed text even when it is
                // empty. Returning false still lets the editor run its own handling of the action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Intent intent = new Intent();
                    intent.putExtra("milepost", v.getText().toString().trim());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                return false;
            }
        });
        mListView = (ListView) findViewById(R.id.listView);
        mListView.setAdapter(new MyAdapter());
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // This plain ListView has no header row, so position indexes the preset array directly.
        intent.putExtra("milepost", mData[position]);
        setResult(RESULT_OK, intent);
        finish();
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The null guard keeps the count at 0 if the adapter is asked before the array is
            // loaded.
            return null == mData ? 0 : mData.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the index rather than the string; nothing here reads items through getItem.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                // Inflates a row only when there is no recycled view to reuse.
                convertView = LayoutInflater.from(Milepost.this).inflate(R.layout.item_milepost, parent, false);
            }
            TextView text = (TextView) convertView.findViewById(R.id.text);
            text.setText("" + mData[position]);
            return convertView;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first key-down of Back, so a held key does not run this again.
        // Returning true consumes the event, so the default Back handling does not run as well.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (!TextUtils.isEmpty(other.getText().toString().trim())) {
                Intent intent = new Intent();
                intent.putExtra("milepost", other.getText().toString().trim());
                setResult(RESULT_OK, intent);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the conflict dialog on return if the stored flag is set; confirming logs out.
        if (OperateSharePreferences.getInstance().IsConnectionConflict()) {
            DialogUtils.connectionConflictDialog(this, new DialogUtils.OnDialogClickListener() {

                @Override
                public void onConfirmClickListener() {
                    LoginHttp.getLoginHttp().HXlogout();
                }

                @Override
                public void onCancelClickListener() {

                }
            });
        }
    }

    @Override
    public void connectionConflict() {
        // Runs the base handling, logs under this screen's TAG, then shows the same dialog as
        // onResume.
        super.connectionConflict();
        Log.i("账号再其他设备登录 --- " + TAG);
        DialogUtils.connectionConflictDialog(this, new DialogUtils.OnDialogClickListener() {

            @Override
            public void onConfirmClickListener() {
                LoginHttp.getLoginHttp().HXlogout();
            }

            @Override
            public void onCancelClickListener() {

            }
        });
    }
}
