/*
 * Builds the search-and-filter screen for places and turns the user's choices into a map of query
 * parameters for a place list. The place-type listener and the fragment's own radio-group callback
 * write entries into the shared map_parameters. The reset, confirm and search-icon clicks then
 * clear, adjust or send that map. Two arguments control the screen: from and filtrateTpye_index.
 * With FROM_IN the map goes back to the calling activity as a result. With FROM_OUT it is passed
 * to the place list page in the place plugin, along with the first- and second-level indexes. The
 * setup order in onCreateView matters because checking a radio button at startup already writes
 * into the map.
 */
package com.aldelin.ecommunity.plugin.view.fragment.filtrate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.appcloud.plugin.lib.common.module.PluginActivityModule;
import com.aldelin.appcloud.plugin.lib.common.view.MutilRadioGroup;
import com.aldelin.appcloud.plugin.lib.common.view.fragment.BaseLazyFragment;
import com.aldelin.ecommunity.plugin.utils.RepluginSerializableTransmitter;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.mobile.plugin.library.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：场所搜索筛选
 */
public class PlaceFiltrateFragment extends BaseLazyFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Keys for the fragment arguments and for the extras sent to the result intent or to the list
     * page's bundle; EXTRA_SEARCHMAP tags the serialized parameter map.
     */
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_ORGID = "orgId";
    public static final String EXTRA_FILTRATETPYE_INDEX = "filtrateTpye_index";
    public static final String EXTRA_SEARCHMAP = "searchMap";
    public static final String EXTRA_FIRSTLEVEL_INDEX = "firstlevel_index";
    public static final String EXTRA_SECONDLEVEL_INDEX = "secondlevel_index";
    public static final int FILTRATE_REQUESTCODE_FILTRATE = 3;
    public static final int FROM_OUT = 0;//筛选-外部跳转
    public static final int FROM_IN = 1; //筛选-内部跳转

    /**
     * Defaults to FROM_OUT when no arguments are supplied; initArguments overwrites it from the
     * bundle.
     */
    int from = FROM_OUT;
    /**
     * Holds the filter being built; keys are server field paths such as mobilePlaceVo.name, and
     * all values are strings.
     */
    Map<String, String> map_parameters;
    long resetTime = 0; //重置后1秒内忽略radiogroup的选中回调
    /**
     * Set only by the place-type listener, then copied into the bundle for the list page; reset
     * does not change them, so they keep the last place type chosen.
     */
    public int firstlevel_index;
    public int secondlevel_index;
    /**
     * Read from the arguments; 0 to 7 select a place-type button, and 8 switches the screen to the
     * financial-institution fields and keys.
     */
    public int filtrateTpye_index;
    View rootView;

    private EditText edt_search;
    private ImageView img_search;
    private MutilRadioGroup mutilRadioGroup_placeType;
    private RadioGroup rg_roundsRecordType;
    private RadioGroup rg_serviceInfo;
    private RadioGroup rg_attentionState;
    private RadioGroup rg_position;
    private RadioGroup rg_attention;
    private TextView tv_reset;
    private TextView tv_confirm;
    private TextView tv_roundsRecordType;
    private TextView tv_serviceInfo;
    private TextView tv_position;
    private TextView tv_attention;
    private ProgressBar progressBar;

    /**
     * Stores from and the type index in the arguments bundle, which initArguments reads back when
     * onCreateView runs.
     */
    public static PlaceFiltrateFragment newInstance(int from, int filtrateTpye_index) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_FROM, from);
        args.putInt(EXTRA_FILTRATETPYE_INDEX, filtrateTpye_index);
        PlaceFiltrateFragment fragment = new PlaceFiltrateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run first, because initData branches on from and filtrateTpye_index.
        initArguments();
        rootView = inflater.inflate(R.layout.fragment_place_filtrate_search, null);
        initView(rootView);
        // Listeners are registered before initData, so the check() calls in initData run through
        // the place-type listener and put an initial keyType into the map.
        initlistener();
        initData();
        return rootView;
    }

    private void initlistener() {
        mutilRadioGroup_placeType.setOnCheckedChangeListener(new MutilRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MutilRadioGroup group, int checkedId) {
                // Maps each place-type button to a keyType value and two indexes. For example,
                // rb_placeType_6 gives enterpriseDownKey with first level 1 and second level 1.
                // Only the rb_placeType_0 branch checks the one-second window after reset. Because
                // resetTime starts at 0, that check passes before any reset.
                if (checkedId == R.id.rb_placeType_0 && System.currentTimeMillis() - resetTime > 1000) {
                    map_parameters.put("keyType", "safetyProductionKey");
                    firstlevel_index = 0;
                    secondlevel_index = 0;
                } else if (checkedId == R.id.rb_placeType_1) {
                    map_parameters.put("keyType", "fireSafetyKey");
                    firstlevel_index = 0;
                    secondlevel_index = 1;
                } else if (checkedId == R.id.rb_placeType_2) {
                    map_parameters.put("keyType", "securityKey");
                    firstlevel_index = 0;
                    secondlevel_index = 2;
                } else if (checkedId == R.id.rb_placeType_3) {
                    map_parameters.put("keyType", "school");
                    firstlevel_index = 0;
                    secondlevel_index = 3;
                } else if (checkedId == R.id.rb_placeType_4) {
                    map_parameters.put("keyType", "otherLocal");
                    firstlevel_index = 0;
                    secondlevel_index = 4;
                } else if (checkedId == R.id.rb_placeType_5) {
                    map_parameters.put("keyType", "enterpriseKey");
                    firstlevel_index = 1;
                    secondlevel_index = 0;
                } else if (checkedId == R.id.rb_placeType_6) {
                    map_parameters.put("keyType", "enterpriseDownKey");
                    firstlevel_index = 1;
                    secondlevel_index = 1;
                } else if (checkedId == R.id.rb_placeType_7) {
                    map_parameters.put("keyType", "newSocietyOrganization");
                    firstlevel_index = 2;
                    secondlevel_index = 0;
                }
            }
        });
        // The fragment itself handles these five plain RadioGroups in onCheckedChanged.
        rg_roundsRecordType.setOnCheckedChangeListener(this);
        rg_serviceInfo.setOnCheckedChangeListener(this);
        rg_attentionState.setOnCheckedChangeListener(this);
        rg_position.setOnCheckedChangeListener(this);
        rg_attention.setOnCheckedChangeListener(this);
        tv_reset.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        img_search.setOnClickListener(this);
    }

    private void initData() {
        // Created before any check() call below, since the listener registered earlier writes into
        // this map.
        map_parameters = new HashMap<>();
        if (from == FROM_IN) {
            // When opened from inside, the place type comes from the caller and cannot be changed.
            // The group is disabled, and its row is hidden below.
            mutilRadioGroup_placeType.setEnabled(false);
            try {
                // For example, an index of 3 checks rb_placeType_3, and the listener puts keyType
                // school. An index of 8 falls back to rb_placeType_0.
                mutilRadioGroup_placeType.check(getRadioButtonIdByIndex(filtrateTpye_index));
            } catch (Exception e) {
                e.printStackTrace();
            }
            rootView.findViewById(R.id.lin_placetypes).setVisibility(View.GONE);//FROM_IN隐藏场所类型筛选项
        } else {
            // From outside, the screen always starts on the first place type. With resetTime still
            // 0, this records keyType safetyProductionKey and indexes 0/0.
            mutilRadioGroup_placeType.check(getRadioButtonIdByIndex(0));
        }
        // Index 8 hides the patrol, service-team and location rows and shows the attention-level
        // row instead. The search keyword is then sent as financialInstitution.unitName rather
        // than mobilePlaceVo.name.
        if (filtrateTpye_index == 8) {//如果是金融机构，隐藏一些控件
            tv_roundsRecordType.setVisibility(View.GONE);
            rg_roundsRecordType.setVisibility(View.GONE);
            tv_serviceInfo.setVisibility(View.GONE);
            rg_serviceInfo.setVisibility(View.GONE);
            tv_position.setVisibility(View.GONE);
            rg_position.setVisibility(View.GONE);
            tv_attention.setVisibility(View.VISIBLE);
            rg_attention.setVisibility(View.VISIBLE);
            SpannableString ss = new SpannableString("请输入机构名称");//定义hint的值
            edt_search.setHint(ss);
        }

    }


    private void initArguments() {
        Bundle arguments = getArguments();
        // Without arguments, the fields keep FROM_OUT and index 0.
        if (arguments != null) {
            from = arguments.getInt(EXTRA_FROM, FROM_OUT);
            filtrateTpye_index = arguments.getInt(EXTRA_FILTRATETPYE_INDEX, 0);
        }
    }

    @Override
    public void loadData() {

    }

    /**
     * Caches every widget used by the listeners and by initData; this must run before
     * initlistener.
     */
    private void initView(View rootView) {
        edt_search = (EditText) rootView.findViewById(R.id.edt_search);
        img_search = (ImageView) rootView.findViewById(R.id.img_search);
        mutilRadioGroup_placeType = (MutilRadioGroup) rootView.findViewById(R.id.mutilRadioGroup_placeType);
        rg_roundsRecordType = (RadioGroup) rootView.findViewById(R.id.rg_roundsRecordType);
        rg_serviceInfo = (RadioGroup) rootView.findViewById(R.id.rg_serviceInfo);
        rg_attentionState = (RadioGroup) rootView.findViewById(R.id.rg_attentionState);
        rg_position = (RadioGroup) rootView.findViewById(R.id.rg_position);
        tv_reset = (TextView) rootView.findViewById(R.id.tv_reset);
        tv_confirm = (TextView) rootView.findViewById(R.id.tv_confirm);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        tv_roundsRecordType = (TextView) rootView.findViewById(R.id.tv_roundsRecordType);//是否巡更记录
        tv_serviceInfo = (TextView) rootView.findViewById(R.id.tv_serviceInfo);//是否服务队
        tv_position = (TextView) rootView.findViewById(R.id.tv_position);        //是坐标定位
        tv_attention = (TextView) rootView.findViewById(R.id.tv_attention);//重点关注

        rg_attention = (RadioGroup) rootView.findViewById(R.id.rg_attention);
    }

    /**
     * The search-icon path: it refuses an empty trimmed keyword and otherwise sends only the
     * keyword.
     */
    private void submit() {
        String keyword = edt_search.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(getContext(), "请输入关键词", Toast.LENGTH_SHORT).show();
        } else {
            // Clearing the map here drops keyType and every radio-group filter. The result holds
            // just the name key, while the index fields are still sent as they are.
            map_parameters.clear();
            if (!TextUtils.isEmpty(edt_search.getText())) {
                if (filtrateTpye_index == 8) {
                    map_parameters.put("financialInstitution.unitName", edt_search.getText().toString().trim());
                } else {
                    map_parameters.put("mobilePlaceVo.name", edt_search.getText().toString().trim());
                }
            }
            // FROM_IN hands the map back to the calling activity as RESULT_OK and closes it.
            if (from == FROM_IN) {
                Intent intent = new Intent();
                RepluginSerializableTransmitter.getInstance().putSerializableWithTag(intent, map_parameters, EXTRA_SEARCHMAP);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                // FROM_OUT configures a module for the place plugin's list activity and passes it
                // the bundle. The launch goes through the module's onClick with the progress bar
                // as the view.
                PluginActivityModule pluginActivityModule = new PluginActivityModule(getContext()) {
                };
                pluginActivityModule.setPluginPkName("com.aldelin.ecommunity.plugin.place");
                pluginActivityModule.setInnerPage("com.aldelin.ecommunity.plugin.place.activity.PlaceAllListActivity");
                Bundle bundle = new Bundle();
                // tab_index and EXTRA_FIRSTLEVEL_INDEX both carry firstlevel_index. For example,
                // after rb_placeType_7 both are 2 and the second level is 0.
                bundle.putInt("tab_index", firstlevel_index);
                bundle.putInt(EXTRA_FIRSTLEVEL_INDEX, firstlevel_index);
                bundle.putInt(EXTRA_SECONDLEVEL_INDEX, secondlevel_index);
                RepluginSerializableTransmitter.getInstance().putSerializableWithTag(bundle, map_parameters, EXTRA_SEARCHMAP);
                pluginActivityModule.setExtraInfo(bundle);
                pluginActivityModule.onClick(progressBar, 0);
            }
        }
    }

    /**
     * 巡更记录，服务信息，关注状态，定位信息和关注程度
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each branch records a filter only when the callback comes more than 1000 ms after the
        // last reset. Most values are 0 or 1, but rb_position_0 stores isHasLocation "1" and
        // rb_position_1 stores "0". An unrecognised id, such as the -1 that clearCheck reports,
        // matches no branch and changes nothing.
        if (checkedId == R.id.rb_roundsRecord_0 && System.currentTimeMillis() - resetTime > 1000) {
            map_parameters.put("mobilePlaceVo.hasServiceRecord", "0");
        } else if (checkedId == R.id.rb_roundsRecord_1 && System.currentTimeMillis() - resetTime > 1000) {
            map_parameters.put("mobilePlaceVo.hasServiceRecord", "1");
        } else if (checkedId == R.id.rb_serviceInfo_0 && System.currentTimeMillis() - resetTime > 1000) {
            map_parameters.put("mobilePlaceVo.hasServiceTeamMember", "0");
        } else if (checkedId == R.id.rb_serviceInfo_1 && System.currentTimeMillis() - resetTime > 1000) {
            map_parameters.put("mobilePlaceVo.hasServiceTeamMember", "1");
        } else if (checkedId == R.id.rb_attentionState_0 && System.currentTimeMillis() - resetTime > 1000) {
            map_parameters.put("mobilePlaceVo.isEmphasis", "0");
        } else if (checkedId == R.id.rb_attentionState_1 && System.currentTimeMillis() - resetTime > 1000) {
            map_parameters.put("mobilePlaceVo.isEmphasis", "1");
        } else if (checkedId == R.id.rb_position_0 && System.currentTimeMillis() - resetTime > 1000) {
            map_parameters.put("mobilePlaceVo.isHasLocation", "1");
        } else if (checkedId == R.id.rb_position_1 && System.currentTimeMillis() - resetTime > 1000) {
            map_parameters.put("mobilePlaceVo.isHasLocation", "0");
        } else if (checkedId == R.id.rb_attention_0 && System.currentTimeMillis() - resetTime > 1000) {
            // The attention buttons pick the dictionary entry at their own position (0, 1 or 2)
            // from the cached attention-level domain. The size check skips the put when the list
            // is null or too short, so a missing cache leaves any earlier id in place.
            List<PropertyDict> propertyDictsByPropertyDomainName = DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("关注程度");
            if (propertyDictsByPropertyDomainName != null && propertyDictsByPropertyDomainName.size() > 0) {
                map_parameters.put("financialInstitution.attentionExtent.id", propertyDictsByPropertyDomainName.get(0).getId() + "");
            }
        } else if (checkedId == R.id.rb_attention_1 && System.currentTimeMillis() - resetTime > 1000) {
            List<PropertyDict> propertyDictsByPropertyDomainName = DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("关注程度");
            if (propertyDictsByPropertyDomainName != null && propertyDictsByPropertyDomainName.size() > 1) {
                map_parameters.put("financialInstitution.attentionExtent.id", propertyDictsByPropertyDomainName.get(1).getId() + "");
            }
        } else if (checkedId == R.id.rb_attention_2 && System.currentTimeMillis() - resetTime > 1000) {
            List<PropertyDict> propertyDictsByPropertyDomainName = DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("关注程度");
            if (propertyDictsByPropertyDomainName != null && propertyDictsByPropertyDomainName.size() > 2) {
                map_parameters.put("financialInstitution.attentionExtent.id", propertyDictsByPropertyDomainName.get(2).getId() + "");
            }
        }
    }

    /**
     * 重置、确定和搜索：监听
     */
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view: reset, confirm, or the search icon.
        int i = v.getId();
        if (i == R.id.tv_reset) {
            // The timestamp is taken before clearing, so checked-change callbacks triggered by
            // cleanFiltrate within the next second do not write into the map again.
            resetTime = System.currentTimeMillis();
            cleanFiltrate();
        } else if (i == R.id.tv_confirm) {
            // Confirm keeps the radio-group filters and keyType but replaces both name keys, so a
            // keyword erased since the last confirm does not linger.
            map_parameters.remove("financialInstitution.unitName");
            map_parameters.remove("mobilePlaceVo.name");
            // An empty field adds no name key. Non-empty text is trimmed, so text of only spaces
            // is sent as an empty name.
            if (!TextUtils.isEmpty(edt_search.getText())) {
                if (filtrateTpye_index == 8) {
                    map_parameters.put("financialInstitution.unitName", edt_search.getText().toString().trim());
                } else {
                    map_parameters.put("mobilePlaceVo.name", edt_search.getText().toString().trim());
                }
            }
            // Same two exits as submit: a result for the caller when FROM_IN, otherwise a launch
            // of the place list with the indexes and the map.
            if (from == FROM_IN) {
                Intent intent = new Intent();
                RepluginSerializableTransmitter.getInstance().putSerializableWithTag(intent, map_parameters, EXTRA_SEARCHMAP);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                PluginActivityModule pluginActivityModule = new PluginActivityModule(getContext()) {
                };
                pluginActivityModule.setPluginPkName("com.aldelin.ecommunity.plugin.place");
                pluginActivityModule.setInnerPage("com.aldelin.ecommunity.plugin.place.activity.PlaceAllListActivity");
                Bundle bundle = new Bundle();
                bundle.putInt("tab_index", firstlevel_index);
                bundle.putInt(EXTRA_FIRSTLEVEL_INDEX, firstlevel_index);
                bundle.putInt(EXTRA_SECONDLEVEL_INDEX, secondlevel_index);
                RepluginSerializableTransmitter.getInstance().putSerializableWithTag(bundle, map_parameters, EXTRA_SEARCHMAP);
                pluginActivityModule.setExtraInfo(bundle);
                pluginActivityModule.onClick(progressBar, 0);
            }
        } else if (i == R.id.img_search) {
            // The search icon goes through submit, which, unlike confirm, requires a keyword.
            submit();
        }
    }

    /**
     * 点击重置后清除筛选条件
     */
    private void cleanFiltrate() {
        // Empties the text and the map, then unchecks every group, including place type. After a
        // reset, keyType is absent until a type is chosen again.
        edt_search.setText("");
        map_parameters.clear();
        mutilRadioGroup_placeType.clearCheck();
        mutilRadioGroup_placeType.setFocusable(false);
        rg_roundsRecordType.clearCheck();
        rg_roundsRecordType.setFocusable(false);
        rg_serviceInfo.clearCheck();
        rg_serviceInfo.setFocusable(false);
        rg_attentionState.clearCheck();
        rg_attentionState.setFocusable(false);
        rg_position.clearCheck();
        rg_position.setFocusable(false);
        rg_attention.clearCheck();
        rg_attention.setFocusable(false);
    }

    /**
     * 根据场所类型 获取相应的RadioButtonId
     */
    private int getRadioButtonIdByIndex(int filtrateTpye_index) {
        // Indexes 0 to 7 map one-to-one to the place-type buttons. Any other value, including 8 or
        // a negative number, falls back to rb_placeType_0.
        int radioButtonId;
        switch (filtrateTpye_index) {
            case 0:
                radioButtonId = R.id.rb_placeType_0;
                break;
            case 1:
                radioButtonId = R.id.rb_placeType_1;
                break;
            case 2:
                radioButtonId = R.id.rb_placeType_2;
                break;
            case 3:
                radioButtonId = R.id.rb_placeType_3;
                break;
            case 4:
                radioButtonId = R.id.rb_placeType_4;
                break;
            case 5:
                radioButtonId = R.id.rb_placeType_5;
                break;
            case 6:
                radioButtonId = R.id.rb_placeType_6;
                break;
            case 7:
                radioButtonId = R.id.rb_placeType_7;
                break;
            default:
                radioButtonId = R.id.rb_placeType_0;
                break;
        }
        return radioButtonId;
    }


}
