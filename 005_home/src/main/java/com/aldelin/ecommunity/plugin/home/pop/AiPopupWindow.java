/*
 * Shows a full-screen popup with up to four AI entry points (search, Q&A, grid member, report),
 * built from a list of scene classifications. The constructor inflates the layout and calls
 * initView, which hides every icon and label and wires the clicks. It then calls initData, which
 * scans the list by name substrings, gives matching items an icon, renames alias names to one
 * canonical name and reveals the matching entry. onClick later searches the filtered list by those
 * canonical names for a classify code, opens AIWebViewActivity with a mode string and dismisses.
 * initView must run before initData, because initData changes the visibility of the views that
 * initView looks up.
 */
package com.aldelin.ecommunity.plugin.home.pop;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.activity.AIWebViewActivity;
import com.aldelin.ecommunity.plugin.home.bean.AISceneClassify;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能名称  ai能力列表弹出框
 * 功能描述 展示ai能力列表，提供便捷入口的弹出窗口
  */
public class AiPopupWindow extends PopupWindow implements View.OnClickListener {
    public Activity context;
    private List<AISceneClassify> aiSceneClassifies;
    /**
     * Filled by initData in scan order, holding items under their canonical names. It stays null
     * when the input list is null or empty. One object can appear more than once when its name
     * contains several keywords.
     */
    private List<AISceneClassify> aiSceneClassifies_available;
    private ImageView img_ai_search; // 搜索
    private ImageView img_ai_question; // 问答
    private ImageView img_ai_gridmember; // AI网格员
    private ImageView img_ai_reporter; // 报告

    private TextView tv_ai_search; // 搜索
    private TextView tv_ai_question; // 问答
    private TextView tv_ai_gridmember; // AI网格员
    private TextView tv_ai_reporter; // 报告

    /**
     * The caller's list is kept by reference, so initData renames its elements and sets their icon
     * ids in place.
     */
    public AiPopupWindow(Activity context, List<AISceneClassify> aiSceneClassifies) {
        this.context = context;
        this.aiSceneClassifies = aiSceneClassifies;
        //设置当前弹窗的布局
        View view = LayoutInflater.from(context).inflate(R.layout.home_ai_activity, null);
        //将布局加入到我们新建的弹窗中
        setContentView(view);
        //设置弹窗的宽高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        initView(view);
        initData();
    }

