/*
 * Lists the crowdfunding entries the current user takes part in, found through their
 * ZhongChouCanYu participation records on Bmob, newest first. onAttach keeps the host activity,
 * and onActivityCreated builds the adapter and runs a single query. The query callback copies each
 * record's linked ZhongChou into the list. The empty-state layout offers a way back home, and a
 * second link opens the rules page. Tapping a row hands the entry to CollectMoneyActivity through
 * a static field. There is no pull-to-refresh and no EventBus reload here.
 */
package com.fenvino.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.FindListener;

import com.fenvino.activity.CollectMoneyActivity;
import com.fenvino.activity.MineZhongChouActivity;
import com.fenvino.activity.R;
import com.fenvino.activity.WapActivity;
import com.fenvino.adapter.MineZhongChouAdapter;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.bean.LiPinUser;
import com.fenvino.bean.ZhongChou;
import com.fenvino.bean.ZhongChouCanYu;
import com.fenvino.event.HomeFirstEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MineZhongChouPartakeFragment extends Fragment implements AdapterView.OnItemClickListener{
	private MineZhongChouActivity homeActivity;
	ListView MineZhongChouOriginateFragment_ListView;
	private ArrayList<ZhongChou> zhongChousList;
	private MineZhongChouAdapter adapter;
	private TextView TextView_giftEmpty_tosee,tv_zhongChouWanFa;
	private RelativeLayout relativelayout_show;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.minezhongchou_fregment_layout,
				null);
		MineZhongChouOriginateFragment_ListView=(ListView) mView.findViewById(R.id.MineZhongChouOriginateFragment_ListView);
		relativelayout_show=(RelativeLayout) mView.findViewById(R.id.relativelayout_show);
		TextView_giftEmpty_tosee=(TextView)mView.findViewById(R.id.TextView_giftEmpty_tosee);
		TextView_giftEmpty_tosee.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posts a HomeFirstEvent for whatever subscribes to it, then finishes the host
				// activity.
				EventBus.getDefault().post(new HomeFirstEvent());
				getActivity().finish();
			}
		});
		tv_zhongChouWanFa=(TextView)mView.findViewById(R.id.tv_zhongChouWanFa);
		tv_zhongChouWanFa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the rules page at FenviNoConstants.ZhongChouURL in WapActivity, titled
				// "众帮玩法介绍".
				Intent resultIntent = new Intent(getActivity(),WapActivity.class);
				resultIntent.putExtra("url", FenviNoConstants.ZhongChouURL);
				resultIntent.putExtra(WapActivity.KEYCODE_KEY_SEARCH_TITLE, "众帮玩法介绍");
				startActivity(resultIntent);
				
			}
		});
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		zhongChousList=new ArrayList<>();
		// Built over the same list that initData fills, with homeActivity already set by onAttach.
		adapter = new MineZhongChouAdapter(homeActivity, zhongChousList, true);
		MineZhongChouOriginateFragment_ListView.setAdapter(adapter);
		MineZhongChouOriginateFragment_ListView.setOnItemClickListener(this);
		// initData runs only here and does not clear the list, which is safe because the list was
		// created empty just above.
		initData();
	}

	public void setListener() {
	}

	public void initData() {
		// 获取参与的众筹
		BmobQuery<ZhongChouCanYu> query = new BmobQuery<ZhongChouCanYu>();
		query.order("-createdAt");
		// Filters on the participation record's own ZhongChouStatus column, spelled with a capital
		// Z, not on the linked entry's status.
		query.addWhereNotEqualTo("ZhongChouStatus", "已删除");
		// Loads the linked entry together with its originator and its gift style's gift, so
		// getZhongChou() returns a filled object.
		query.include("zhongChou.ZhongChouFaQiRen,zhongChou.zhongChouLiPinKuanShi.liPin");
		// Matches records where the logged-in user is the participant.
		query.addWhereEqualTo("ZhongChouUser",
				BmobUser.getCurrentUser(getActivity(), LiPinUser.class));
		query.findObjects(getActivity(), new FindListener<ZhongChouCanYu>() {

			@Override
			public void onSuccess(List<ZhongChouCanYu> object) {
				if (object.size() != 0) {
					// With results the empty-state layout is hidden; with none it is shown.
					relativelayout_show.setVisibility(View.GONE);
					for (ZhongChouCanYu zhongChouCanYu : object) {
						// Only the linked entry is kept for display; the participation record
						// itself is not stored.
						zhongChousList.add(zhongChouCanYu.getZhongChou());
					}
					adapter.notifyDataSetChanged();
				} else {
					relativelayout_show.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onError(int code, String msg) {

			}
		});

		// Runs right after the query is sent, before the reply, so it only redraws the still-empty
		// list.
		adapter.notifyDataSetChanged();

	}

	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws if the fragment is hosted by any other activity type.
		homeActivity = (MineZhongChouActivity) activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// No KEYCODE_ISFAQI extra is sent from this list, so CollectMoneyActivity receives no
			// originator flag when opened from here.
			FenviNoConstants.currentZhongChou=zhongChousList.get(position);
			Intent intent=new Intent(getActivity(), CollectMoneyActivity.class);
			startActivity(intent);
	}

}
