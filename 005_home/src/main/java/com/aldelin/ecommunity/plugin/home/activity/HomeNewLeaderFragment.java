/*
 * Builds the leader home fragment: a swipeable news carousel with indicator dots, a row of
 * shortcut buttons read from a raw module config, an entrance panel chosen by the user's
 * organization level, and a vertically scrolling message strip. onCreateView wires these together
 * in a fixed order. initNews runs first because the carousel request later writes into the image
 * and text view lists it fills, matching them by index. For organization levels of 20 and up, a
 * network response replaces the carousel content, and loadMessages then fetches roll messages and
 * either shows or hides the warning strip.
 */
package com.aldelin.ecommunity.plugin.home.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo360.replugin.RePlugin;
import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.lib.common.config.GlobalVariable;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.activity.basedata.BaseDataActivity;
import com.aldelin.ecommunity.plugin.home.adapter.EarlyWaringItemAdapter;
import com.aldelin.ecommunity.plugin.home.filtrate.FiltrateAllActivity;
import com.aldelin.ecommunity.plugin.home.message.PlatformMessage;
import com.aldelin.ecommunity.plugin.home.module.FunctionModule;
import com.aldelin.ecommunity.plugin.home.module.PluginActivityModule;
import com.aldelin.ecommunity.plugin.home.patch.HomeLeaderPatch;
import com.aldelin.ecommunity.plugin.home.results.LeadImgsResult;
import com.aldelin.ecommunity.plugin.place.util.DensityUtil;
import com.aldelin.ecommunity.plugin.home.util.ModuleControllerCore;
import com.aldelin.ecommunity.plugin.home.views.NewsVertialScrollView;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.mobile.library.util.GatewayUtils;
import com.aldelin.mobile.library.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class HomeNewLeaderFragment extends Fragment implements View.OnClickListener {
    LinearLayout linear_topmenu;
    ViewPager viewPager;
    LinearLayout ll_news_points;
    NewsVertialScrollView newsVertialScrollView;
    LinearLayout linear_waringmsg;
    HomeLeaderPatch homeLeaderPatch;
    List<View> views_news;
    ArrayList<TextView> titleviewList;
    ArrayList<TextView> contentViewList;
    /**
     * newImages, titleviewList and contentViewList are parallel lists indexed by carousel page;
     * initNews fills them and the carousel response overwrites their contents.
     */
    List<ImageView> newImages;
    LayoutInflater layoutInflater;
    /**
     * Time of the last loadMessages call, in milliseconds. It starts at 0, so the first call is
     * far more than 5000 ms later and always loads.
     */
    long lastResumeTime;
    List<FunctionModule> topModules;
    List<FunctionModule> alltopmodules;
    LeadImgsResult leadImgsResult;

    /**
     * The length of this array sets the number of carousel pages (five). newsTitles and
     * newsContent are read with the same index, so each needs at least as many entries.
     */
    int[] newsImageResId = new int[]{R.drawable.home_news_1,
            R.drawable.home_news_2,
            R.drawable.home_news_3,
            R.drawable.home_news_4,
            R.drawable.home_news_5};
    String[] newsTitles = new String[]{
            "25日上午，省委常委、政法委书记王昌荣在省信访局调研",
            "23日， 省委常委、政法委书记王昌荣赴浙江工商大学调研",
            "王昌荣：当好学懂弄通做实习近平新时代政法思想排头兵",
            "5月15日至17日，省委常委、政法委书记王昌荣在诸暨蹲点调研",
            "省法学会召开七届四次理事扩大会议 王昌荣当选会长"
    };
    String[] newsContent = new String[]{
            "省委常委、政法委书记王昌荣25日上午在省信访局调研。",
            "省委常委、政法委书记王昌荣23日赴联系点浙江工商大学调研。",
            "5月21日，全省政法领导干部学习贯彻习近平新时代中国特色社会主义思想专题研讨班在省委党校开班。",
            "5月15日至17日，省委常委、政法委书记王昌荣在诸暨蹲点调研。",
            "5月11日上午，省法学会召开七届四次理事扩大会议。省委常委、政法委书记王昌荣在会上强调，全省各级法学会要高举习近平新时代中国特色社会主义思想伟大旗帜。",
    };

    @Nullable
    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without a parent and returned; the fragment attaches it to its
        // container itself.
        View view = inflater.inflate(R.layout.home_leader_fragment, null);
        linear_topmenu = view.findViewById(R.id.ll_topmenu);
        linear_topmenu.setClickable(true);
        viewPager = view.findViewById(R.id.vp_news);
        ll_news_points = view.findViewById(R.id.ll_news_points);

        newsVertialScrollView = view.findViewById(R.id.news_vertiralview);
        linear_waringmsg = view.findViewById(R.id.ll_waringmsg);
        // This must come before the carousel request, whose callback indexes the lists that
        // initNews builds.
        initNews();
        // The list has to exist before initTopMenus, which clears it.
        topModules = new ArrayList<>();
        initTopMenus();
        checkPluginByPkg();
        // The organization level drives two choices. Below 30 gets the low-level entrance layout,
        // otherwise the district layout. A level of 20 or more also loads the carousel. For
        // example, 25 gets the low-level layout plus the carousel, 10 gets the low-level layout
        // only, and 30 gets the district layout plus the carousel.
        Integer internalId = DataCache.LoginUser.getUserBelongOrg().getOrgLevel().getInternalId();
        LinearLayout lin_leader_entrance = view.findViewById(R.id.ll_leader_entrance);
        if (internalId < 30) {
            View view2 = LayoutInflater.from(getActivity()).inflate(R.layout.home_leader_entrances_lowlevel, null);
            lin_leader_entrance.addView(view2);
            homeLeaderPatch = new HomeLeaderPatch(view2, this);
        } else {
            View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.home_leader_entrances_district, null);
            lin_leader_entrance.addView(view1);
            homeLeaderPatch = new HomeLeaderPatch(view1, this);
        }

        /*最新择要*/
        if (internalId >= 20) {
            // With no network this returns early, so both the carousel request and loadMessages
            // are skipped and the built-in news pages stay.
            if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
                return view;
            }
            OkHttpExecutor.getInstance().execRequest(getString(R.string.home_setting_carousel_url), GatewayUtils.ignoreGatewayParams(),
                    null, "", new HttpExecutor.Callback() {
                        @Override
                        public void onResultAccept(String response, int code) {
                            try {
                                // If parsing fails, leadImgsResult keeps its earlier value (null
                                // on first load), and the check below decides whether any views
                                // are updated.
                                leadImgsResult = new Gson().fromJson(response, LeadImgsResult.class);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }

                            if (leadImgsResult != null && leadImgsResult.getSuccess() && leadImgsResult.getList() != null && leadImgsResult.getList().size() > 0) {
                                // Entries are matched to carousel pages by index, so this relies
                                // on the response holding no more entries than the pages built in
                                // initNews. With fewer entries, the remaining pages keep their
                                // built-in image and text.
                                for (int j = 0; j < leadImgsResult.getList().size(); j++) {
                                    // Every occurrence of "localhost" in the image address is
                                    // replaced with the host held in the home_setting_portal_ip
                                    // string resource before loading.
                                    String url = leadImgsResult.getList().get(j).getTypeImg().replaceAll("localhost", view.getContext().getString(R.string.home_setting_portal_ip));
                                    ImageLoader.getInstance().displayImage(url, newImages.get(j));
                                    titleviewList.get(j).setText(leadImgsResult.getList().get(j).getTitle());
                                    contentViewList.get(j).setText(leadImgsResult.getList().get(j).getContent());

                                }
                            }


                        }

                        @Override
                        public void onErrorResponseAccept(String response, int code) {

                        }
                    }, false, this, 1);
        }
        loadMessages();

        return view;
    }

    /**
     * Throttles reloads. A call within 5000 ms of the previous call only moves the timestamp
     * forward and sends no request. For example, with the last call at 10,000, a call at 13,000
     * differs by 3000 and is skipped with the timestamp set to 13,000, while a call at 19,000
     * differs by 6000 and loads.
     */
    protected void loadMessages() {
        if (System.currentTimeMillis() - lastResumeTime < 5000) {
            lastResumeTime = System.currentTimeMillis();
        } else {
            lastResumeTime = System.currentTimeMillis();


            final String inputboxAction = getString(R.string.home_action_mail_inputbox_list_zhejiang);
            HashMap<String, String> mActionParams = new HashMap<String, String>();
            // Asks for the first page of up to 10 rows of type homePageRoll, sorted by id in
            // descending order.
            mActionParams.put("page", "1");
            mActionParams.put("sidx", "id");
            mActionParams.put("sord", "desc");
            mActionParams.put("rows", "10");
            mActionParams.put("type", "homePageRoll");


            OkHttpExecutor.getInstance().execRequest(inputboxAction, mActionParams, "", new HttpExecutor.Callback() {
                @Override
                public void onResultAccept(String response, int code) {
                    try {
                        // The date pattern lets date fields in PlatformMessage parse from strings
                        // in this format.
                        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                        GridPage<PlatformMessage> gridpage = gson.fromJson(response, new TypeToken<GridPage<PlatformMessage>>() {
                        }.getType());
                        if (gridpage != null && gridpage.getRows() != null && gridpage.getRows().size() > 0) {

                            // A click on any scrolling item calls checkMsgFrag on the host
                            // activity, so this fragment must be hosted by HomeNewActivity or the
                            // cast fails.
                            newsVertialScrollView.setAdapter(new EarlyWaringItemAdapter(gridpage.getRows()), new NewsVertialScrollView.OnNewItemClick() {
                                @Override
                                public void onClick() {
                                    ((HomeNewActivity) (getActivity())).checkMsgFrag();
                                }
                            });

                            // The strip is shown only when at least one row came back. It is
                            // hidden for a null page, a null or empty row list, or any exception
                            // thrown while parsing or binding.
                            linear_waringmsg.setVisibility(View.VISIBLE);
                            newsVertialScrollView.start();
                        } else {
                            linear_waringmsg.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        linear_waringmsg.setVisibility(View.GONE);
                    }
                }

                // An error response leaves the strip in whatever state it already had.
                @Override
                public void onErrorResponseAccept(String response, int code) {
                }
            }, false, this, 1);

        }
    }

    /**
     * Builds one page view and one indicator dot for each drawable id, filling the view lists in
     * step, then attaches a pager adapter that serves these prebuilt views.
     */
    private void initNews() {
        views_news = new ArrayList<>();
        newImages = new ArrayList<>();
        titleviewList = new ArrayList<>();
        contentViewList = new ArrayList<>();
        for (int i = 0; i < newsImageResId.length; i++) {
            // The inflater is taken from the activity on first use and reused for the later pages.
            if (layoutInflater == null) {
                layoutInflater = getActivity().getLayoutInflater();
            }
            View view_root = layoutInflater.inflate(R.layout.home_news_page_item, null);
            ImageView imageView = view_root.findViewById(R.id.iv_news_img);
            imageView.setImageResource(newsImageResId[i]);
            newImages.add(imageView);
            TextView title = view_root.findViewById(R.id.tv_title);
            title.setText(newsTitles[i]);
            titleviewList.add(title);
            TextView content = view_root.findViewById(R.id.tv_content);
            content.setText(newsContent[i]);
            contentViewList.add(content);

            views_news.add(view_root);

            /*按钮的圆点*/
            ImageView imageView_point = new ImageView(getContext());
            imageView_point.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Each dot is 5 dp square with 7 dp margins on the left and right, converted to pixels
            // with DensityUtil.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), 5), DensityUtil.dip2px(getContext(), 5));
            layoutParams.setMargins(DensityUtil.dip2px(getContext(), 7), 0, DensityUtil.dip2px(getContext(), 7), 0);
            imageView_point.setLayoutParams(layoutParams);
            // The first dot starts selected because the pager opens on page 0.
            if (i == 0) {
                imageView_point.setImageResource(R.drawable.home_list_point_selected);
            } else {
                imageView_point.setImageResource(R.drawable.home_list_point_normal);
            }
            ll_news_points.addView(imageView_point);
        }
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return views_news.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as the key, so identity comparison
                // is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = views_news.get(position);
                // Every page opens the same NewsWebActivity, whichever page was tapped.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewsWebActivity.startActivity(getContext());

                    }
                });
                // A view can sit in only one parent at a time, and destroyItem removes it again so
                // the same prebuilt view can be added back later.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        };
        // A limit of size minus one (four for five pages) keeps every page attached once laid out.
        viewPager.setOffscreenPageLimit(views_news.size() - 1);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator dots in step with the page shown.
                setPointSelect(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Every child of the dot container is cast to ImageView. The child at position is marked
     * selected and all others normal, so a position outside the range leaves every dot normal.
     */
    public void setPointSelect(int position) {
        ArrayList<ImageView> img_news_points = new ArrayList<>();
        int childCount = ll_news_points.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ImageView imageView = (ImageView) ll_news_points.getChildAt(i);
            img_news_points.add(imageView);
        }
        for (int i = 0; i < img_news_points.size(); i++) {
            ImageView imageView = img_news_points.get(i);
            if (i == position) {
                imageView.setImageResource(R.drawable.home_list_point_selected);
            } else {
                imageView.setImageResource(R.drawable.home_list_point_normal);
            }
        }
    }


    private void checkPluginByPkg() {
        String syssetting = "com.aldelin.ecommunity.plugin.syssetting";
        if (!TextUtils.isEmpty(syssetting)) {
            RePlugin.isPluginInstalled(syssetting);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are handed to homeLeaderPatch, which onCreateView creates with this fragment
        // passed in.
        homeLeaderPatch.onClick(v, getActivity());
    }

    /**
     * Rebuilds the shortcut row from the TopModuleLeaderList entry of the raw module config. Each
     * TopMenuHolder adds its own view to linear_topmenu in its constructor, so no result is kept.
     * Any exception, including a module that is not a PluginActivityModule, ends the loop and
     * leaves the buttons added so far.
     */
    private void initTopMenus() {
        linear_topmenu.removeAllViews();
        topModules.clear();
        ModuleControllerCore core = new ModuleControllerCore(getActivity(), R.raw.module_config);
        try {
            alltopmodules = core.readModuleList("TopModuleLeaderList");
            for (FunctionModule functionModule : alltopmodules) {
                new TopMenuHolder(getActivity(), (PluginActivityModule) functionModule);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates one shortcut button for a module, binds its icon, name and click routing, and
     * appends it to the top menu row.
     */
    protected class TopMenuHolder {
        View rootView;
        PluginActivityModule pluginActivityModule;
        TextView tv_moduleName;
        ImageView iv_top_ico;
        ImageView iv_del;
        ProgressBar progressbar;
        boolean isAdd = false;


        @SuppressLint("InflateParams")
        TopMenuHolder(final Context context, final PluginActivityModule pluginActivityModule) {
            this.pluginActivityModule = pluginActivityModule;
            rootView = LayoutInflater.from(context).inflate(R.layout.home_topmenu_item_view, null);
            iv_top_ico = rootView.findViewById(R.id.iv_top_ico);
            iv_del = rootView.findViewById(R.id.iv_del);
            progressbar = rootView.findViewById(R.id.progress_bar);
            tv_moduleName = rootView.findViewById(R.id.tv_moduleName);
            // A null module produces no button, since the view is only added inside this branch.
            if (pluginActivityModule != null) {
                isAdd = false;
                iv_top_ico.setImageResource(pluginActivityModule.getModuleTopRes());
                tv_moduleName.setText(pluginActivityModule.getModuleNameRes());


                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Boolean aaa = true;
                        // The home_tag on the icon marks an edit state. When it is Boolean true, a
                        // click hides the visible delete icon and clears the tag instead of
                        // navigating. A null or false tag falls through to navigation, and equals
                        // handles a null tag.
                        if (aaa.equals(iv_top_ico.getTag(R.id.home_tag))) {
                            if (iv_del.isShown()) {
                                iv_del.setVisibility(View.GONE);
                                iv_top_ico.setTag(R.id.home_tag, false);
                            }
                        } else {
                            Integer moduleNameRes = pluginActivityModule.getModuleNameRes();
                            // Routing depends on the module's name string resource id. Ids not
                            // listed here do nothing.
                            switch (moduleNameRes) {
                                case R.string.home_title_base_data://基础数据
                                    BaseDataActivity.startActivity(context);
                                    break;
                                case R.string.home_all_search:
                                    FiltrateAllActivity.startActivity(context);
                                    break;
                                case R.string.home_title_evaluation:
                                    Organization userBelongOrg = DataCache.LoginUser.getUserBelongOrg();
                                    Long id = userBelongOrg.getId();
                                    String orgName = userBelongOrg.getOrgName();
                                    // The organization id is passed as text, and a null id becomes
                                    // the string "null".
                                    AnalyzeWebActivity.startActivity(getContext(), id + "", orgName);
                                    break;
                                case R.string.home_safe_exponent: {
                                    Intent intent = new Intent(context, AIWebViewActivity.class);
                                    // Targets the previous month. Calendar months are zero-based,
                                    // hence the +1 below. In January, the add rolls back to
                                    // December of the prior year, giving month=12 with the year
                                    // reduced by one.
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.add(Calendar.MONTH, -1);
                                    // Both %s placeholders are left unfilled in the address passed
                                    // here.
                                    intent.putExtra("url", "http://%s/plugin/AssessmentScoreMobileManage/toAssessmentScorePage.action?type=city&year=" + calendar.get(Calendar.YEAR) + "&month=" + (calendar.get(Calendar.MONTH) + 1) + "&sid=%s");
                                    intent.putExtra("tag", "pazs");
                                    intent.putExtra("title", "平安指数");
                                    context.startActivity(intent);
                                }
                                break;
                                case R.string.home_grid_manager: {
                                    Intent intent = new Intent(context, GridManagementActivity.class);
                                    context.startActivity(intent);
                                }
                                break;
                                default:
                                    break;
                            }
                        }
                    }

                });

                // Each button is one third of the screen width, so three fit across the row.
                int wid = GlobalVariable.SCREEN_WIDTH;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(wid / 3, ViewGroup.LayoutParams.WRAP_CONTENT);

                rootView.setLayoutParams(layoutParams);
                linear_topmenu.addView(rootView);
            }
        }
    }
}
