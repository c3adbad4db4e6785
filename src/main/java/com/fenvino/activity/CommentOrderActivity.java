/*
 * Queries Bmob for DingDanLiPin rows whose userId is the current user's object id and whose
 * dingDan is the shared current order. The query includes the nested liPinKuanShi.liPin pointer,
 * so each row carries its gift. Results are appended to goodsList, which the adapter reads
 * directly. Tapping a row stores that row in FenviNoConstants.currentDingDanLiPin and passes its
 * gift as "lipin", the two inputs CommentLiPinActivity relies on.
 */
package com.fenvino.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.FindListener;

import com.fenvino.adapter.CommentsLiPinAdapter;
import com.fenvino.app.FenviNoActivity;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.bean.DingDanLiPin;
import com.fenvino.bean.LiPinUser;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the gifts of FenviNoConstants.currentDingDan owned by the current user. Tapping one
 * opens CommentLiPinActivity to review it.
 */
public class CommentOrderActivity extends FenviNoActivity {

	private ListView list_view;
	/**
	 * The adapter holds this same list, so appending to it and calling notifyDataSetChanged is
	 * enough to refresh the rows.
	 */
	private ArrayList<DingDanLiPin> goodsList = new ArrayList<DingDanLiPin>();
	private CommentsLiPinAdapter commentLiPinAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.commentorder_activity_layout);
		initTitleView(true);
		list_view = (ListView) this.findViewById(R.id.list_view);
		commentLiPinAdapter = new CommentsLiPinAdapter(CommentOrderActivity.this, goodsList);
		list_view.setAdapter(commentLiPinAdapter);
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(CommentOrderActivity.this, CommentLiPinActivity.class);
				try {
					// The shared field must be set before starting the review screen, because that
					// screen updates this row after saving.
					FenviNoConstants.currentDingDanLiPin = goodsList.get(position);
					intent.putExtra("lipin", goodsList.get(position).getLiPinKuanShi().getLiPin());
				} catch (Exception e) {

				}
				startActivity(intent);

			}
		});
		initData();
	}

	private void initData() {

		BmobQuery<DingDanLiPin> query = new BmobQuery<DingDanLiPin>();
		// Fetches the liPinKuanShi pointer and its liPin in the same query, so
		// getLiPinKuanShi().getLiPin() returns a filled object rather than just an id.
		query.include("liPinKuanShi.liPin");
		query.addWhereEqualTo("userId", BmobUser.getCurrentUser(CommentOrderActivity.this, LiPinUser.class).getObjectId());
		// Compares the dingDan pointer against the shared current order object.
		query.addWhereEqualTo("dingDan", FenviNoConstants.currentDingDan);
		query.findObjects(CommentOrderActivity.this, new FindListener<DingDanLiPin>() {

			@Override
			public void onSuccess(List<DingDanLiPin> object) {

				for (DingDanLiPin le : object) {
					goodsList.add(le);
				}
				commentLiPinAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError(int code, String msg) {

				// On error the list keeps whatever it held; only a redraw is requested.
				commentLiPinAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume for Umeng session tracking.
		MobclickAgent.onPause(this);
	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	};
}
