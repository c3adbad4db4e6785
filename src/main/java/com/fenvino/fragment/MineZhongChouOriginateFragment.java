/*
 * Shows the current user's own crowdfunding entries (ZhongChou records they started) in a list.
 * The list is loaded from Bmob newest first, and entries whose status is "已删除" are left out.
 * onAttach keeps the host activity, and onActivityCreated builds the adapter over the list and
 * starts the query. The query callback then fills the list and notifies the adapter, or reveals
 * the empty-state layout. A DeleteZhongBang event on EventBus runs the load again, and tapping a
 * row hands the chosen record to CollectMoneyActivity through a static field.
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
import com.fenvino.adapter.MineZhongChouOrderAdapter;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.bean.LiPinUser;
import com.fenvino.bean.ZhongChou;
import com.fenvino.event.DeleteZhongBang;
import com.fenvino.event.HomeFirstEvent;
import com.fenvino.widget.PullToRefreshView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MineZhongChouOriginateFragment extends Fragment implements
		PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener,AdapterView.OnItemClickListener{
	private MineZhongChouActivity homeActivity;
	PullToRefreshView mPullToRefreshView;
	ListView MineZhongChouOriginateFragment_ListView;
	/**
	 * Backs the adapter; the adapter is built over this same instance, so it is filled and cleared
	 * in place and never replaced.
	 */
	private ArrayList<ZhongChou> zhongChousList;
	private MineZhongChouOrderAdapter adapter;
	private TextView TextView_giftEmpty_tosee;
	private RelativeLayout relativelayout_show;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.minezhongchou_fregment_layout,
				null);
		mPullToRefreshView = (PullToRefreshView) mView
				.findViewById(R.id.MineZhongChouOriginateFragment_pull_refresh_view);
		MineZhongChouOriginateFragment_ListView=(ListView) mView.findViewById(R.id.MineZhongChouOriginateFragment_ListView);
		relativelayout_show=(RelativeLayout) mView.findViewById(R.id.relativelayout_show);
		TextView_giftEmpty_tosee=(TextView)mView.findViewById(R.id.TextView_giftEmpty_tosee);
		TextView_giftEmpty_tosee.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posts a HomeFirstEvent for whatever subscribes to it and then finishes the host
				// activity, so the empty state leads the user off this screen.
				EventBus.getDefault().post(new HomeFirstEvent());
				getActivity().finish();
			}
		});
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		zhongChousList=new ArrayList<>();
		// homeActivity is already set here because onAttach runs before onActivityCreated.
		adapter = new MineZhongChouOrderAdapter(homeActivity, zhongChousList, false);
		MineZhongChouOriginateFragment_ListView.setAdapter(adapter);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		MineZhongChouOriginateFragment_ListView.setOnItemClickListener(this);
		initData();
		try {
			// Any exception from registering is swallowed, so the fragment still shows its list
			// but may then miss the DeleteZhongBang reload.
			EventBus.getDefault().register(this);
		} catch (Exception e) {
		}
	}


	public void setListener() {
	}

	public void initData() {

		// 获取我发起的众筹
		zhongChousList.clear();
		BmobQuery<ZhongChou> query = new BmobQuery<ZhongChou>();
		query.order("-createdAt");
		query.addWhereNotEqualTo("zhongChouStatus", "已删除");
		// Fetches the originator and each gift style's gift along with every entry, so they come
		// back as filled objects rather than bare pointers.
		query.include("ZhongChouFaQiRen,zhongChouLiPinKuanShi.liPin");
		// Only entries whose originator pointer is the logged-in user match.
		query.addWhereEqualTo("ZhongChouFaQiRen",
				BmobUser.getCurrentUser(getActivity(), LiPinUser.class));
		query.findObjects(getActivity(), new FindListener<ZhongChou>() {
			@Override
			public void onSuccess(List<ZhongChou> object) {
				// Rows are appended in query order, newest first; with no rows the empty-state
				// layout is made visible instead.
				if (object.size() != 0) {
					for (ZhongChou zhongChou : object) {
						zhongChousList.add(zhongChou);
					}
					adapter.notifyDataSetChanged();
				} else {
					relativelayout_show.setVisibility(View.VISIBLE);
				}

			}
			// On failure the list stays as cleared and the empty-state layout is not shown.
			@Override
			public void onError(int code, String msg) {

			}
		});

		// Runs as soon as the query is sent, before any reply, so the list shows as cleared until
		// onSuccess fills it.
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		homeActivity = (MineZhongChouActivity) activity;
	}

	// 上拉刷新
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Neither refresh queries again: after a one-second delay each only redraws the current
		// list and ends its refresh animation.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);

	}

	// 下拉刷新
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
			// The chosen entry is passed through a static field, not the intent, and the position
			// indexes the backing list directly; the true extra marks the entry as opened from the
			// user's own started entries.
			FenviNoConstants.currentZhongChou=zhongChousList.get(position);
			Intent intent=new Intent(getActivity(), CollectMoneyActivity.class);
			intent.putExtra(CollectMoneyActivity.KEYCODE_ISFAQI, true);
			startActivity(intent);
		
	}

	/**
	 * EventBus calls this on the main thread for each posted DeleteZhongBang, because the fragment
	 * registered and the name follows its onEventMainThread convention; it clears the list and
	 * reloads it.
	 */
	public void onEventMainThread(DeleteZhongBang event) {
		initData();
	}
}
