/*
 * A list screen for new social organizations on top of a shared place-list fragment. getPlaceList
 * builds the query, and on the first load only it merges the filter map of the host activity. It
 * sends the query to the server and has the rows decoded as NewSocietyOrganizations. setListItem
 * renders each row with its name, legal person and reformatted last record date. The add, detail
 * and service-record actions load the chosen row into the inherited fields and open
 * NewSocietyInfoActivity with an action code.
 */
package com.aldelin.ecommunity.plugin.place.fragment.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.activity.PlaceAllListActivity;
import com.aldelin.ecommunity.plugin.place.activity.edit.NewSocietyInfoActivity;
import com.aldelin.ecommunity.plugin.place.entity.NewSocietyOrganizations;
import com.aldelin.ecommunity.plugin.place.remote.RemotePlace;
import com.aldelin.mobile.library.config.GlobalHttpSetting;
import com.aldelin.mobile.library.util.DataCache;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

public class OrganizationBaseListFragment extends PlaceListBaseFragment {
  /**
   * Parses the server's dash-separated date. SimpleDateFormat.parse(String) reads only the leading
   * part it matches, so a trailing time is ignored.
   */
  SimpleDateFormat simpleDateFormat_yMdHms = new SimpleDateFormat("yyyy-MM-dd");
  SimpleDateFormat simpleDateFormat_yMd = new SimpleDateFormat("yyyy.MM.dd");

  /**
   * Packs the three indices into the fragment arguments under keys named like the inherited
   * fields.
   */
  public static OrganizationBaseListFragment newInstance(int firstlevel_index,
      int secondlevel_index,
      int mModuleArray_index) {

    Bundle args = new Bundle();
    args.putInt("firstlevel_index", firstlevel_index);
    args.putInt("secondlevel_index", secondlevel_index);
    args.putInt("mModuleArray_index", mModuleArray_index);
    OrganizationBaseListFragment fragment = new OrganizationBaseListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // getType ignores its argument and sets module to 10, the same place type that getDetail
    // passes on.
    getType(mModuleArray_index);
    placeType = mModuleArray_index;
  }

  public void setHideLocationIco(boolean hideLocationIco) {
    this.hideLocationIco = hideLocationIco;
  }

  protected void getType(int type) {
    module = 10;

  }

  @Override protected GridPage<Object> getPlaceList(int page) {
    // The activity filter is merged only on the first load. Flipping the flag to false afterwards
    // stops later pages or refreshes from merging it again.
    if(isFirstLoadData) {
      if (getActivity() instanceof PlaceAllListActivity) {
        Map<String, String> map_filtrate = ((PlaceAllListActivity) getActivity()).map_filtrate;
        // Filters apply only when the activity's selected first and second level tabs match this
        // fragment's indices, so other tabs don't receive them.
        if (map_filtrate != null && ((PlaceAllListActivity) getActivity()).firstlevel_index
            == firstlevel_index && ((PlaceAllListActivity) getActivity()).secondlevel_index
            == secondlevel_index) {
          mSearchParams.putAll(map_filtrate);
        }
      }
      isFirstLoadData=!isFirstLoadData;
    }
    mSearchParams.put("sord", "desc");
    mSearchParams.put("sidx", "id");
    mSearchParams.put("rows", String.valueOf(GlobalHttpSetting.rowsInPage));
    mSearchParams.put("page", "" + page);
    // Without an explicit mOrgId, the query is scoped to the logged-in user's own organization.
    mSearchParams.put("organizationId",
        mOrgId == null ? DataCache.LoginUser.getCurrentUser().getOrganization().getId().toString()
            : mOrgId);
    mSearchParams.put("keyType", "newSocietyOrganization");

    // The value is set only when absent, so an emphasis value merged from the activity filter is
    // kept.
    if (!mSearchParams.containsKey("mobilePlaceVo.isEmphasis")) {
      mSearchParams.put("mobilePlaceVo.isEmphasis", "0");
    }

    //转换参数名字
    changeParams(mSearchParams, "searchNewSocietyOrganizationsVo",
        "unitName");

    // The TypeToken makes the response decode into NewSocietyOrganizations, which setListItem
    // later casts each row to.
    return RemotePlace.dispatchPlaceList(mSearchParams,
        R.string.action_list_newSocietyOrganization,
        new TypeToken<GridPage<NewSocietyOrganizations>>() {
        }.getType());
  }

