/*
 * Builds the house filter screen. Radio groups for house type, location, dangerous building and
 * number of residents each write a "searchHouseInfoVo.*" entry into map_parameters when they
 * change, and a keyword box adds the address. Confirm or the search icon then either returns that
 * map to the host activity as a RESULT_OK intent (FROM_IN) or opens the HouseAllList page of the
 * population plugin with the map in its extras (FROM_OUT). Reset empties the map and stamps
 * resetTime, after which onCheckedChanged ignores selections for one second. onCreateView fixes
 * the set-up order: arguments, views, listeners, then the initial selection.
 */
package com.aldelin.ecommunity.plugin.view.fragment.filtrate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.aldelin.appcloud.plugin.lib.common.module.PluginActivityModule;
import com.aldelin.appcloud.plugin.lib.common.view.fragment.BaseLazyFragment;
import com.aldelin.ecommunity.plugin.utils.RepluginSerializableTransmitter;
import com.aldelin.mobile.plugin.library.R;

import java.util.HashMap;
import java.util.Map;

public class HouseFiltrateFragment extends BaseLazyFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * FROM_IN means a caller waits for a result and has fixed the house type; FROM_OUT means this
     * screen launches the list page itself and is the default when no argument is given.
     */
    public static final int FROM_OUT = 0;
    public static final int FROM_IN = 1;
    public static final int HOUSEFILTRATE_REQUESTCODE_FILTRATE = 3;
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_FILTRATETPYE_INDEX = "filtrateTpye_index";
    public static final String EXTRA_FIRSTLEVEL_INDEX = "firstlevel_index";
    public static final String EXTRA_SECONDLEVEL_INDEX = "secondlevel_index";
    public static final String EXTRA_ORGID = "orgId";
    public static final String EXTRA_SEARCHMAP = "searchMap";
    View rootView;
    int from = FROM_OUT;
    /**
     * Query parameters keyed by server field names; created in initData and shared by the radio
     * listener, reset, submit and confirm.
     */
    Map<String, String> map_parameters;

    private EditText edt_search;
    private ImageView img_search;
    private RadioButton rb_houseType_0;
    private RadioButton rb_houseType_1;
    private RadioGroup rg_houseType;
    private RadioButton rb_locationType_0;
    private RadioButton rb_locationType_1;
    private RadioGroup rg_locationType;
    private RadioButton rb_dangerousHouse_0;
    private RadioButton rb_dangerousHouse_1;
    private RadioGroup rg_dangerousHouse;
    private RadioButton rb_livingNumber_0;
    private RadioButton rb_livingNumber_1;
    private RadioButton rb_livingNumber_2;
    private RadioGroup rg_livingNumber;
    private TextView tv_reset;
    private TextView tv_confirm;
    private ProgressBar progressBar;  // 菊花界面

    /**
     * Set to 0 when rb_houseType_0 is chosen and to 1 for rb_houseType_1; sent as
     * EXTRA_FIRSTLEVEL_INDEX to the list page, and left unchanged by a reset.
     */
    public int firstlevel_index;
    public int secondlevel_index;
    /**
     * Read from the arguments: 0 selects rb_houseType_0 with rental mode, 1 selects
     * rb_houseType_1.
     */
    public int filtrateTpye_index;

    /**
     * from decides where results go; filtrateTpye_index only matters with FROM_IN, where it fixes
     * the house type.
     */
    public static HouseFiltrateFragment newInstance(int from, int filtrateTpye_index){
        Bundle args = new Bundle();
        args.putInt(EXTRA_FROM, from);
        args.putInt(EXTRA_FILTRATETPYE_INDEX, filtrateTpye_index);
        HouseFiltrateFragment fragment = new HouseFiltrateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Time of the last reset in ms; while it is 0 the 1000 ms guard in onCheckedChanged always
     * passes.
     */
    long  resetTime = 0L;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: initView must find ll_dangerHouse and the radio groups before initData
        // checks a button, and the listener from initlistener must already be attached so that
        // check can record its value.
        initArguments();
        rootView = inflater.inflate(R.layout.fragment_house_filtrate_search, null);
        initView(rootView);
        initlistener();
        initData();
        return rootView;
    }

    private void initlistener(){
        rg_houseType.setOnCheckedChangeListener(this);
        rg_locationType.setOnCheckedChangeListener(this);
        rg_dangerousHouse.setOnCheckedChangeListener(this);
        rg_livingNumber.setOnCheckedChangeListener(this);
        tv_reset.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        img_search.setOnClickListener(this);
    }

    private void initData(){
        // The map must exist before the check calls below, because they can trigger
        // onCheckedChanged, which writes into it.
        map_parameters = new HashMap<>();
        if(from == FROM_IN){
            rg_houseType.setEnabled(false);
            try {
                // When this check changes the selection, onCheckedChanged records isRentalHouse
                // and firstlevel_index; switchRentalStatus is also called directly, so the
                // dangerous-building row matches the type either way.
                rg_houseType.check(getRadioButtonIdByIndex(filtrateTpye_index));
                switchRentalStatus(filtrateTpye_index==0?true:false);
            }catch (Exception e){
                e.printStackTrace();
            }
            // With FROM_IN the type comes from the caller, so the whole type row is hidden.
            rootView.findViewById(R.id.lin_hometypes).setVisibility(View.GONE);
        }else{
            rg_houseType.check(getRadioButtonIdByIndex(0));
            switchRentalStatus(true);
        }
    }

    /**
     * Any index other than 1, for example 5 or -1, falls back to rb_houseType_0.
     */
    private int getRadioButtonIdByIndex(int filtrateTpye_index){
        switch (filtrateTpye_index){
            case 0:
                return R.id.rb_houseType_0;
            case 1:
                return R.id.rb_houseType_1;
        }
        return R.id.rb_houseType_0;
    }

    private void initArguments(){
        Bundle args = getArguments();
        if(args != null){
            // Missing arguments leave from at FROM_OUT and filtrateTpye_index at 0.
            from = args.getInt(EXTRA_FROM, FROM_OUT);
            filtrateTpye_index = args.getInt(EXTRA_FILTRATETPYE_INDEX, 0);
        }
    }

    @Override
    public void loadData() {

    }

    private void initView(View rootView){
        edt_search = rootView.findViewById(R.id.edt_search);
        img_search = rootView.findViewById(R.id.img_search);
        rb_houseType_0 = rootView.findViewById(R.id.rb_houseType_0);
        rb_houseType_1 = rootView.findViewById(R.id.rb_houseType_1);
        rg_houseType = rootView.findViewById(R.id.rg_houseType);
        rb_locationType_0 = rootView.findViewById(R.id.rb_locationType_0);
        rb_locationType_1 = rootView.findViewById(R.id.rb_locationType_1);
        rg_locationType = rootView.findViewById(R.id.rg_locationType);
        ll_dangerHouse = rootView.findViewById(R.id.ll_dangerHouse);
        rb_dangerousHouse_0 = rootView.findViewById(R.id.rb_dangerousHouse_0);
        rb_dangerousHouse_1 = rootView.findViewById(R.id.rb_dangerousHouse_1);
        rg_dangerousHouse = rootView.findViewById(R.id.rg_dangerousHouse);
        rb_livingNumber_0 = rootView.findViewById(R.id.rb_livingNumber_0);
        rb_livingNumber_1 = rootView.findViewById(R.id.rb_livingNumber_1);
        rb_livingNumber_2 = rootView.findViewById(R.id.rb_livingNumber_2);
        rg_livingNumber = rootView.findViewById(R.id.rg_livingNumber);
        tv_reset = rootView.findViewById(R.id.tv_reset);
        tv_confirm = rootView.findViewById(R.id.tv_confirm);
        progressBar = rootView.findViewById(R.id.progressBar);
    }

    private void submit(){
        // Search icon path: a blank keyword shows a toast and sends nothing.
        String strEditText = edt_search.getText().toString().trim();
        if(TextUtils.isEmpty(strEditText)){
            Toast.makeText(getContext(), "请输入关键词", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // The whole map is cleared first, so this path sends only the address entry; radio
            // values recorded earlier are removed from the map.
            map_parameters.clear();

            if(!TextUtils.isEmpty(edt_search.getText())){
                map_parameters.put("searchHouseInfoVo.address", edt_search.getText().toString().trim());
            }
            if(from == FROM_IN){
                Intent intent = new Intent();
                // With FROM_IN the map travels back under EXTRA_SEARCHMAP and the host activity
                // finishes.
                RepluginSerializableTransmitter.getInstance().putSerializableWithTag(intent, map_parameters, EXTRA_SEARCHMAP);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }else{
                // The empty braces create an anonymous subclass of PluginActivityModule; the
                // module targets the HouseAllList page and is fired through its onClick with the
                // progress bar as the view.
                PluginActivityModule module = new PluginActivityModule(getContext()) {};
                module.setPluginPkName("com.aldelin.ecommunity.plugin.population");
                module.setInnerPage("com.aldelin.ecommunity.plugin.population.enter.HouseAllList");

                Bundle bundle = new Bundle();
                // This path sets "tab_index" as well as EXTRA_FIRSTLEVEL_INDEX, both to
                // firstlevel_index; the confirm button sets only the latter.
                bundle.putInt("tab_index", firstlevel_index);
                bundle.putInt(EXTRA_FIRSTLEVEL_INDEX, firstlevel_index);
                RepluginSerializableTransmitter.getInstance().putSerializableWithTag(bundle, map_parameters, EXTRA_SEARCHMAP);
                module.setExtraInfo(bundle);
                module.onClick(progressBar, 0);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each branch changes the map only when more than 1000 ms have passed since the last
        // reset; for example, after a reset at t = 5000 a selection at t = 5800 leaves the map as
        // it was, even though the button shows as checked.
        if(checkedId == R.id.rb_houseType_0){
            if(System.currentTimeMillis() - resetTime > 1000){
                map_parameters.put("searchHouseInfoVo.isRentalHouse", "1");
                // rb_houseType_0 is handled as the rental type: index 0 and the dangerous-building
                // row hidden.
                firstlevel_index = 0;
                switchRentalStatus(true);
            }
        }else if(checkedId == R.id.rb_houseType_1){
            if(System.currentTimeMillis() - resetTime > 1000){
                map_parameters.put("searchHouseInfoVo.isRentalHouse", "0");
                // Switching to the other type shows the dangerous-building row but adds no value
                // for it until a button there is picked.
                switchRentalStatus(false);
                firstlevel_index = 1;
            }
        }else if(checkedId == R.id.rb_locationType_0){
            if(System.currentTimeMillis() - resetTime > 1000){
                map_parameters.put("searchHouseInfoVo.isHasLocation", "1");
            }
        }else if(checkedId == R.id.rb_locationType_1){
            if(System.currentTimeMillis() - resetTime > 1000){
                map_parameters.put("searchHouseInfoVo.isHasLocation", "0");
            }
        }else if(checkedId == R.id.rb_dangerousHouse_0){
            if(System.currentTimeMillis() - resetTime > 1000){
                map_parameters.put("searchHouseInfoVo.isDangerousBuilding", "1");
            }
        }else if(checkedId == R.id.rb_dangerousHouse_1){
            if(System.currentTimeMillis() - resetTime > 1000){
                map_parameters.put("searchHouseInfoVo.isDangerousBuilding", "0");
            }
        }else if(checkedId == R.id.rb_livingNumber_0){
            // The three resident options set bounds as follows: option 0 sets only End=3, option 1
            // sets From=3 and End=10, option 2 sets From=10 and End empty. For example, picking
            // option 1 and then option 0 leaves only memberNumEnd=3.
            if(System.currentTimeMillis() - resetTime > 1000){
                // 清除之前选项留下的下限
                map_parameters.remove("searchHouseInfoVo.memberNumFrom");
                map_parameters.put("searchHouseInfoVo.memberNumEnd", "3");
            }
        }else if(checkedId == R.id.rb_livingNumber_1){
            if(System.currentTimeMillis() - resetTime > 1000){
                map_parameters.put("searchHouseInfoVo.memberNumFrom", "3");
                map_parameters.put("searchHouseInfoVo.memberNumEnd", "10");
            }
        }else if(checkedId == R.id.rb_livingNumber_2){
            if(System.currentTimeMillis() - resetTime > 1000){
                map_parameters.put("searchHouseInfoVo.memberNumFrom", "10");
                // Option 2 keeps the End key present with an empty string rather than removing it.
                map_parameters.put("searchHouseInfoVo.memberNumEnd", "");
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.tv_reset){
            // resetTime is stamped before cleanFiltrate, so the one-second guard in
            // onCheckedChanged starts at the reset.
            resetTime = System.currentTimeMillis();
            cleanFiltrate();
        }else if(id == R.id.tv_confirm){
            // Unlike the search icon, confirm keeps every radio value and may send with no
            // keyword; the old address is removed first, so an emptied keyword box does not leave
            // a stale address behind.
            map_parameters.remove("searchHouseInfoVo.address");
            if(!TextUtils.isEmpty(edt_search.getText())){
                map_parameters.put("searchHouseInfoVo.address", edt_search.getText().toString().trim());
            }
            if(from == FROM_IN){
                Intent intent = new Intent();
                RepluginSerializableTransmitter.getInstance().putSerializableWithTag(intent, map_parameters, EXTRA_SEARCHMAP);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }else{
                PluginActivityModule module = new PluginActivityModule(getContext()) {};
                module.setPluginPkName("com.aldelin.ecommunity.plugin.population");
                module.setInnerPage("com.aldelin.ecommunity.plugin.population.enter.HouseAllList");
                Bundle bundle = new Bundle();
                bundle.putInt(EXTRA_FIRSTLEVEL_INDEX, firstlevel_index);
                RepluginSerializableTransmitter.getInstance().putSerializableWithTag(bundle, map_parameters, EXTRA_SEARCHMAP);
                module.setExtraInfo(bundle);
                module.onClick(progressBar, 0);
            }
        }else if(id == R.id.img_search){
            submit();
        }
    }

    private LinearLayout ll_dangerHouse;

    /**
     * 切换租住状态
     *
     * @param isRental
     *            true隐藏危房信息 false显示危房信息
     */
    private void switchRentalStatus(boolean isRental) {
        // Rental mode also drops any isDangerousBuilding value from the map.
        if (isRental) {
            ll_dangerHouse.setVisibility(View.GONE);
            map_parameters.remove("searchHouseInfoVo.isDangerousBuilding");
        } else {
            ll_dangerHouse.setVisibility(View.VISIBLE);
        }
    }

    private void cleanFiltrate(){
        // With the text cleared, both send paths leave out the address until a new keyword is
        // typed.
        edt_search.setText("");
        map_parameters.clear();
        if(from == FROM_OUT){
            // When opened from inside, the house type was fixed by the caller and stays checked.
            // Its map value is put back in the else branch below.
            rg_houseType.clearCheck();
        }else{
            map_parameters.put("searchHouseInfoVo.isRentalHouse", rg_houseType.getCheckedRadioButtonId() == R.id.rb_houseType_1 ? "0" : "1");
        }
        // The other groups lose their checks; their map entries were already removed by the clear
        // above.
        rg_locationType.clearCheck();
        rg_locationType.setFocusable(false);
        rg_dangerousHouse.clearCheck();
        rg_dangerousHouse.setFocusable(false);
        rg_livingNumber.clearCheck();
        rg_livingNumber.setFocusable(false);
    }
}
