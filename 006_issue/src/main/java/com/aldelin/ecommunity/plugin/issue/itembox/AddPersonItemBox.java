package com.aldelin.ecommunity.plugin.issue.itembox;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.ItemBoxBase;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.issue.entity.IssueRelatedPeople;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件涉及人员条目：标题 + 人员列表（姓名、电话，可删除）+“添加人员”。
 * 内容（getContent/setContent）是以逗号分隔的人员姓名。
 */
public class AddPersonItemBox extends ItemBoxBase<AddPersonItemBox.PersonListView> {

    public AddPersonItemBox(Context context) {
        super(context);
    }

    public AddPersonItemBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View initExpansionView(Context context, AttributeSet attrs) {
        return new PersonListView(context);
    }

    public List<IssueRelatedPeople> getPersonList() {
        return getExpansionView().getPersonList();
    }

    public void setPersonList(List<IssueRelatedPeople> personList) {
        getExpansionView().setPersonList(personList);
    }

    /**
     * @param saved 这些人员已随事件保存，不是本次新加的
     */
    public void setPersonList(List<IssueRelatedPeople> personList, boolean saved) {
        if (personList != null) {
            for (IssueRelatedPeople people : personList) {
                people.setFlag(!saved);
            }
        }
        setPersonList(personList);
    }

    /**
     * 人员姓名，逗号分隔
     */
    @Override
    public String getContent() {
        StringBuilder names = new StringBuilder();
        for (IssueRelatedPeople people : getPersonList()) {
            if (!TextUtils.isEmpty(people.getName())) {
                if (names.length() > 0) {
                    names.append(",");
                }
                names.append(people.getName());
            }
        }
        return names.toString();
    }

    /**
     * 列表为空时按姓名（逗号分隔）建立人员；已有人员时不覆盖
     */
    @Override
    public void setContent(String content) {
        if (TextUtils.isEmpty(content) || !getPersonList().isEmpty()) {
            return;
        }
        List<IssueRelatedPeople> list = new ArrayList<IssueRelatedPeople>();
        for (String name : content.split("[,，]")) {
            if (!TextUtils.isEmpty(name.trim())) {
                IssueRelatedPeople people = new IssueRelatedPeople();
                people.setName(name.trim());
                list.add(people);
            }
        }
        setPersonList(list);
    }

    /**
     * 人员列表：每人一行，可用时行尾可删除，末尾一行“添加人员”
     */
    public static class PersonListView extends LinearLayout {

        private final List<IssueRelatedPeople> mPersonList = new ArrayList<IssueRelatedPeople>();
        private final LinearLayout mRows;
        private final TextView mAdd;

        public PersonListView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            mRows = new LinearLayout(context);
            mRows.setOrientation(VERTICAL);
            addView(mRows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            mAdd = newText(context, context.getString(R.string.iss_add_person));
            mAdd.setTextColor(Color.rgb(0x1f, 0x82, 0xc6));
            mAdd.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAddDialog();
                }
            });
            addView(mAdd, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        private TextView newText(Context context, String text) {
            TextView tv = new TextView(context);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            int pad = (int) (6 * getResources().getDisplayMetrics().density);
            tv.setPadding(0, pad, 0, pad);
            tv.setText(text);
            return tv;
        }

        public List<IssueRelatedPeople> getPersonList() {
            return mPersonList;
        }

        public void setPersonList(List<IssueRelatedPeople> personList) {
            // 先复制，传入的可能就是本列表
            List<IssueRelatedPeople> list = personList == null ? new ArrayList<IssueRelatedPeople>()
                    : new ArrayList<IssueRelatedPeople>(personList);
            mPersonList.clear();
            mPersonList.addAll(list);
            refresh();
        }

        /**
         * 列表变为 kept 中的人员加上 added 中的人员
         */
        public void setPersonList(List<IssueRelatedPeople> added, List<IssueRelatedPeople> kept) {
            List<IssueRelatedPeople> list = new ArrayList<IssueRelatedPeople>();
            if (kept != null) {
                list.addAll(kept);
            }
            if (added != null) {
                list.addAll(added);
            }
            setPersonList(list);
        }

        public void addPersonList(List<IssueRelatedPeople> personList) {
            if (personList != null) {
                mPersonList.addAll(personList);
            }
            refresh();
        }

        @Override
        public void setEnabled(boolean enabled) {
            super.setEnabled(enabled);
            refresh();
        }

        private void refresh() {
            mRows.removeAllViews();
            for (final IssueRelatedPeople people : mPersonList) {
                LinearLayout row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                String phone = !TextUtils.isEmpty(people.getTelephone()) ? people.getTelephone()
                        : (people.getFixPhone() == null ? "" : people.getFixPhone());
                TextView info = newText(getContext(),
                        (people.getName() == null ? "" : people.getName()) + "  " + phone);
                row.addView(info, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                if (isEnabled()) {
                    TextView delete = newText(getContext(), getContext().getString(R.string.iss_delete));
                    delete.setTextColor(Color.RED);
                    delete.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPersonList.remove(people);
                            refresh();
                        }
                    });
                    row.addView(delete, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                }
                mRows.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            mAdd.setVisibility(isEnabled() ? VISIBLE : GONE);
        }

        /**
         * 手工添加一名人员（姓名必填，电话可空）
         */
        private void showAddDialog() {
            Context context = getContext();
            LinearLayout form = new LinearLayout(context);
            form.setOrientation(VERTICAL);
            int pad = (int) (16 * getResources().getDisplayMetrics().density);
            form.setPadding(pad, pad / 2, pad, 0);
            final EditText name = new EditText(context);
            name.setHint(R.string.iss_person_name);
            final EditText phone = new EditText(context);
            phone.setHint(R.string.iss_person_phone);
            phone.setInputType(InputType.TYPE_CLASS_PHONE);
            form.addView(name);
            form.addView(phone);
            new AlertDialog.Builder(context)
                    .setTitle(R.string.iss_add_person)
                    .setView(form)
                    .setNegativeButton(R.string.iss_cancel, null)
                    .setPositiveButton(R.string.iss_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String personName = name.getText().toString().trim();
                            if (TextUtils.isEmpty(personName)) {
                                PluginToastUtils.showShortToastSafe(R.string.iss_person_name_empty);
                                return;
                            }
                            IssueRelatedPeople people = new IssueRelatedPeople();
                            people.setName(personName);
                            people.setTelephone(phone.getText().toString().trim());
                            people.setFlag(true);
                            mPersonList.add(people);
                            refresh();
                        }
                    })
                    .show();
        }
    }
}