    private void initData() {
        // A null or empty list leaves all four entries invisible and aiSceneClassifies_available
        // null.
        if (aiSceneClassifies != null && aiSceneClassifies.size() > 0) { // 筛选可用的ai能力并显示对应入口
            aiSceneClassifies_available = new ArrayList<AISceneClassify>();
            // There is one pass per entry kind, run in this order, so the available list holds
            // search items first, then Q&A, report and grid-member items.
            for (AISceneClassify sceneClassify : aiSceneClassifies) {
                if (sceneClassify != null && sceneClassify.getCname().contains("搜索")) { // 搜索
                    sceneClassify.setResId(R.drawable.home_icon_ai_search);
                    aiSceneClassifies_available.add(sceneClassify);
                    img_ai_search.setVisibility(View.VISIBLE);
                    tv_ai_search.setVisibility(View.VISIBLE);
                }
            }
            for (AISceneClassify sceneClassify : aiSceneClassifies) {
                if (sceneClassify != null && sceneClassify.getCname().contains("问答")) { // 问答
                    sceneClassify.setResId(R.drawable.home_ai_question);
                    aiSceneClassifies_available.add(sceneClassify);
                    img_ai_question.setVisibility(View.VISIBLE);
                    tv_ai_question.setVisibility(View.VISIBLE);
                } else if (sceneClassify != null && sceneClassify.getCname().contains("对话")) { // 对话按问答处理
                    sceneClassify.setResId(R.drawable.home_ai_question);
                    sceneClassify.setCname("问答");
                    aiSceneClassifies_available.add(sceneClassify);
                    img_ai_question.setVisibility(View.VISIBLE);
                    tv_ai_question.setVisibility(View.VISIBLE);
                }
            }
            for (AISceneClassify sceneClassify : aiSceneClassifies) {
                if (sceneClassify != null && sceneClassify.getCname().contains("报告")) { // AI报告
                    sceneClassify.setResId(R.drawable.home_ai_report);
                    aiSceneClassifies_available.add(sceneClassify);
                    img_ai_reporter.setVisibility(View.VISIBLE);
                    tv_ai_reporter.setVisibility(View.VISIBLE);
                } else if (sceneClassify != null && sceneClassify.getCname().contains("报表")) { // 报表按报告处理
                    sceneClassify.setResId(R.drawable.home_ai_report);
                    sceneClassify.setCname("报告");
                    aiSceneClassifies_available.add(sceneClassify);
                    img_ai_reporter.setVisibility(View.VISIBLE);
                    tv_ai_reporter.setVisibility(View.VISIBLE);
                }
            }
            for (AISceneClassify sceneClassify : aiSceneClassifies) {
                // The name becomes AI网格员, the keyword the grid-member click handler matches, so
                // virtual and AI grid-member items share one entry.
                if (sceneClassify != null && sceneClassify.getCname().contains("虚拟网格员")) { // 虚拟网格员
                    sceneClassify.setCname("AI网格员");
                    sceneClassify.setResId(R.drawable.home_ai_gridmember);
                    aiSceneClassifies_available.add(sceneClassify);
                    img_ai_gridmember.setVisibility(View.VISIBLE);
                    tv_ai_gridmember.setVisibility(View.VISIBLE);
                } else if (sceneClassify != null && sceneClassify.getCname().contains("AI网格员")) { // AI网格员
                    sceneClassify.setResId(R.drawable.home_ai_gridmember);
                    aiSceneClassifies_available.add(sceneClassify);
                    img_ai_gridmember.setVisibility(View.VISIBLE);
                    tv_ai_gridmember.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Entries are hidden with INVISIBLE rather than GONE, so each slot keeps its space in the
     * layout until initData reveals the ones that have data.
     */
    private void initView(View view) {
        ImageView img_ai_close = view.findViewById(R.id.img_ai_close);
        img_ai_question = view.findViewById(R.id.img_ai_question);
        img_ai_search = view.findViewById(R.id.img_ai_search);
        img_ai_gridmember = view.findViewById(R.id.img_ai_gridmember);
        img_ai_reporter = view.findViewById(R.id.img_ai_reporter);
        // The close icon is only held locally. All five icons share this popup as their click
        // listener, and onClick tells them apart by view id.
        img_ai_close.setOnClickListener(this);
        img_ai_question.setOnClickListener(this);
        img_ai_search.setOnClickListener(this);
        img_ai_gridmember.setOnClickListener(this);
        img_ai_reporter.setOnClickListener(this);
        // 数据加载之后显示
        img_ai_question.setVisibility(View.INVISIBLE);
        img_ai_search.setVisibility(View.INVISIBLE);
        img_ai_gridmember.setVisibility(View.INVISIBLE);
        img_ai_reporter.setVisibility(View.INVISIBLE);

        tv_ai_question = view.findViewById(R.id.tv_ai_question);
        tv_ai_search = view.findViewById(R.id.tv_ai_search);
        tv_ai_gridmember = view.findViewById(R.id.tv_ai_gridmember);
        tv_ai_reporter = view.findViewById(R.id.tv_ai_reporter);
        // 数据加载之后显示
        tv_ai_question.setVisibility(View.INVISIBLE);
        tv_ai_search.setVisibility(View.INVISIBLE);
        tv_ai_gridmember.setVisibility(View.INVISIBLE);
        tv_ai_reporter.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onClick(View view) {
        // Each entry branch takes the first available item whose name contains its keyword and
        // whose classify code is non-empty, launches AIWebViewActivity with that code and a mode
        // string, then dismisses. When no item qualifies, nothing is launched.
        int i = view.getId();
        if (i == R.id.img_ai_close) {
            dismiss();
        } else if (i == R.id.img_ai_search) {
            for (AISceneClassify sceneClassify : aiSceneClassifies_available) {
                if (sceneClassify != null && sceneClassify.getCname().contains("搜索")) {
                    String classifyCode = sceneClassify.getClassifyCode();
                    // Items with an empty code are skipped and the scan continues. The break ends
                    // the loop after the first launch.
                    if (!TextUtils.isEmpty(classifyCode)) {
                        AIWebViewActivity.startActivity(context, classifyCode, "searchAndQA");
                        break;
                    }
                }
            }
            dismiss();
        } else if (i == R.id.img_ai_question) {
            // Only this branch checks the list for null. When it is null, the popup stays open.
            if (aiSceneClassifies_available != null) {
                for (AISceneClassify sceneClassify : aiSceneClassifies_available) {
                    if (sceneClassify != null && sceneClassify.getCname().contains("问答")) {
                        String classifyCode = sceneClassify.getClassifyCode();
                        if (!TextUtils.isEmpty(classifyCode)) {
                            AIWebViewActivity.startActivity(context, classifyCode, "searchAndQA");
                            break;
                        }
                    }
                }
                dismiss();
            }
        } else if (i == R.id.img_ai_reporter) {
            for (AISceneClassify sceneClassify : aiSceneClassifies_available) {
                if (sceneClassify != null && sceneClassify.getCname().contains("报告")) {
                    String classifyCode = sceneClassify.getClassifyCode();
                    if (!TextUtils.isEmpty(classifyCode)) {
                        // Reports open with the "report" mode, while search and Q&A share
                        // "searchAndQA".
                        AIWebViewActivity.startActivity(context, classifyCode, "report");
                        break;
                    }
                }
            }
            dismiss();
        } else if (i == R.id.img_ai_gridmember) {
            for (AISceneClassify sceneClassify : aiSceneClassifies_available) {
                if (sceneClassify != null && sceneClassify.getCname().contains("AI网格员")) {
                    String classifyCode = sceneClassify.getClassifyCode();
                    if (!TextUtils.isEmpty(classifyCode)) {
                        AIWebViewActivity.startActivity(context, classifyCode, "gridMember");
                        break;
                    }
                }
            }
            dismiss();
        }
    }

}
