package com.aldelin.ecommunity.plugin.issue.sentiment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.ecommunity.plugin.component.BaseNewActivity;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.issue.sentiment.fragment.BaseSentimentFragment;
import com.aldelin.ecommunity.plugin.issue.sentiment.fragment.SentimentAddForCacheFrgm;
import com.aldelin.ecommunity.plugin.issue.sentiment.fragment.SentimentAddFragment;
import com.aldelin.ecommunity.plugin.issue.sentiment.fragment.SentimentDetailFrgm;

/**
 * 工作日志（民情）的新增、查看/修改/办理、草稿提交页，按额外参数 tag 放入对应表单：
 * 1 新增（typeName、orgName、orgId），3 详情（issueId、todo、stepId、canEdit），4 草稿（cacheId）。
 */
public class BaseSentimentEditAct extends BaseNewActivity {

    public static final int TAG_ADD = 1;
    public static final int TAG_DETAIL = 3;
    public static final int TAG_CACHE = 4;

    private static final String TAG_FRAGMENT = "BaseSentimentEditAct";

    private BaseSentimentFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.iss_sentiment_activity_edit);
        mFragment = (BaseSentimentFragment) getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT);
        if (mFragment == null) {
            mFragment = createFragment(getIntent().getIntExtra("tag", TAG_ADD));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.iss_fragment_container, mFragment, TAG_FRAGMENT).commit();
        }
    }

    private BaseSentimentFragment createFragment(int tag) {
        switch (tag) {
            case TAG_DETAIL:
                return new SentimentDetailFrgm();
            case TAG_CACHE:
                return new SentimentAddForCacheFrgm();
            default:
                return new SentimentAddFragment();
        }
    }

    /**
     * 详情页自己接收请求结果
     */
    @Override
    public HttpExecutor.Callback getHandlerCallback() {
        if (mFragment instanceof SentimentDetailFrgm) {
            return ((SentimentDetailFrgm) mFragment).getHandlerCallback();
        }
        return super.getHandlerCallback();
    }

    /**
     * 表单经本页启动的界面（拍照、相册、照片预览）的结果交给表单
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode & 0xffff0000) == 0 && mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
