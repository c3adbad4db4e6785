package com.fenvino.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.CountListener;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.GetListener;

import com.ixrarix.banner.network.HomeImageIndicatorView;
import com.fenvino.adapter.LiPinAdapter;
import com.fenvino.app.FenviNoActivity;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.bean.DiscoveryYouHuiQuan;
import com.fenvino.bean.HomeBanner;
import com.fenvino.bean.LiPinUser;
import com.fenvino.bean.XiaoXi;
import com.fenvino.model.LiPin;
import com.fenvino.util.Utils;
import com.fenvino.widget.AutoPlayManager;
import com.fenvino.widget.CustomDigitalClock;
import com.fenvino.widget.ImageIndicatorView;
import com.fenvino.widget.XEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomeActivity extends FenviNoActivity implements View.OnClickListener{

	private TextView mStateTextView;
	private AnimationDrawable mLoadAnim;
	private ImageView mLoadingView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private  HomeImageIndicatorView imageIndicatorView;
	
	//首页banner
	private List<HomeBanner> homeBanners = new ArrayList<HomeBanner>();
	private boolean homeBannerIsReady = false;
	private boolean homeJianZhiIsReady = false;
	
	private LiPinAdapter lipinAdapter;
	private boolean listItemIsOver = false; //当前页listitem是否到底
	private int currentPageSize = 0; //已加载的页数
	private LinearLayout liPinTop_LinearLayout;
	private ImageView homeactivity_linearlayout_zhongchoukouLing;
	private ImageView homeactivity_linearlayout_fanpaizhaolipin;
	
	
	private ScrollView activity_home_scrollView;
	
	// false from a bottom release or a page query until that page answers, so it is asked for once
	private boolean canLoad=true;
	
	/**
	 * 礼品列表
	 */
	public ArrayList<LiPin> liPinList;
	
	/**
	 * listview
	 */
	private ListView home_listview;
	
	int lastItem;//该次最后一条item   
	//在ScrollView里嵌套ListView时，则只有在滑动ListView时才会执行onScroll()事件,所以需要让所有加载更多都在滑动activity_home_scrollView时执行，
	//但由于scrollView每次滑动都执行，所以需要整一个计数器，当滑动次数大于0时才去加载
	private int index =0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		
		//初始化titleview
		initTitleView(false);
		
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeRefreshLayout.setEnabled(false);
		
		activity_home_scrollView = (ScrollView) findViewById(R.id.activity_home_scrollView);
		
		activity_home_scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					index ++;
					break;

				default:
					break;
				}
				if(event.getAction() == MotionEvent.ACTION_UP && index > 0){
					index = 0;
					View view = ((ScrollView) v).getChildAt(0);
					if (canLoad && view.getMeasuredHeight() <= v.getScrollY() + v.getHeight()){
						   //加载更多功能的代码  
					    canLoad = false;
					    swipeRefreshLayout.setRefreshing(true);
				    	new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								swipeRefreshLayout.setRefreshing(false);
								if(listItemIsOver){
									canLoad = true;
									showToastMessageNoRepeat(HomeActivity.this
											,"客官您好：小二正在玩命上新中…");
								}else{
							    	getDataSkip(currentPageSize);
								}
							}
						}, 1000);
				    	return false;
					}
				}
				return false;
			}
		});
		
		swipeRefreshLayout.setColorScheme(android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light
				);
		
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				//如果当前页未满一页，则继续查询
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						swipeRefreshLayout.setRefreshing(false);
						//如果listItem到底了，则不刷新
						//如果listItem满一页，则查询
						if(listItemIsOver){
							showToastMessageNoRepeat(HomeActivity.this
									,"客官您好：小二正在玩命上新中…");
						}else{
					    	getDataSkip(currentPageSize);
						}
					}
				}, 1000);
				
			}
		});

		//搜索输入框监听
		setSearchEditActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				
			    if (actionId == EditorInfo.IME_ACTION_SEARCH){
			    	stepIntoSearch(v);
			    	
			    }				
				return false;
			}

		});	
		//右侧搜索点击
		setSearchEditDrawRightListener(new XEditText.DrawableRightListener() {

			@Override
			public void onDrawableRightClick(View view) {
				stepIntoSearch(titleView.getSearch_edit());
			}

		});
		
		liPinList = new ArrayList<LiPin>();	
		lipinAdapter = new LiPinAdapter(this,liPinList);
		
		home_listview = (ListView) findViewById(R.id.lv_home);
		findViewById();
		home_listview.setAdapter(lipinAdapter);
		setListener();	
	}
	
	private void stepIntoSearch(TextView v){
    	Intent intent=new Intent(HomeActivity.this,LiPinSearchActivity.class);
    	intent.putExtra(LiPinSearchActivity.KEY_SEARCH_TITLE
    			, v.getText().toString()+"的搜索结果");
    	intent.putExtra(LiPinSearchActivity.KEY_SAERCH_CONTENT, v.getText().toString());
    	startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
    		if(!homeBannerIsReady){
    			initBanner(); //加载首页banner
    		}
    		if(!homeJianZhiIsReady && canLoad){
    			getDataSkip(0);
    		}
    		if(FenviNoConstants.isOwnNewMessage){
				initXiaoXiNum();
    		}else{
    			setLeftImage(Utils.getHomeMessageNum(FenviNoConstants.currentMessageNum));
    		}
    		initXiaoXiNum();
	}
	
	/**
	 * 首页加载更多商品列表
	 * @param skipPageSize 跳过几页
	 */
	private void getDataSkip(final int skipPageSize){
			canLoad = false;
			BmobQuery<LiPin> query = new BmobQuery<LiPin>();
			query.addWhereEqualTo("liPinStatus", "上架");
			query.order("liPinSequence,-createdAt");
			query.setSkip(skipPageSize*10);
			query.setLimit(10);
			boolean isCache = query.hasCachedResult(this, LiPin.class);
			if(isCache){
				query.setCachePolicy(BmobQuery.CachePolicy.CACHE_ELSE_NETWORK);	// 如果有缓存的话，则设置策略为CACHE_ELSE_NETWORK
			}else{
				query.setCachePolicy(BmobQuery.CachePolicy.NETWORK_ELSE_CACHE);	// 如果没有缓存的话，则设置策略为NETWORK_ELSE_CACHE
			}
			query.setMaxCacheAge(TimeUnit.MINUTES.toMillis(1));	//此表示缓存1分钟
			//执行查询方法
			query.findObjects(this, new FindListener<LiPin>() {
				@Override
				public void onSuccess(List<LiPin> object) {
					//标记列表数据已加载
					homeJianZhiIsReady = true;
					canLoad = true;
					//如果返回体个数小于每页条数，则表示已经没有更多数据
					if(object.size() < 10){
						listItemIsOver = true;
					}
					//每次查询都需要叠加
					currentPageSize++;
					for (int i = 0; i < object.size(); i++) {						
                        if(i==0 && skipPageSize==0){                        	
                        	initTopLiPin(object.get(i));
                        }else{
                        	liPinList.add(object.get(i));
                        }
                    }
					swipeRefreshLayout.setRefreshing(false);
					lipinAdapter.notifyDataSetChanged();
					
					//每次数据更新完后，需要重绘listview高度
					setListViewHeightBasedOnChildren(home_listview);
				}
				@Override
				public void onError(int code, String msg) {
					//查询失败时刷新View
					lipinAdapter.notifyDataSetChanged();
					canLoad = true;
				}
			});
	}
	
	/**
	 * 初始化消息条目数
	 */
	public void initXiaoXiNum(){
		BmobQuery<XiaoXi> mixqueryXinXiUserQuery = new BmobQuery<XiaoXi>();
		mixqueryXinXiUserQuery.addWhereEqualTo("xiaoXiIsRead", false);
		if(LiPinUser.getCurrentUser(this)!=null){
			BmobQuery<XiaoXi> xinxiUserSystemQuery = new BmobQuery<XiaoXi>();
			xinxiUserSystemQuery .addWhereEqualTo("xinXiUserObjectId", LiPinUser.getCurrentUser(this).getObjectId());
			BmobQuery<XiaoXi> xinxiUserOwnerQuery = new BmobQuery<XiaoXi>();
			xinxiUserOwnerQuery
					.addWhereEqualTo("xinXiUserObjectId", LiPinUser.getCurrentUser(this).getObjectId());
			// 添加复合或查询
			List<BmobQuery<XiaoXi>> queries = new ArrayList<BmobQuery<XiaoXi>>();
			queries.add(xinxiUserSystemQuery);
			queries.add(xinxiUserOwnerQuery);
			mixqueryXinXiUserQuery
				.or(queries);
			mixqueryXinXiUserQuery.count(this, XiaoXi.class, new CountListener() {		
				@Override
				public void onSuccess(int arg0) {
					FenviNoConstants.currentMessageNum = arg0;
					setLeftImage(Utils.getHomeMessageNum(arg0));
				}
				
				@Override
				public void onFailure(int arg0, String arg1) {
				}
			});
		}else{
			FenviNoConstants.currentMessageNum = 0;
			setLeftImage(Utils.getHomeMessageNum(0));
		}
	}
	/**
	 * 绑定控件
	 */
	private void findViewById() {

		homeactivity_linearlayout_zhongchoukouLing = (ImageView) findViewById(R.id.homeactivity_linearlayout_zhongchoukouLing);
		homeactivity_linearlayout_fanpaizhaolipin = (ImageView) findViewById(R.id.homeactivity_linearlayout_fanpaizhaolipin);
	}
	
	/**
	 * 加载首页banner
	 */
	private synchronized void initBanner(){
		//广播部分
		imageIndicatorView = (HomeImageIndicatorView) findViewById(R.id.network_indicate_view);
		imageIndicatorView.setOnItemChangeListener(new ImageIndicatorView.OnItemChangeListener() {
			@Override
			public void onPosition(int position, int totalCount) {
			}
		});
		imageIndicatorView.setOnItemChangeListener(new ImageIndicatorView.OnItemChangeListener() {
			@Override
			public void onPosition(int position, int totalCount) {
			}
		});
		imageIndicatorView.setOnItemClickListener(new ImageIndicatorView.OnItemClickListener() {
			
			@Override
			public void OnItemClick(View view, int position) {
				HomeBanner homeBanner = homeBanners.get(position);
				if(homeBanner.getBannerType().equals("1")){
					BmobQuery<LiPin> query = new BmobQuery<LiPin>();
					query.getObject(HomeActivity.this, homeBanner.getBannerParam(), new GetListener<LiPin>() {
						
						@Override
						public void onSuccess(LiPin lipin) {
							Intent intent = new Intent(HomeActivity.this,LiPinDetailActivity.class);
							intent.putExtra("lipin", lipin); //将礼品传递到详情页				
							startActivity(intent);
						}
						
						@Override
						public void onFailure(int arg0, String arg1) {
							
						}
					});
				}
				if(homeBanner.getBannerType().equals("2")){
					Intent intent=new Intent(HomeActivity.this,LiPinSearchActivity.class);
			    	intent.putExtra(LiPinSearchActivity.KEY_SEARCH_TITLE
			    			, homeBanner.getBannerParam()+":最合适的礼品");
			    	intent.putExtra(LiPinSearchActivity.KEY_SAERCH_CONTENT, homeBanner.getBannerParam());
			    	startActivity(intent);
				}
				if(homeBanner.getBannerType().equals("3")){
					BmobQuery<DiscoveryYouHuiQuan> query = new BmobQuery<DiscoveryYouHuiQuan>();
					query.getObject(HomeActivity.this, homeBanner.getBannerParam(), new GetListener<DiscoveryYouHuiQuan>() {
						
						@Override
						public void onSuccess(DiscoveryYouHuiQuan youhuiquan) {
	    					Intent intent= new Intent(HomeActivity.this,GetJuanActivity.class);
	    					FenviNoConstants.currentDiscoveryYouHuiQuan = youhuiquan;
	    					intent.putExtra("url",youhuiquan.getYouHuiQuanUrl());
	    					intent.putExtra("code",youhuiquan.getYouHuiQuanCode());
		    				startActivity(intent);
						}
						
						@Override
						public void onFailure(int arg0, String arg1) {
							
						}
					});
				}
				if(homeBanner.getBannerType().equals("4")){
					Intent resultIntent = new Intent(HomeActivity.this, WapActivity.class);
			    	resultIntent.putExtra("url",homeBanner.getBannerParam());
			    	startActivity(resultIntent);
				}
			}
		});
		
		//查询轮播图对象
		BmobQuery<HomeBanner> query = new BmobQuery<HomeBanner>();
		query.findObjects(this, new FindListener<HomeBanner>() {
			
			@Override
			public void onSuccess(List<HomeBanner> arg0) {
				//清空广播
				homeBanners.clear();
				homeBanners.addAll(arg0);
				homeBannerIsReady = true;
				imageIndicatorView.setupLayoutByImageUrl(homeBanners,HomeActivity.this);
				imageIndicatorView.show();

				AutoPlayManager autoBrocastManager = new AutoPlayManager(
						imageIndicatorView);
				autoBrocastManager.setBroadcastEnable(true);
				autoBrocastManager.setBroadcastTimeIntevel(3000, 3000);
				autoBrocastManager.loop();
			}
			
			@Override
			public void onError(int arg0, String arg1) {
			}
		});
	}
	
	public void setListener() {
		setTitleViewLeftListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeActivity.this,MessageCenterActivity.class));
			}
		});
		
		homeactivity_linearlayout_zhongchoukouLing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeActivity.this,ZhongChouHongBaoActivity.class));
			}
		});
		homeactivity_linearlayout_fanpaizhaolipin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeActivity.this,HelpYouDecideActivity.class));
			}
		});

		// view操作
		home_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(HomeActivity.this,LiPinDetailActivity.class);
				intent.putExtra("lipin", liPinList.get(position)); //将礼品传递到详情页				
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
	}
	

	/**
	 * 初始化置顶礼品
	 */
	private void initTopLiPin(final LiPin liPin) {	
		
		liPinTop_LinearLayout = (LinearLayout) findViewById(R.id.lipin_hometop);

		RelativeLayout layout = (RelativeLayout) liPinTop_LinearLayout
				.findViewById(R.id.relativelayout_price);
		ImageView icon = (ImageView) liPinTop_LinearLayout.findViewById(R.id.imageview_ad1);
		TextView title = (TextView) liPinTop_LinearLayout.findViewById(R.id.ForYouCollectAdapter_TextView_title);
		TextView price = (TextView) liPinTop_LinearLayout.findViewById(R.id.ForYouCollectAdapter_TextView_price);
		CustomDigitalClock remainTime = (CustomDigitalClock) liPinTop_LinearLayout.findViewById(R.id.textview_support_remainTime);
		remainTime.setClockListener(new CustomDigitalClock.ClockListener() {
			@Override
			public void timeEnd() {
			}
			
			@Override
			public void remainFiveMinutes() {
			}
		});
		
		ImageView ziying = (ImageView) liPinTop_LinearLayout.findViewById(R.id.iv_mark_zy);

		if (liPin.getLiPinTopFile() != null) {
			String picUrl = liPin.getLiPinTopFile().getFileUrl(this);
			LoadImageUtils.displayImage(picUrl, icon);
		} else {// 如果没有，则加载默认图
			icon.setImageResource(R.drawable.defaultbanner);
		}
		if(liPin.getLiPinLaiYuan().equals("自营")){
			ziying.setVisibility(View.VISIBLE);
			ziying.setImageResource(R.drawable.mark_zy);
		}else{
			ziying.setVisibility(View.INVISIBLE);
		}
		
		title.setText(liPin.getLiPinTitle());
		price.setText("￥"+liPin.getLiPinShouJia());
		
		//倒计时截止到次日零点
		Calendar date = Calendar.getInstance();
        date.set(date.get(Calendar.YEAR),date.get(Calendar.MONTH),date.get(Calendar.DATE)+1,0,0,0);
		remainTime.setEndTime(date.getTime().getTime());

		liPinTop_LinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this,LiPinDetailActivity.class);
				intent.putExtra("lipin", liPin); //将礼品传递到详情页				
				startActivity(intent);
			}
		});

	}

}
