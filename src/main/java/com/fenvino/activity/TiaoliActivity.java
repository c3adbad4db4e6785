/*
 * Shows a gift-browsing screen made of category tiles and horizontal lists, and turns a tap on a
 * tile into a search. onCreate inflates the layout, then initView looks up the tile views into
 * fields. onClick maps the clicked view's id to a fixed keyword and starts LiPinSearchActivity
 * with that keyword as both title and search text. initData builds one list of placeholder items
 * and one adapter that all three horizontal lists share, so a change to that list reaches all
 * three. onResume and onPause report this screen's foreground time to Umeng analytics.
 */
package com.fenvino.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.fenvino.adapter.TiaoLiMianAdapter;
import com.fenvino.app.FenviNoActivity;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.model.LiPinBean;
import com.fenvino.widget.HorizontalListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class TiaoliActivity extends FenviNoActivity {

	/**
	 * Tile containers. Their view ids are the cases that onClick switches on, and initView fills
	 * these fields from the inflated layout.
	 */
	private LinearLayout TiaoLiActivity_LinearLayout_nanpiao;
	private LinearLayout TiaoLiActivity_LinearLayout_nvpiao;
	private LinearLayout TiaoLiActivity_LinearLayout_zhangbei;
	private LinearLayout TiaoLiActivity_LinearLayout_jiyou;

	private LinearLayout TiaoLiActivity_LinearLayout_tongshi;
	private LinearLayout TiaoLiActivity_LinearLayout_kehu;
	private LinearLayout TiaoLiActivity_LinearLayout_shengri;

	private LinearLayout TiaoLiActivity_LinearLayout_guimi;
	private LinearLayout TiaoLiActivity_LinearLayout_xiaopengyou;
	private LinearLayout TiaoLiActivity_LinearLayout_jinianri;
	private LinearLayout TiaoLiActivity_LinearLayout_qingrenjie;
	private LinearLayout TiaoLiActivity_LinearLayout_yuehui;
	
	private LinearLayout TiaoLiActivity_LinearLayout_zhuhe;
	private LinearLayout TiaoLiActivity_LinearLayout_jieri;
	
	private LinearLayout TiaoLiActivity_LinearLayout_yundong;
	private LinearLayout TiaoLiActivity_LinearLayout_shangwu;
	private LinearLayout TiaoLiActivity_LinearLayout_chihuo;
	
	private LinearLayout TiaoLiActivity_LinearLayout_langman;
	private LinearLayout TiaoLiActivity_LinearLayout_shishang;
	private LinearLayout TiaoLiActivity_LinearLayout_chuangyi;
	
	private LinearLayout TiaoLiActivity_LinearLayout_xingzuo;//"星座"
	private LinearLayout TiaoLiActivity_LinearLayout_meng;//"萌萌哒"
	private LinearLayout TiaoLiActivity_LinearLayout_mengchong;
	private LinearLayout TiaoLiActivity_LinearLayout_meiwu;
	private LinearLayout TiaoLiActivity_LinearLayout_daoqian;
	private LinearLayout TiaoLiActivity_LinearLayout_thanks;
	
	
	/**
	 * Three horizontal lists that initData binds to the single shared adapter. They must refer to
	 * views before initData runs, because it calls setAdapter on each one.
	 */
	HorizontalListView duixiang;
	HorizontalListView changhe;
	HorizontalListView lipinclassify;

	
	/**
	 * Backing list for the shared adapter. Each run of initData replaces it with a new empty list
	 * and a new adapter.
	 */
	private ArrayList<LiPinBean> liPinBeans;
	private TiaoLiMianAdapter tiaoLiMianAdapter;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because findViewById searches only the views
		// inflated here. Called earlier, it would return null for every tile.
		setContentView(R.layout.tiaolifragment_layout);
		
		initView();
	}

	/**
	 * Binds each tile field to the view with the same-named id. An id that is absent from the
	 * layout leaves its field null, since a cast of null does not throw.
	 */
	private void initView() {
		TiaoLiActivity_LinearLayout_nanpiao = (LinearLayout) findViewById(R.id.TiaoLiActivity_LinearLayout_nanpiao);
		TiaoLiActivity_LinearLayout_nvpiao = (LinearLayout) findViewById(R.id.TiaoLiActivity_LinearLayout_nvpiao);
		TiaoLiActivity_LinearLayout_zhangbei = (LinearLayout) findViewById(R.id.TiaoLiActivity_LinearLayout_zhangbei);
		TiaoLiActivity_LinearLayout_jiyou = (LinearLayout) findViewById(R.id.TiaoLiActivity_LinearLayout_jiyou);
		TiaoLiActivity_LinearLayout_guimi = (LinearLayout) findViewById(R.id.TiaoLiActivity_LinearLayout_guimi);
		TiaoLiActivity_LinearLayout_xiaopengyou = (LinearLayout) findViewById(R.id.TiaoLiActivity_LinearLayout_xiaopengyou);
		TiaoLiActivity_LinearLayout_tongshi = (LinearLayout) findViewById(R.id.TiaoLiActivity_LinearLayout_tongshi);
		TiaoLiActivity_LinearLayout_kehu = (LinearLayout) findViewById(R.id.TiaoLiActivity_LinearLayout_kehu);
		TiaoLiActivity_LinearLayout_shengri = (LinearLayout) findViewById(R.id.TiaoLiActivity_LinearLayout_shengri);
		
		TiaoLiActivity_LinearLayout_jinianri = (LinearLayout) findViewById(R.id.TiaoLiActivity_LinearLayout_jinianri);
		TiaoLiActivity_LinearLayout_qingrenjie = (LinearLayout) findViewById(R.id.TiaoLiActivity_LinearLayout_qingrenjie);
		TiaoLiActivity_LinearLayout_yuehui = (LinearLayout) findViewById(R.id.TiaoLiActivity_LinearLayout_yuehui);
		TiaoLiActivity_LinearLayout_zhuhe = (LinearLayout) findViewById(R.id.TiaoLiActivity_LinearLayout_zhuhe);
		TiaoLiActivity_LinearLayout_shangwu = (LinearLayout) findViewById(R.id.TiaoLiActivity_LinearLayout_shangwu);
		TiaoLiActivity_LinearLayout_chihuo = (LinearLayout) findViewById(R.id.TiaoLiActivity_LinearLayout_chihuo);
		
		TiaoLiActivity_LinearLayout_langman = (LinearLayout) findViewById(R.id.TiaoLiActivity_LinearLayout_langman);
		TiaoLiActivity_LinearLayout_shishang = (LinearLayout) findViewById(R.id.TiaoLiActivity_LinearLayout_shishang);
		TiaoLiActivity_LinearLayout_jieri = (LinearLayout) findViewById(R.id.TiaoLiActivity_LinearLayout_jieri);
		TiaoLiActivity_LinearLayout_xingzuo = (LinearLayout) findViewById(R.id.TiaoLiActivity_LinearLayout_xingzuo);
		TiaoLiActivity_LinearLayout_meng = (LinearLayout) findViewById(R.id.TiaoLiActivity_LinearLayout_meng);
	}

	
	/**
	 * Builds a fresh list and adapter, binds the adapter to all three horizontal lists, then fills
	 * the list with ten placeholder items. FenviNoConstants.TiaoLiIcon must hold at least ten
	 * entries; otherwise the loop throws ArrayIndexOutOfBoundsException at the first missing
	 * index.
	 */
	public void initData() {
		liPinBeans = new ArrayList<LiPinBean>();
		// The adapter wraps this same list, so items added to liPinBeans below show up in the adapter
		// without building a new one.
		tiaoLiMianAdapter = new TiaoLiMianAdapter(TiaoliActivity.this, liPinBeans);
		duixiang.setAdapter(tiaoLiMianAdapter);
		changhe.setAdapter(tiaoLiMianAdapter);
		lipinclassify.setAdapter(tiaoLiMianAdapter);
		// Item i takes icon TiaoLiIcon[i] and the name "标题" followed by i. The items therefore run
		// from "标题0" at index 0 to "标题9" at index 9, in insertion order.
		for (int i = 0; i < 10; i++) {
			LiPinBean liPinBean = new LiPinBean();
			liPinBean.icon = FenviNoConstants.TiaoLiIcon[i];
			liPinBean.name = "标题"+i;
			liPinBeans.add(liPinBean);
		}
		// The items were added after setAdapter, so the lists are told to refresh. Without this
		// call they could keep showing the empty list they were bound with.
		tiaoLiMianAdapter.notifyDataSetChanged();
	}

	
	/**
	 * Each handled id builds a new explicit Intent for LiPinSearchActivity, puts the keyword under
	 * a title key and under KEY_SAERCH_CONTENT, and starts the activity. The same word goes into
	 * both extras; for example, the shengri tile opens a search titled 生日 that searches for 生日.
	 */
	public void onClick(View v) {
		// Stays null unless a case matches, and each case uses only the Intent it assigned itself.
		Intent intents = null;
		switch (v.getId()) {
		// This case keys its title with the constant KEY_SEARCH_TITLE; the cases below key it with
		// the literal string "title".
		case R.id.TiaoLiActivity_LinearLayout_nanpiao:
			 intents = new Intent(this, LiPinSearchActivity.class);
			 intents.putExtra(LiPinSearchActivity.KEY_SEARCH_TITLE, "男票");
			 intents.putExtra(LiPinSearchActivity.KEY_SAERCH_CONTENT, "男票");
			 startActivity(intents);
			break;
		case R.id.TiaoLiActivity_LinearLayout_nvpiao:
			intents = new Intent(this, LiPinSearchActivity.class);
			intents.putExtra("title", "女票");
			intents.putExtra(LiPinSearchActivity.KEY_SAERCH_CONTENT, "女票");
			startActivity(intents);
			break;
		case R.id.TiaoLiActivity_LinearLayout_zhangbei:
			intents = new Intent(this, LiPinSearchActivity.class);
			intents.putExtra("title", "长辈");
			intents.putExtra(LiPinSearchActivity.KEY_SAERCH_CONTENT, "长辈");
			startActivity(intents);
			break;
		case R.id.TiaoLiActivity_LinearLayout_jiyou:
			intents = new Intent(this, LiPinSearchActivity.class);
			intents.putExtra("title", "基友");
			intents.putExtra(LiPinSearchActivity.KEY_SAERCH_CONTENT, "基友");
			startActivity(intents);
			break;
		case R.id.TiaoLiActivity_LinearLayout_guimi:
			intents = new Intent(this, LiPinSearchActivity.class);
			intents.putExtra("title", "闺蜜");
			intents.putExtra(LiPinSearchActivity.KEY_SAERCH_CONTENT, "闺蜜");
			startActivity(intents);
			break;
		case R.id.TiaoLiActivity_LinearLayout_xiaopengyou:
			intents = new Intent(this, LiPinSearchActivity.class);
			intents.putExtra("title", "小盆友");
			intents.putExtra(LiPinSearchActivity.KEY_SAERCH_CONTENT, "小盆友");
			startActivity(intents);
			break;
		// In this case and the next two, the search content is put before the title. The order of
		// the putExtra calls does not change what the Intent carries.
		case R.id.TiaoLiActivity_LinearLayout_tongshi:
			intents = new Intent(this, LiPinSearchActivity.class);
			intents.putExtra(LiPinSearchActivity.KEY_SAERCH_CONTENT, "同事");
			intents.putExtra("title", "同事");
			startActivity(intents);
			break;
		case R.id.TiaoLiActivity_LinearLayout_kehu:
			intents = new Intent(this, LiPinSearchActivity.class);
			intents.putExtra(LiPinSearchActivity.KEY_SAERCH_CONTENT, "童鞋");
			intents.putExtra("title", "童鞋");
			startActivity(intents);
			break;
		case R.id.TiaoLiActivity_LinearLayout_shengri:
			intents = new Intent(this, LiPinSearchActivity.class);
			intents.putExtra(LiPinSearchActivity.KEY_SAERCH_CONTENT, "生日");
			intents.putExtra("title", "生日");
			startActivity(intents);
			break;
		
		case R.id.TiaoLiActivity_LinearLayout_jinianri:
			intents = new Intent(this, LiPinSearchActivity.class);
			intents.putExtra("title", "纪念日");
			intents.putExtra(LiPinSearchActivity.KEY_SAERCH_CONTENT, "纪念日");
			startActivity(intents);
			break;
		case R.id.TiaoLiActivity_LinearLayout_qingrenjie:
			intents = new Intent(this, LiPinSearchActivity.class);
			intents.putExtra("title", "情人节");
			intents.putExtra(LiPinSearchActivity.KEY_SAERCH_CONTENT, "情人节");
			startActivity(intents);
			break;
		case R.id.TiaoLiActivity_LinearLayout_yuehui:
			intents = new Intent(this, LiPinSearchActivity.class);
			intents.putExtra("title", "约会");
			intents.putExtra(LiPinSearchActivity.KEY_SAERCH_CONTENT, "约会");
			startActivity(intents);
			break;
		case R.id.TiaoLiActivity_LinearLayout_zhuhe:
			intents = new Intent(this, LiPinSearchActivity.class);
			intents.putExtra("title", "祝贺");
			intents.putExtra(LiPinSearchActivity.KEY_SAERCH_CONTENT, "祝贺");
			startActivity(intents);
			break;
		case R.id.TiaoLiActivity_LinearLayout_jieri:
			intents = new Intent(this, LiPinSearchActivity.class);
			intents.putExtra("title", "节日");
			intents.putExtra(LiPinSearchActivity.KEY_SAERCH_CONTENT, "节日");
			startActivity(intents);
			break;
		
		case R.id.TiaoLiActivity_LinearLayout_yundong:
			intents = new Intent(this, LiPinSearchActivity.class);
			intents.putExtra("title", "运动");
			intents.putExtra(LiPinSearchActivity.KEY_SAERCH_CONTENT, "运动");
			startActivity(intents);
			break;
		case R.id.TiaoLiActivity_LinearLayout_shangwu:
			intents = new Intent(this, LiPinSearchActivity.class);
			intents.putExtra("title", "商务");
			intents.putExtra(LiPinSearchActivity.KEY_SAERCH_CONTENT, "商务");
			startActivity(intents);
			break;
		case R.id.TiaoLiActivity_LinearLayout_chihuo:
			intents = new Intent(this, LiPinSearchActivity.class);
			intents.putExtra("title", "吃货");
			intents.putExtra(LiPinSearchActivity.KEY_SAERCH_CONTENT, "吃货");
			startActivity(intents);
			break;
		
		case R.id.TiaoLiActivity_LinearLayout_langman:
			intents = new Intent(this, LiPinSearchActivity.class);
			intents.putExtra("title", "浪漫");
			intents.putExtra(LiPinSearchActivity.KEY_SAERCH_CONTENT, "浪漫");
			startActivity(intents);
			break;
		case R.id.TiaoLiActivity_LinearLayout_shishang:
			intents = new Intent(this, LiPinSearchActivity.class);
			intents.putExtra("title", "创意");
			intents.putExtra(LiPinSearchActivity.KEY_SAERCH_CONTENT, "创意");
			startActivity(intents);
			break;
		
		case R.id.TiaoLiActivity_LinearLayout_xingzuo:
			intents = new Intent(this, LiPinSearchActivity.class);
			intents.putExtra("title", "星座");
			intents.putExtra(LiPinSearchActivity.KEY_SAERCH_CONTENT, "星座");
			startActivity(intents);
			break;
		case R.id.TiaoLiActivity_LinearLayout_meng:
			intents = new Intent(this, LiPinSearchActivity.class);
			intents.putExtra("title", "萌萌哒");
			intents.putExtra(LiPinSearchActivity.KEY_SAERCH_CONTENT, "萌萌哒");
			startActivity(intents);
			break;
		
		// Any clicked view whose id has no case ends here, and no activity is started.
		default:
			break;
		}
	}

	/**
	 * Umeng pairs this call with MobclickAgent.onPause in onPause to measure how long the screen
	 * stays in the foreground. Both calls run after the corresponding super call.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		/**
		 * umeng数据统计代码
		 */
		MobclickAgent.onResume(this);
	}
	/**
	 * Must stay paired with the MobclickAgent.onResume call in onResume. Removing either call
	 * leaves this screen's analytics session unbalanced.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		/**
		 * umeng数据统计代码
		 */
		MobclickAgent.onPause(this);
	}
	
}
