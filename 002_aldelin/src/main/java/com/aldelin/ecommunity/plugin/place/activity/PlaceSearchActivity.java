/*
 * Collects place search conditions into a map of request-parameter names to string values. When
 * the search button is pressed, it broadcasts the map as an Event4RefreshData and closes. The
 * placeFirstType and placeType extras decide which parameter names the name field and the
 * attention-level choice write to. The attention level is picked from a bottom popup list built
 * from a string-array resource, and each pick writes into the same map. The map keeps earlier
 * entries until the search is sent, and a later pick overwrites the same key.
 */
package com.aldelin.ecommunity.plugin.place.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.ecommunity.plugin.component.BaseNewActivity;
import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.eventbus.Event4RefreshData;

import java.util.HashMap;
import java.util.Map;

/**
 * 场所搜索
 *
 */
public class PlaceSearchActivity extends BaseNewActivity implements View.OnClickListener {

    /**
     * placeFirstType selects the key family (0, 1 or 2), and placeType refines it only when
     * placeFirstType is 0; both default to 0 when the extra is missing.
     */
    private String placeClass;
    private int placeFirstType;
    private int placeType = 0;
    private EditText place_name;
    public static final String TAG_PLACE_CLASS = "tag_place_class";
    public static final String TAG_PLACE_TYPE = "tag_place_type";
    public static final String TAG_PLACE_FIRST_TYPE = "tag_place_first_type";
    private TextView attention_level;
    private TextView search;
    /**
     * Search conditions built up between clicks; created in onCreate and sent whole on search.
     */
    private Map<String, String> map;
    private PopupWindow overWindow;
    /**
     * Labels of the current popup, reloaded each time it opens and indexed by the clicked
     * position.
     */
    private String[] bigtype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.place_search_activity_layout);
        setTitle(R.string.search);
        placeClass = getIntent().getStringExtra(TAG_PLACE_CLASS);
        placeType = getIntent().getIntExtra(TAG_PLACE_TYPE, 0);
        placeFirstType = getIntent().getIntExtra(TAG_PLACE_FIRST_TYPE, 0);
        place_name = (EditText) findViewById(R.id.place_name);
        attention_level = (TextView) findViewById(R.id.attention_level);
        search = (TextView) findViewById(R.id.search);
        search.setOnClickListener(this);
        attention_level.setOnClickListener(this);
        map = new HashMap<String, String>();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                // The name is put into the map at search time, so it reflects the field's final
                // text; any level picked earlier is already there.
                String name = place_name.getText().toString().trim();
                setSearchName(name);
                // The map itself is sent, so subscribers receive every key added so far.
                EventDispatchManager.instance()
                        .postEvent(new Event4RefreshData(map));
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(),
                        0); // 强制隐藏键盘

                // Closes the screen after posting; the conditions travel only through the event.
                finish();
                break;
            case R.id.attention_level:
                showOverPopup(v);
                break;
        }
    }

    private void showOverPopup(final View view) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(getActivity());
        // 在这里引入 PopupWindow 的布局
        View overView = mLayoutInflater.inflate(R.layout.popup_listview, null);
        ListView popListView = ((ListView) overView.findViewById(R.id.pop_listView));
        FrameLayout none = (FrameLayout) overView.findViewById(R.id.none);
        bigtype = getResources().getStringArray(R.array.attation_degree);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.simple_item, bigtype);
        popListView.setAdapter(adapter);
        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                attention_level.setText(bigtype[position]);
                popupDismiss(overWindow);
                // Dispatch mirrors setSearchName: 0 uses the important-place keys chosen by
                // placeType, 2 the company keys and 1 the organization keys; any other value adds
                // nothing.
                if (placeFirstType == 0) {
                    addAttationDegreeParamsForImportant(position);
                } else if (placeFirstType == 2) {
                    addAttationDegreeParamsForCompany(position);
                } else if (placeFirstType == 1) {
                    addAttationDegreeParamsForOrganization(position);
                }
            }
        });
        // 创建 PopupWindow
        ColorDrawable dw1 = new ColorDrawable(0x80000000);
        // overWindow is assigned here, before the popup is shown, so the item and backdrop
        // listeners created above find this window when they dismiss it. The true argument makes
        // it focusable, and with a background drawable set, a touch outside dismisses it.
        overWindow = new PopupWindow(overView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        overWindow.setBackgroundDrawable(dw1);
        overWindow.setTouchable(true);
        overWindow.setFocusable(true);
        overWindow.setOutsideTouchable(true);
        // A click on the none area also closes the popup without changing the level.
        none.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDismiss(overWindow);
            }
        });
        overWindow.setBackgroundDrawable(dw1);
        overWindow.setAnimationStyle(R.style.AnimBottom);
        // Shown at the bottom of the window that holds the clicked view.
        overWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * With placeFirstType 0, placeTypes 0 to 2 share the enterprise key and 3 and 4 each have
     * their own; any other placeType adds no name, and neither does an unknown placeFirstType.
     */
    private void setSearchName(String name) {
        if (placeFirstType == 0) {
            switch (placeType) {
                case 0:
                case 1:
                case 2:
                    map.put("enterpriseSearchCondition.name", name);
                    break;
                case 3:
                    map.put("mobilePlaceVo.name", name);
                    break;
                case 4:
                    map.put("searchOtherLocaleVo.name", name);
                    break;
                default:
                    break;
            }
        } else if (placeFirstType == 2) {
            map.put("enterpriseSearchCondition.name", name);
        } else if (placeFirstType == 1) {
            map.put("searchNewSocietyOrganizationsVo.unitName", name);
        }
    }

    /**
     * Position 1 stores "false" and 2 stores "true"; every other position, including 0, stores the
     * literal text "null", not a Java null.
     */
    protected void addAttationDegreeParamsForOrganization(int position) {
        switch (position) {
            case 1:
                map.put("searchNewSocietyOrganizationsVo.isEmphasis", "false");
                break;
            case 2:
                map.put("searchNewSocietyOrganizationsVo.isEmphasis", "true");
                break;
            default:
                map.put("searchNewSocietyOrganizationsVo.isEmphasis", "null");
        }
    }

    /**
     * Positions 0, 1 and 2 become "-1", "0" and "1"; any other position leaves the key unchanged.
     */
    protected void addAttationDegreeParamsForCompany(int position) {
        switch (position) {
            case 0:
                map.put("enterpriseSearchCondition.isEmphasis", "-1");
                break;
            case 1:
                map.put("enterpriseSearchCondition.isEmphasis", "0");
                break;
            case 2:
                map.put("enterpriseSearchCondition.isEmphasis", "1");
                break;
        }
    }

    /**
     * placeType 3 uses the boolean-text scheme, like the organization keys, while 0 to 2 and 4 use
     * the numeric scheme under their own keys; other placeTypes add nothing.
     */
    protected void addAttationDegreeParamsForImportant(int position) {
        switch (placeType) {
            case 0:
            case 1:
            case 2:
                addAttationDegreeParamsToSearch(position, "enterpriseSearchCondition.isEmphasis");
                break;
            case 3:
                if (position == 1) {
                    map.put("searchSchoolVo.isEmphasis", "false");
                } else if (position == 2) {
                    map.put("searchSchoolVo.isEmphasis", "true");
                } else {
                    map.put("searchSchoolVo.isEmphasis", "null");
                }
                break;
            case 4:
                addAttationDegreeParamsToSearch(position, "searchOtherLocaleVo.isEmphasis");
                break;
        }
    }

    /**
     * The stored value is the position minus one, so position 2 gives "1"; positions past 2 leave
     * the map as it is.
     */
    private void addAttationDegreeParamsToSearch(int position, String string) {
        if (position == 0) {
            map.put(string, "-1");
        } else if (position == 1) {
            map.put(string, "0");
        } else if (position == 2) {
            map.put(string, "1");
        }
    }

    /**
     * Does nothing for null or for a window that is not showing.
     */
    protected void popupDismiss(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
