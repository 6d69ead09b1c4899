/*
 * Builds a population search filter: a keyword box, a population-type choice and a gender choice
 * fill one shared map of query parameters, map_parameters. Picking a type stores its code in the
 * map and sets a first-level and a second-level index. Picking a gender looks up the matching
 * dictionary id, loading the gender dictionary first if it is not yet held. Confirm or the search
 * icon turns the keyword into a name or id-card entry. The map is then either returned as an
 * activity result (FROM_IN) or passed, with the indexes, to a list page in another plugin
 * (FROM_OUT).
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lazy-loading fragment that is its own listener for the gender group and for clicks on reset,
 * confirm and the search icon. The population-type group gets a separate anonymous listener.
 */
public class PopulationFiltrateFragment extends BaseLazyFragment
		implements RadioGroup.OnCheckedChangeListener ,View.OnClickListener{
	public static final String EXTRA_FROM = "from";
	public static final String EXTRA_FILTRATETPYE_INDEX = "filtrateTpye_index";

	public static final int FROM_IN = 1;
	public static final int FROM_OUT = 0;
	public static final int FILTRATE_REQUESTCODE_FILTRATE=3;
	public static final String EXTRA_SEARCHMAP = "searchMap";
	public static final String EXTRA_ORGID = "orgId";
	private EditText edt_search;
	private RadioGroup rg_gender;
	private MutilRadioGroup mutilRadioGroup_populationType;

	private ImageView img_search;
	private TextView tv_confirm, tv_reset;
	View rootView;
	Map<String, String> map_parameters;
	List<PropertyDict> genders;
	/**
	 * Mode flag read from the arguments. FROM_IN locks the type and hands the map back to the
	 * caller; FROM_OUT opens the list page.
	 */
	int from = FROM_OUT;
	public int filtrateTpye_index;

	/**
	 * Both indexes are written only by the type listener and are sent with the map when the list
	 * page is opened.
	 */
	public int firstlevel_index;
	public int secondlevel_index;
	public static final String EXTRA_FIRSTLEVEL_INDEX = "firstlevel_index";
	public static final String EXTRA_SECONDLEVEL_INDEX = "secondlevel_index";
	private ProgressBar progressBar;
	/**
	 * Time of the last reset click in milliseconds. A type change within 1000 ms of it leaves the
	 * map and the indexes unchanged.
	 */
	long resetTime=0;
	/**
	 * Packs the mode and the preselected type index into the arguments that initArguments reads
	 * back in onCreateView.
	 */
	public static PopulationFiltrateFragment newInstance(int from,
			int filtrateTpye_index) {
      Bundle args=new Bundle();
		args.putInt(EXTRA_FROM, from);
		args.putInt(EXTRA_FILTRATETPYE_INDEX, filtrateTpye_index);
		PopulationFiltrateFragment fragment=new PopulationFiltrateFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
							 @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		// Arguments are read first because initData branches on from and filtrateTpye_index.
		// initData runs after initlistener so that its programmatic check() reaches the type
		// listener and fills the map.
		initArguments();
		rootView = inflater.inflate(R.layout.fragment_population_filtrate_search, null);
		initView(rootView);
		initlistener();
		initData();
		return rootView;
	}

	private void initlistener() {
		mutilRadioGroup_populationType
				.setOnCheckedChangeListener(new MutilRadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(MutilRadioGroup group,
							int checkedId) {
						// The default hint is restored on every change, and only the
						// rb_populationType_2 branch swaps in a different one.
						edt_search.setHint("搜索姓名/身份证号");
						// Each branch stores the type code and a pair of indexes. Example:
						// rb_populationType_6 stores MENTALPATIENTTEMP with first 1 and second 2.
						// Any change within one second of a reset is skipped, so clearing the
						// group leaves the map as reset left it.
						if(checkedId == R.id.rb_populationType_0 &&  System.currentTimeMillis() - resetTime >1000 ){
							map_parameters.put("populationType", "RESIDENT");
							firstlevel_index = 0;
							secondlevel_index = 0;
						}else if(checkedId == R.id.rb_populationType_1 &&  System.currentTimeMillis() - resetTime >1000 ){
							map_parameters.put("populationType",
									"TRAMPRESIDENT");
							firstlevel_index = 0;
							secondlevel_index = 1;
						}else if(checkedId == R.id.rb_populationType_2 &&  System.currentTimeMillis() - resetTime >1000 ){
							map_parameters.put("populationType",
									"OVERSEAPERSONNEL");
							firstlevel_index = 0;
							secondlevel_index = 2;
							edt_search.setHint("搜索英文名/证件号");
						}
						else if(checkedId == R.id.rb_populationType_4 &&  System.currentTimeMillis() - resetTime >1000 ){
							map_parameters.put("populationType",
									"POSITIVEINFO");
							firstlevel_index = 1;
							secondlevel_index = 0;
						}else if(checkedId == R.id.rb_populationType_5 &&  System.currentTimeMillis() - resetTime >1000 ){
							map_parameters.put("populationType",
									"RECTIFICATIVEPERSON");
							firstlevel_index = 1;
							secondlevel_index = 1;
						}else if(checkedId == R.id.rb_populationType_6 &&  System.currentTimeMillis() - resetTime >1000 ){
							map_parameters.put("populationType",
									"MENTALPATIENTTEMP");
							firstlevel_index = 1;
							secondlevel_index = 2;
						}else if(checkedId == R.id.rb_populationType_7 &&  System.currentTimeMillis() - resetTime >1000 ){
							map_parameters.put("populationType",
									"DRUGGY");
							firstlevel_index = 1;
							secondlevel_index = 3;
						}else if(checkedId == R.id.rb_populationType_8 &&  System.currentTimeMillis() - resetTime >1000 ){
							map_parameters.put("populationType",
									"IDLEYOUTH");
							firstlevel_index = 1;
							secondlevel_index = 4;
						}else if(checkedId == R.id.rb_populationType_9 &&  System.currentTimeMillis() - resetTime >1000 ){
							map_parameters.put("populationType",
									"SUPERIORVISITTEMP");
							firstlevel_index = 1;
							secondlevel_index = 5;
						}else if(checkedId == R.id.rb_populationType_10 &&  System.currentTimeMillis() - resetTime >1000 ){
							map_parameters.put("populationType",
									"AIDNEEDPOPULATION");
							firstlevel_index = 2;
							secondlevel_index = 0;
						}
					}
				});
		rg_gender.setOnCheckedChangeListener(this);
		tv_reset.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);
		img_search.setOnClickListener(this);
	}

	private void initData() {
		// The map must exist before the check() calls below, because the listener they trigger
		// writes into it.
		map_parameters = new HashMap<String, String>();
		// Preloads the gender dictionary so that a later gender click can resolve its id without
		// waiting for a request.
		DataCache.PropertyMap.doSomethingWithPropertyDictsByDomainName(
				new String[] { "性别",
						"现居住址类型",
						}, new DataCache.PropertyMap.DoneRequestPropertyDataCallBack() {
					public void callback() {
						genders = DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("性别");

					}
				});
		// In FROM_IN the passed index picks the type and the whole type section is hidden, so the
		// user cannot change it. In FROM_OUT the first type is preselected.
		if (from == FROM_IN) {
			mutilRadioGroup_populationType.setEnabled(false);
			try {
				mutilRadioGroup_populationType
						.check(getRadioButtonIdByIndex(filtrateTpye_index));
			} catch (Exception e) {
				e.printStackTrace();
			}
			rootView.findViewById(R.id.lin_popula_types).setVisibility(View.GONE);
		}else{
			mutilRadioGroup_populationType.check(getRadioButtonIdByIndex(0));
		}
	}

	private void initArguments() {
		Bundle bundle=getArguments();
		if(bundle !=null){
			from=bundle.getInt(EXTRA_FROM,FROM_OUT);
			// filtrateTpye_index defaults to 0 when the key is absent, and getRadioButtonIdByIndex
			// maps 0 to the first type.
			filtrateTpye_index=bundle.getInt(EXTRA_FILTRATETPYE_INDEX);
		}
	}

	@Override
	public void loadData() {

	}

	private void initView(View rootView) {
		edt_search = (EditText) rootView.findViewById(R.id.edt_search);
		img_search = (ImageView) rootView.findViewById(R.id.img_search);
		mutilRadioGroup_populationType = (MutilRadioGroup) rootView.findViewById(R.id.mutilRadioGroup_populationType);
		rg_gender = (RadioGroup) rootView.findViewById(R.id.rg_gender);
		tv_reset = (TextView) rootView.findViewById(R.id.tv_reset);
		tv_confirm = (TextView) rootView.findViewById(R.id.tv_confirm);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
	}

	/**
	 * Search-icon path: empty or blank input only shows a toast. Otherwise the map is cleared, so
	 * only the keyword entry is sent and no type or gender entry remains.
	 */
	private void submit() {
		String search = edt_search.getText().toString().trim();
		if (TextUtils.isEmpty(search)) {
			Toast.makeText(getContext(), "请输入关键词", Toast.LENGTH_SHORT).show();
		} else {
			map_parameters.clear();
				if (!TextUtils.isEmpty(edt_search.getText())) {
					// The text is known to be non-empty here, as isStartWithNumber requires.
					// Example: "330102…" goes to searchCondition.idCardNo, and "Li Ming" goes to
					// searchCondition.name.
					if (isStartWithNumber(edt_search.getText().toString().trim())) {
						map_parameters.put("searchCondition.idCardNo",
								edt_search.getText().toString().trim());
					} else {
						map_parameters.put("searchCondition.name", edt_search
								.getText().toString().trim());
					}

				}
			if (from == FROM_IN) {
				Intent intent = new Intent();

				RepluginSerializableTransmitter.getInstance()
						.putSerializableWithTag(intent, map_parameters,
								EXTRA_SEARCHMAP);
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			} else {

				PluginActivityModule pluginActivityModule = new PluginActivityModule(
						getContext()) {};
				pluginActivityModule.setPluginPkName("com.aldelin.ecommunity.plugin.population");
				pluginActivityModule
						.setInnerPage("com.aldelin.ecommunity.plugin.population.enter.PopulationAllList");
				Bundle bundle = new Bundle();
				// tab_index and the first-level key both carry firstlevel_index. The map travels
				// through the transmitter under EXTRA_SEARCHMAP, not as a plain extra.
				bundle.putInt("tab_index", firstlevel_index);
				bundle.putInt(EXTRA_FIRSTLEVEL_INDEX,
						firstlevel_index);
				bundle.putInt(EXTRA_SECONDLEVEL_INDEX,
						secondlevel_index);
				RepluginSerializableTransmitter.getInstance()
						.putSerializableWithTag(bundle, map_parameters,
								EXTRA_SEARCHMAP);
				pluginActivityModule.setExtraInfo(bundle);
				pluginActivityModule.onClick(progressBar, 0);
			}

		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rb_gender_0) {
			// If genders is still null, the dictionary is requested and the lookup runs in the
			// callback. Otherwise the cached list is scanned at once.
			if (genders == null) {
				DataCache.PropertyMap.doSomethingWithPropertyDictsByDomainName(
						new String[] { "性别",
								"现居住址类型",
								 },
						new DataCache.PropertyMap.DoneRequestPropertyDataCallBack() {
							public void callback() {
								genders = DataCache.PropertyMap
										.getPropertyDictsByPropertyDomainName("性别");
								// The loop does not stop at a match, so if several entries share
								// the display name, the last one's id is stored.
								for (int i = 0; i < genders.size(); i++) {
									PropertyDict gender = genders.get(i);
									if ("男".equals(gender.getDisplayName())) {
										map_parameters.put("searchCondition.gender.id", ""+String.valueOf(gender.getId()));
									}
								}
							}
						});
			} else {
				for (int i = 0; i < genders.size(); i++) {
					PropertyDict gender = genders.get(i);
					if ("男".equals(gender.getDisplayName())) {
						map_parameters.put("searchCondition.gender.id", ""+String.valueOf(gender.getId()));
					}
				}
			}
		} else if (checkedId == R.id.rb_gender_1) {
			if (genders == null) {
				DataCache.PropertyMap.doSomethingWithPropertyDictsByDomainName(
						new String[] { "性别",
								"现居住址类型",
								},
						new DataCache.PropertyMap.DoneRequestPropertyDataCallBack() {
							public void callback() {
								genders = DataCache.PropertyMap
										.getPropertyDictsByPropertyDomainName("性别");
								for (int i = 0; i < genders.size(); i++) {
									PropertyDict gender = genders.get(i);
									if ("女".equals(gender.getDisplayName())) {
										map_parameters.put("searchCondition.gender.id",""+ String.valueOf(gender.getId()));
									}
								}
							}
						});
			} else {
				for (int i = 0; i < genders.size(); i++) {
					PropertyDict gender = genders.get(i);
					if ("女".equals(gender.getDisplayName())) {
						map_parameters.put("searchCondition.gender.id", ""+String.valueOf(gender.getId()));
					}
				}
			}
		}
	}
	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.tv_reset) {
			// The timestamp is set before cleanFiltrate so that the type changes caused by
			// clearing fall inside the one-second window and are ignored.
			resetTime=System.currentTimeMillis();
			cleanFiltrate();

		} else if (i == R.id.tv_confirm) {
				// Unlike submit, confirm removes only the two keyword keys, so the chosen type and
				// gender stay in the map. With blank text, the map is sent without any keyword.
				map_parameters.remove("searchCondition.idCardNo");
				map_parameters.remove("searchCondition.name");
				if (!TextUtils.isEmpty(edt_search.getText().toString().trim())) {
					if (isStartWithNumber(edt_search.getText().toString().trim())) {
						map_parameters.put("searchCondition.idCardNo",
								edt_search.getText().toString().trim());
					} else {
						map_parameters.put("searchCondition.name", edt_search
								.getText().toString().trim());
					}

				}
			// Same hand-off as in submit: the map is returned to the caller and the host activity
			// is finished, or the list page is opened with the indexes.
			if (from == FROM_IN) {
				Intent intent = new Intent();

				RepluginSerializableTransmitter.getInstance()
						.putSerializableWithTag(intent, map_parameters,
								EXTRA_SEARCHMAP);
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			} else {

				PluginActivityModule pluginActivityModule = new PluginActivityModule(
						getContext()) {};
				pluginActivityModule.setPluginPkName("com.aldelin.ecommunity.plugin.population");
				pluginActivityModule
						.setInnerPage("com.aldelin.ecommunity.plugin.population.enter.PopulationAllList");
				Bundle bundle = new Bundle();
				bundle.putInt("tab_index", firstlevel_index);
				bundle.putInt(EXTRA_FIRSTLEVEL_INDEX,
						firstlevel_index);
				bundle.putInt(EXTRA_SECONDLEVEL_INDEX,
						secondlevel_index);
				RepluginSerializableTransmitter.getInstance()
						.putSerializableWithTag(bundle, map_parameters,
								EXTRA_SEARCHMAP);
				pluginActivityModule.setExtraInfo(bundle);
				pluginActivityModule.onClick(progressBar, 0);
			}
		} else if (i == R.id.img_search) {
			submit();
		}
	}

	private void cleanFiltrate() {
		edt_search.setText("");
		// The type code is read before clear() so that FROM_IN can put it back.
		String populationType = map_parameters.get("populationType");
		map_parameters.clear();
		if (from == FROM_IN && populationType != null) {
			map_parameters.put("populationType", populationType);
		}

		// For FROM_IN the type is fixed, so it is not cleared and its populationType entry is
		// kept in the map.
		if (from == FROM_OUT) {
			// Only FROM_OUT clears the type group, because in FROM_IN the group is hidden and
			// fixed.
			mutilRadioGroup_populationType.clearCheck();
			mutilRadioGroup_populationType.setFocusable(false);
		}

		// Clearing the gender group only resets the radio state. The gender entry was already
		// dropped by map_parameters.clear().
		rg_gender.clearCheck();
		rg_gender.setFocusable(false);

	}
	/**
	 * Maps a zero-based type index to its radio button id. There is no case for
	 * rb_populationType_3, so index 3 gives rb_populationType_4 and index 9 gives
	 * rb_populationType_10. Any index outside 0 to 9 falls back to the first type.
	 */
	private int getRadioButtonIdByIndex(int filtrateTpye_index) {
		int radioButtonId;
		switch (filtrateTpye_index) {
			case 0:
				radioButtonId = R.id.rb_populationType_0;
				break;
			case 1:
				radioButtonId = R.id.rb_populationType_1;
				break;
			case 2:
				radioButtonId = R.id.rb_populationType_2;
				break;
			case 3:
				radioButtonId = R.id.rb_populationType_4;
				break;
			case 4:
				radioButtonId = R.id.rb_populationType_5;
				break;
			case 5:
				radioButtonId = R.id.rb_populationType_6;
				break;
			case 6:
				radioButtonId = R.id.rb_populationType_7;
				break;
			case 7:
				radioButtonId = R.id.rb_populationType_8;
				break;
			case 8:
				radioButtonId = R.id.rb_populationType_9;
				break;
			case 9:
				radioButtonId = R.id.rb_populationType_10;
				break;
			default:
				radioButtonId = R.id.rb_populationType_0;
				break;

		}
		return radioButtonId;
	}
	/*
 * 判断字符串是否以数字开头
 * @param str 传入的字符串
 * @return 首字符是数字返回true,否则返回false
 */
	public static boolean isStartWithNumber(String str) {
		// Only the first character is tested: it is wrapped in a one-character string, which
		// "[0-9]*" matches only when it is an ASCII digit. Example: "3301" gives true and "A12"
		// gives false. An empty string throws from charAt(0), so callers check for empty text
		// first.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(""+str.charAt(0));
		return isNum.matches();
	}
}
