package com.aldelin.ecommunity.plugin.home.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.aldelin.ecommunity.plugin.home.module.FunctionModule;

import java.util.List;

/**
 * Grid adapter over home modules: every cell is built and bound by its module
 * ({@link FunctionModule#getView(View, int)} with the default grid item).
 */
public class FunctionModuleAdapter extends BaseAdapter {
    private List<FunctionModule> mModules;
    private Integer mTitleColor;

    /**
     * @param modules    the list is kept, not copied, so later changes show after notifyDataSetChanged;
     *                   null shows an empty grid
     * @param titleColor handed to every module as its title colour
     */
    public FunctionModuleAdapter(List<FunctionModule> modules, Integer titleColor) {
        this.mModules = modules;
        this.mTitleColor = titleColor;
    }

    @Override
    public int getCount() {
        return mModules == null ? 0 : mModules.size();
    }

    @Override
    public Object getItem(int position) {
        return mModules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FunctionModule module = mModules.get(position);
        module.setTitleColor(mTitleColor);
        return module.getView(convertView, -1);
    }
}
