/*
 * Lists every phone number from the device's contacts, sorted by display name, and returns the
 * tapped one to the caller with RESULT_OK. loadContacts() fills mContacts once in onCreate before
 * the adapter is attached. The click handler reads the same list by position, so list rows and
 * entries line up one to one.
 */
package com.privoza.tlt.ui.activity.nativeContact;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.ui.view.TemplateTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 从系统通讯录选择一个号码, 以 RESULT_OK 返回 phone 和 disPlayName
 */
public class ActivityNativtContact extends BaseActivity {

    /**
     * These keys name the map entries the adapter reads and are also the extra names of the
     * returned Intent.
     */
    private static final String KEY_NAME = "disPlayName";
    private static final String KEY_PHONE = "phone";

    private final List<Map<String, String>> mContacts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_contact);

        TemplateTitle title = findViewById(R.id.title_native_contact);
        String backTitle = getIntent().getStringExtra("back_title");
        // An optional back_title replaces the title bar's left text.
        if (!TextUtils.isEmpty(backTitle)) {
            title.setLeftText(backTitle);
        }

        loadContacts();
        ListView listView = findViewById(R.id.list_native_contact);
        TextView emptyView = findViewById(R.id.tv_native_contact_empty);
        // When the query finds nothing, this empty view is shown in place of the list.
        listView.setEmptyView(emptyView);
        // Names go on the first line and numbers on the second line of the platform's two-line
        // row.
        listView.setAdapter(new SimpleAdapter(this, mContacts, android.R.layout.simple_list_item_2,
                new String[]{KEY_NAME, KEY_PHONE}, new int[]{android.R.id.text1, android.R.id.text2}));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> contact = mContacts.get(position);
                Intent intent = new Intent();
                intent.putExtra(KEY_PHONE, contact.get(KEY_PHONE));
                intent.putExtra(KEY_NAME, contact.get(KEY_NAME));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void loadContacts() {
        // The Phone table has one row per number, so a contact with two numbers appears twice;
        // rows are sorted by name.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        // A null cursor leaves the list empty instead of failing.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection order: 0 is the name and 1 the number.
                String phone = cursor.getString(1);
                if (TextUtils.isEmpty(phone)) {
                    continue;
                }
                Map<String, String> contact = new HashMap<>();
                contact.put(KEY_NAME, cursor.getString(0));
                contact.put(KEY_PHONE, phone);
                mContacts.add(contact);
            }
        } finally {
            // Closed in finally, so the cursor is released even if reading throws.
            cursor.close();
        }
    }
}