  @Override
  protected View setListItem(List<Object> dataSource, int position, View convertView,
      ViewHolder viewHolder) {
    NewSocietyOrganizations letter = (NewSocietyOrganizations) dataSource.get(position);
    setTextVisable(viewHolder.textView_name, letter.getName());
    setTextVisable(viewHolder.textView_address, letter.getLegalPerson());
    // With no last record time, the time text, its title and the divider are all hidden so no
    // empty row shows.
    if (TextUtils.isEmpty(letter.getLastRecordTime())) {
      viewHolder.tv_tourField_time.setText("");
      viewHolder.tv_tourField_time.setVisibility(View.GONE);
      viewHolder.splite_horizontal_0.setVisibility(View.GONE);
      viewHolder.tv_tourField_time_title.setVisibility(View.GONE);
    } else {
      String time = "";
      try {
        // Turns dashes into dots. If parsing fails, time stays empty, but the finally block still
        // shows the row with blank text.
        time = simpleDateFormat_yMd.format(simpleDateFormat_yMdHms.parse(letter.getLastRecordTime()));
      } catch (ParseException e) {
        e.printStackTrace();
      } finally {
        viewHolder.tv_tourField_time.setText(time);
        viewHolder.tv_tourField_time.setVisibility(View.VISIBLE);
        viewHolder.splite_horizontal_0.setVisibility(View.VISIBLE);
        viewHolder.tv_tourField_time_title.setVisibility(View.VISIBLE);
      }
    }
    // The status label is hidden for every item.
    viewHolder.tv_status.setVisibility(View.GONE);
    return convertView;
  }

  @Override public void add() {
    // Action code 1 opens the editor in add mode, and the result comes back with request code 0.
    mAction = 1;
    Intent i = new Intent(getContext(), NewSocietyInfoActivity.class);
    i.putExtra("action", mAction);
    startActivityForResult(i, 0);
  }

  @Override protected void getDetail(View v, int position) {
    // Action code 4 opens the existing record by id, with place type 10.
    mAction = 4;
    Intent intent = new Intent(getContext(), NewSocietyInfoActivity.class);
    NewSocietyOrganizations data = (NewSocietyOrganizations) mAdapter.getDataSet().get(position);
    intent.putExtra("action", mAction);
    intent.putExtra("place_type", 10);
    intent.putExtra("id", data.getId().toString());
    startActivityForResult(intent, 0);
  }

  @Override
  protected Class<?> getBaseEditorActivity(int type) {
    Class<NewSocietyInfoActivity> c;
    // Only type 0 maps to an editor; any other type yields null.
    switch (type) {
      case 0:
        c = NewSocietyInfoActivity.class;
        break;
      default:
        c = null;
    }
    return c;
  }

  @Override protected void initPositionData(int position) {
    Object object = mAdapter.getDataSet().get(position);
    NewSocietyOrganizations societyOrganizations = (NewSocietyOrganizations) object;
    // These fields must be set before the super call so the base class works on this row.
    mId = societyOrganizations.getId().toString();
    mPlaceName = societyOrganizations.getName();
    mPlaceAddress = societyOrganizations.getAddress();
    super.initPositionData(position);
  }

  @Override
  protected void getServicceRecord(int position) {
    // Loads the row into mId, mPlaceName and mPlaceAddress before the base service-record flow
    // runs.
    initPositionData(position);
    super.getServicceRecord(position);
  }

  @Override
  protected void changePage(int position) {
    getType(position);
    // placeType follows the page, and refresh reloads the list for it.
    placeType = position;
    refresh();
  }

  @Override
  protected void initDropTitle() {
    // The titles of the drop-down come from the ory_list array resource.
    titleStrings = getResources().getStringArray(R.array.ory_list);
  }

}
