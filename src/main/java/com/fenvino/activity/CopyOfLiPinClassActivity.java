/*
 * Shows a top banner image and a grid of gift categories, both read from LiPinClass rows whose
 * isBanner is not true. One query, ordered by newest createdAt, takes the first row's image for
 * the top ImageView. A second query, ordered by sortNumber, fills liPinClass for the
 * FenLeiAdapter. The two queries run independently, so their callbacks can arrive in either order.
 */
package com.fenvino.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.fenvino.adapter.FenLeiAdapter;
import com.fenvino.app.FenviNoActivity;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.model.LiPinClass;
import com.origamilabs.library.views.StaggeredGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Category grid. Tapping a category stores its id and name in FenviNoConstants and opens
 * LiPinSubClassActivity.
 */
public class CopyOfLiPinClassActivity extends FenviNoActivity {

	FenLeiAdapter mAdapter;
	/**
	 * Shared by reference with FenLeiAdapter and filled only by the classQuery callback.
	 */
	private ArrayList<LiPinClass> liPinClass;
	private ImageView imageview_topFenLei;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lipinclass);
		initView();
	}

	private void initView() {

		// 获得所需的数据
		liPinClass = new ArrayList<LiPinClass>();
		imageview_topFenLei = (ImageView) findViewById(R.id.imageview_topFenLei);
		StaggeredGridView gridView = (StaggeredGridView) findViewById(R.id.staggeredGridView1);
		gridView.setFastScrollEnabled(true);
		// mImageFetcher comes from FenviNoActivity and is shared with the adapter for loading
		// images.
		mAdapter = new FenLeiAdapter(CopyOfLiPinClassActivity.this, mImageFetcher, liPinClass);
		gridView.setAdapter(mAdapter);
		// The query callbacks are asynchronous, so the click listener set just below is in place
		// before any item appears.
		initData();
		gridView.setOnItemClickListener(new StaggeredGridView.OnItemClickListener() {

			@Override
			public void onItemClick(StaggeredGridView parent, View view, int position, long id) {

				Intent intent = new Intent(CopyOfLiPinClassActivity.this, LiPinSubClassActivity.class);
				// The position indexes liPinClass directly, because the adapter was built on that
				// same list.
				FenviNoConstants.currentLiPinClassObjectId = liPinClass.get(position).getObjectId();
				FenviNoConstants.currentLiPinClassName = liPinClass.get(position).getFenLeiMingCheng();
				startActivity(intent);
			}
		});
	}

	public void initData() {

		BmobQuery<LiPinClass> TopBannerquery = new BmobQuery<LiPinClass>();
		TopBannerquery.addWhereNotEqualTo("isBanner", true);
		// The leading minus sorts newest first, so object.get(0) is the most recent category.
		TopBannerquery.order("-createdAt");
		TopBannerquery.findObjects(CopyOfLiPinClassActivity.this, new FindListener<LiPinClass>() {

			@Override
			public void onSuccess(List<LiPinClass> object) {

				// An empty result leaves the top image as it is.
				if (object.size() > 0) {
					LiPinClass topClass = object.get(0);
					if (topClass.getClassImage() != null) {
						String picUrl = topClass.getClassImage().getFileUrl(CopyOfLiPinClassActivity.this);
						LoadImageUtils.displayImage(picUrl, imageview_topFenLei);
					} else {
						imageview_topFenLei.setImageResource(R.drawable.defaultbanner);
					}
				}
			}

			@Override
			public void onError(int code, String msg) {

				// A failed banner query only redraws the grid.
				mAdapter.notifyDataSetChanged();
			}
		});

		BmobQuery<LiPinClass> classQuery = new BmobQuery<LiPinClass>();
		// Ascending sortNumber decides the grid order.
		classQuery.order("sortNumber");
		classQuery.addWhereNotEqualTo("isBanner", true);
		classQuery.findObjects(CopyOfLiPinClassActivity.this, new FindListener<LiPinClass>() {

			@Override
			public void onSuccess(List<LiPinClass> object) {

				// Appends rather than replacing, so the list grows by whatever this single query
				// returns.
				liPinClass.addAll(object);
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError(int code, String msg) {

				mAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onResume() {

		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {

		super.onPause();
		MobclickAgent.onPause(this);
	}
}
