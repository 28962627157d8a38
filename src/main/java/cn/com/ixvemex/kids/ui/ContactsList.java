package cn.com.ixvemex.kids.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.common.MyBaseActivity;

import java.util.ArrayList;

import net.bravatra.library.utils.Toaster;

/**
 * 通讯录选人：勾选联系人后点“确定”，把姓名和号码列表（phone_name、phone_number）交回邀请界面。
 */
public class ContactsList extends MyBaseActivity implements View.OnClickListener {
    private ListView lv_contacts;
    private final ArrayList<String> names = new ArrayList<String>();
    private final ArrayList<String> numbers = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSubContentView(R.layout.ui_contacts_list);
        TAG = "通讯录";
        setTitle("通讯录");
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.VISIBLE);
        setRightButtonText(R.string.conform);
        setRightButtonOnClickListener(this);
        lv_contacts = (ListView) findViewById(R.id.lv_contacts);
        lv_contacts.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        loadContacts();
    }

    private void loadContacts() {
        ArrayList<String> rows = new ArrayList<String>();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String number = cursor.getString(1).replaceAll("[^0-9]", "").replaceFirst("^86(?=1\\d{10}$)", "");
                names.add(cursor.getString(0));
                numbers.add(number);
                rows.add(cursor.getString(0) + "  " + number);
            }
        } catch (SecurityException e) {
            Toaster.toaster("没有读取通讯录的权限");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        lv_contacts.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, rows));
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> pickedNames = new ArrayList<String>();
        ArrayList<String> pickedNumbers = new ArrayList<String>();
        SparseBooleanArray checked = lv_contacts.getCheckedItemPositions();
        for (int i = 0; i < names.size(); i++) {
            if (checked.get(i)) {
                pickedNames.add(names.get(i));
                pickedNumbers.add(numbers.get(i));
            }
        }
        if (pickedNames.isEmpty()) {
            Toaster.toaster("请选择联系人");
            return;
        }
        Intent data = new Intent();
        data.putStringArrayListExtra("phone_name", pickedNames);
        data.putStringArrayListExtra("phone_number", pickedNumbers);
        setResult(RESULT_OK, data);
        finish();
    }
}
