/*
 * Lets the user pick a gift recipient, an occasion and a personality from three icon grids inside
 * an accordion, then opens LookActivity with the three picked labels as extras. Each grid's
 * adapter is built from a parallel pair of label and drawable arrays. A tap stores the label at
 * the tapped position, writes it into that section's header and toggles that section. A choice
 * left unpicked is sent as an empty string.
 */
package com.fenvino.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenvino.adapter.HelpYouDecideDecodeAdpter;
import com.fenvino.app.FenviNoActivity;
import com.brisanix.android.accordion.GridViewForScrollView;
import com.brisanix.android.accordion.widget.AccordionView;
import com.umeng.analytics.MobclickAgent;

public class HelpYouDecideActivity extends FenviNoActivity {
	private static final String TAG = "AccordionWidgetDemoActivity";

	// 对象
	public static String[] duixaings_args = { "男票", "女票", "童鞋", "长辈", "小盆友",
			"同事" };
	/**
	 * Must keep the same length and order as duixaings_args: grid position i pairs label i with
	 * image i, and the click handler reads the label by that position.
	 */
	public static int[] duixaings_image = { R.drawable.nanpiao,
			R.drawable.nvpiao, R.drawable.jiyou, R.drawable.zhangbei,
			R.drawable.wanbei, R.drawable.tongshi };

	// 目的
	public static String[] puporpose_args = { "生日", "约会", "祝贺", "商务", "纪念日",
			"节日" };
	/**
	 * Paired by index with puporpose_args, like the recipient arrays.
	 */
	public static int[] puporpose_images = { R.drawable.shengri,
			R.drawable.yuehui, R.drawable.jierijinian, R.drawable.shangwu,
			R.drawable.hunli, R.drawable.youqian };

	// 个性
	public static String[] gexings_args = { "吃货", "星座", "浪漫", "创意", "萌萌哒",
			"运动" };
	/**
	 * Paired by index with gexings_args, like the recipient arrays.
	 */
	public static int[] gexings_image = { R.drawable.chihuo, R.drawable.shishang,
			R.drawable.langman, R.drawable.chuangyi, R.drawable.mengchong,
			R.drawable.yundong };
	private TextView HelpYouDecidesActivity_textview_commit;
	/**
	 * Each choice starts empty and is overwritten by the latest tap in its grid, so only one value
	 * per group is kept.
	 */
	private String chooseDuiXiang = "";
	private String choosePurpose = "";
	private String chooseCharacters = "";
	private GridViewForScrollView duixiang_gridView, purpose_gridView,
			characters_gridView;
	private HelpYouDecideDecodeAdpter duixiang_adpter, purpose_adpter,
			characters_adpter;
	/**
	 * Static flag arrays, one per grid and sized to its label array; onCreate rebuilds them each
	 * time this screen is created.
	 */
	public static boolean[] duixaings;
	public static boolean[] purposes;
	public static boolean[] characters;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_helpdecides);
		initTitleView(true);
		final AccordionView accordionView = (AccordionView) findViewById(R.id.accordion_view);
		HelpYouDecidesActivity_textview_commit = (TextView) findViewById(R.id.HelpYouDecidesActivity_textview_commit);
		HelpYouDecidesActivity_textview_commit
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(HelpYouDecideActivity.this,
								LookActivity.class);
						intent.putExtra(LookActivity.KEYCODE_DUIXIANG,
								chooseDuiXiang);
						intent.putExtra(LookActivity.KEYCODE_PURPOSE,
								choosePurpose);
						intent.putExtra(LookActivity.KEYCODE_CHARARCTER,
								chooseCharacters);
						startActivity(intent);
					}
				});
		// Java creates new boolean arrays filled with false, and the loops below set every flag to
		// false again.
		duixaings = new boolean[duixaings_args.length];
		purposes = new boolean[puporpose_args.length];
		characters = new boolean[gexings_args.length];
		for (int i = 0; i < duixaings_args.length; i++) {
			duixaings[i] = false;
		}

		for (int i = 0; i < puporpose_args.length; i++) {
			purposes[i] = false;
		}

		for (int i = 0; i < gexings_args.length; i++) {
			characters[i] = false;
		}

		duixiang_gridView = (GridViewForScrollView) findViewById(R.id.duixiang_gridView);
		purpose_gridView = (GridViewForScrollView) findViewById(R.id.purpose_gridView);
		characters_gridView = (GridViewForScrollView) findViewById(R.id.characters_gridView);
		duixiang_adpter = new HelpYouDecideDecodeAdpter(duixaings_image,
				duixaings_args, this);
		purpose_adpter = new HelpYouDecideDecodeAdpter(puporpose_images,
				puporpose_args, this);
		characters_adpter = new HelpYouDecideDecodeAdpter(gexings_image,
				gexings_args, this);
		// A transparent selector removes the default pressed highlight from the grid cells.
		duixiang_gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		duixiang_gridView.setAdapter(duixiang_adpter);
		purpose_gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		purpose_gridView.setAdapter(purpose_adpter);
		characters_gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		characters_gridView.setAdapter(characters_adpter);
	
		duixiang_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// A later tap replaces an earlier pick, and the section's header is rewritten with
				// the new label.
				chooseDuiXiang = duixaings_args[position];
				// Header and section indexes follow the grid order: 0 is recipient, 1 is occasion,
				// 2 is personality.
				accordionView.setViewHeaderLabel(LayoutInflater.from(HelpYouDecideActivity.this), 0, "选择您的送礼对象:"
						+ duixaings_args[position]);
				accordionView.toggleSection(0);

			}

		

		});

		purpose_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				choosePurpose = puporpose_args[position];
				accordionView.setViewHeaderLabel(LayoutInflater.from(HelpYouDecideActivity.this), 1, "选择您的送礼对象:"
						+ puporpose_args[position]);
				accordionView.toggleSection(1);

			}

		});

		characters_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				chooseCharacters = gexings_args[position];
				accordionView.setViewHeaderLabel(LayoutInflater.from(HelpYouDecideActivity.this), 2, "对方的个性特点:"
						+ gexings_args[position]);
				accordionView.toggleSection(2);

			}

		});
		// Sections 1 and 2 get one toggle each at start while section 0 gets none, so their
		// initial states differ from section 0. Each later pick toggles its own section again.
		accordionView.toggleSection(1);
		accordionView.toggleSection(2);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session calls are made in pairs; this one matches the onPause call.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
