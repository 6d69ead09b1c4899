/*
 * Collects a name and a phone number from two input boxes and hands them back to the activity that
 * started this screen as an OK result, then closes, so the caller reads both values from the
 * returned Intent under KEY_NAME and KEY_PHONE_NUM.
 */
package com.aldelin.ecommunity.plugin.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.aldelin.appcloud.plugin.lib.common.view.itembox.EditItemBox;
import com.aldelin.ecommunity.plugin.component.BaseNewActivity;
import com.aldelin.ecommunity.plugin.home.R;

public class CommunicationSearchActivity extends BaseNewActivity implements View.OnClickListener {
    /**
     * Extra keys shared with the caller that reads the result Intent.
     */
    public static final String KEY_NAME = "key_name";
    public static final String KEY_PHONE_NUM = "key_phone_num";

    private EditItemBox name;
    private EditItemBox phoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_communication_search_activity);
        setTitle(R.string.search);

        initView();

    }

    private void initView() {
        name = (EditItemBox) findViewById(R.id.ed_name);
        phoneNum = (EditItemBox) findViewById(R.id.ed_phone_num);

        TextView confirm = (TextView) findViewById(R.id.tv_confirm);
        confirm.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Only the confirm view gets this listener in initView, but the id check keeps any other
        // click from returning a result.
        if (R.id.tv_confirm == v.getId()) {

            Intent data = new Intent();
            // The name is trimmed so leading and trailing spaces do not reach the caller, while
            // the phone number is passed exactly as typed.
            data.putExtra(KEY_NAME, name.getContent().trim());
            data.putExtra(KEY_PHONE_NUM, phoneNum.getContent());
            setResult(Activity.RESULT_OK, data);
            finish();

        }
    }
}
