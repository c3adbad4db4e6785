/*
 * Shows gift records as a swipeable card deck, loaded from Bmob in pages of 100 that match the
 * filters passed in the starting Intent. onCreate reads the filters, sets up the card view, starts
 * the first load with getDataSkip and attaches button handlers that act on the card at the top of
 * the deck: like, favourite or open details. Each SwipeCard event received through EventBus either
 * loads the next page or, once a page came back short, shows an overlay that closes the screen.
 * The top card position and card clicks both index into liPinList, and getDataSkip replaces that
 * list on every load.
 */
package com.fenvino.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.chiemy.cardview.view.CardView;
import com.chiemy.cardview.view.CardView.OnCardClickListener;
import com.chiemy.cardview.view.Utils;
import com.fenvino.adapter.LookActivityAdapter;
import com.fenvino.app.FenviNoActivity;
import com.fenvino.bean.LiPinUser;
import com.fenvino.bean.ShouCang;
import com.fenvino.event.SwipeCard;
import com.fenvino.model.LiPin;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LookActivity extends FenviNoActivity implements OnCardClickListener {
	LookActivityAdapter adapter;
	CardView cardView;
	private RelativeLayout relativelayout_show;
	
	private ImageView LookActivity_ImageView_zan,LookActivity_ImageView_shoucang;
	ImageView iv_detail;
	
	/**
	 * Intent extra keys for the filter values; extractData reads the DUIXIANG, PURPOSE and
	 * CHARARCTER keys into duixiang, purpose and character.
	 */
	public static String KEYCODE_DUIXIANG = "DUIXIANG";
	public static String KEYCODE_PURPOSE = "PURPOSE";
	public static String KEYCODE_CHARARCTER = "CHARARCTER";
	public static String KEYCODE_AGESCOPE = "AGESCOPE";
	
	/**
	 * Filter values; a null or empty value leaves that filter out of the query built in
	 * getDataSkip.
	 */
	private String duixiang = "";
	private String purpose= "";
	private String character= "";
	private String agescope= "";
	
	/**
	 * Number of pages loaded so far; getDataSkip skips currentPageSize*100 records, so after two
	 * successful loads the next query starts at record 200.
	 */
	private int currentPageSize = 0;
	/**
	 * Set once a page returns fewer than 100 records; the next SwipeCard event then shows the end
	 * overlay instead of loading again.
	 */
	private Boolean isNoMoreCard = false;
	
	/**
	 * Cards currently in the deck; cardView.getTopPosition() and onCardClick positions are used as
	 * indexes into this list.
	 */
	private ArrayList<LiPin> liPinList = new ArrayList<LiPin>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.look_activity_layout);
		relativelayout_show = (RelativeLayout) findViewById(R.id.relativelayout_show);
		try {
			EventBus.getDefault().register(this);
		} catch (Exception e) {

		}
		// Filters must be read before getDataSkip builds the query, and initUI must set cardView
		// before the load result is handed to it.
		extractData();
		initUI();
		getDataSkip();
		// The load callback shows and animates TextView_tips, so this field has to be set before
		// that callback runs.
		TextView_tips = (TextView) findViewById(R.id.TextView_tips);
		initTitleView(true);
		// Refills the adapter with liPinList and sets it on cardView again, so the deck is rebuilt
		// from the loaded cards without a new query.
		setRightListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter.clear();
				adapter.addAll(liPinList);
				cardView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		});
		
		
		LookActivity_ImageView_shoucang = (ImageView) findViewById(R.id.LookActivity_ImageView_shoucang);
		LookActivity_ImageView_zan = (ImageView) findViewById(R.id.LookActivity_ImageView_zan);
		LookActivity_ImageView_zan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					showProgressMessageDialog(LookActivity.this, "正在收藏中，请稍候", false);
					LiPin liPin = liPinList.get(cardView.getTopPosition());
					liPin.increment("liPinShouCangTime");
					liPin.update(LookActivity.this,new UpdateListener() {

						@Override
						public void onSuccess() {
							showToastMessage("点赞成功,可以持续点赞哦");
							dismissProgressMessageDialog();
						}
						
						@Override
						public void onFailure(int code, String msg) {
							dismissProgressMessageDialog();
						}
					});
				} catch (Exception e) {
					
				}
			}
		});
		
		LookActivity_ImageView_shoucang.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// The top position indexes liPinList; if it is out of range, get throws and
					// the empty catch drops the tap.
					LiPin liPin = liPinList.get(cardView.getTopPosition());
					shouCang(liPin);
				} catch (Exception e) {
					
				}
			}
		});
		
		LookActivity_ImageView_zan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					LiPin liPin = liPinList.get(cardView.getTopPosition());
					// increment marks the count field to be raised by one when update sends the
					// change, instead of the client setting a new value itself.
					liPin.increment("liPinShouCangTime");
					liPin.update(LookActivity.this);
					showToastMessage("点赞成功");
				} catch (Exception e) {
					
				}
			}
		});
		
		iv_detail = (ImageView) findViewById(R.id.LookActivity_ImageView_detail);
		iv_detail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				try {
					LiPin liPin = liPinList.get(cardView.getTopPosition());
					Intent intent = new Intent(LookActivity.this,LiPinDetailActivity.class);
					// The whole LiPin record goes to LiPinDetailActivity under the "lipin" extra.
					intent.putExtra("lipin", liPin);
					startActivity(intent);
				} catch (Exception e) {
					
				}
			}
		});
	}
	
	/**
	 * Adds liPin to the logged-in user's favourites unless a ShouCang row for this gift and user
	 * already exists; when nobody is logged in it does nothing. The lookup and the save are two
	 * requests: the save is started only from the lookup's success callback.
	 */
	private void shouCang(LiPin liPin){
		LiPinUser loginedUser = LiPinUser.getCurrentUser(this);
		if (loginedUser != null) {
			showProgressMessageDialog(this, "正在收藏中，请稍候", false);
			BmobQuery<ShouCang> query = new BmobQuery<ShouCang>();
			query.addWhereEqualTo("shouCangLiPin", liPin); 
			query.addWhereEqualTo("shouCangUser", LiPinUser.getCurrentUser(this));
			query.findObjects(LookActivity.this, new FindListener<ShouCang>() {
				
				@Override
				public void onSuccess(List<ShouCang> shouCangs) {
					// An empty result means no favourite yet, so a new ShouCang linking the gift
					// and the current user is saved; otherwise the user is told it is already
					// saved.
					Boolean hasLiPin = false;
					if (shouCangs.size()==0) {
						hasLiPin = false;
						dismissProgressMessageDialog();
					}else {
						hasLiPin = true;
					}
					if (hasLiPin == true) {
					dismissProgressMessageDialog();
					showToastMessage("亲，这个礼品你已经收藏过啦");
				}else {
					ShouCang shouCang = new ShouCang();
					shouCang.setShouCangLiPin(liPin);
					shouCang.setShouCangUser(BmobUser.getCurrentUser(LookActivity.this,LiPinUser.class));
					shouCang.save(LookActivity.this, new SaveListener() {
						
						@Override
						public void onSuccess() {
							showToastMessage("收藏成功");
						}
						
						@Override
						public void onFailure(int arg0, String arg1) {
						}
					});
				}
				}
				
				@Override
				public void onError(int arg0, String arg1) {
					dismissProgressMessageDialog();
					showToastMessage("收藏失败");
				}
			});
		}
	}
	
	private TextView TextView_tips;

	/**
	 * EventBus calls this on the main thread for each SwipeCard event. While more pages may exist
	 * it loads the next one; after a short page it shows relativelayout_show, and a tap on that
	 * closes the screen.
	 */
	public void onEventMainThread(SwipeCard swipeCard){
		if (isNoMoreCard) {
			relativelayout_show.setVisibility(View.VISIBLE);
			relativelayout_show.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					LookActivity.this.finish();
				}
			});
		}else{
			getDataSkip();
		}
	}
	
	/**
	 * Copies three filter extras from the starting Intent; getStringExtra gives null for an absent
	 * key, which getDataSkip treats as no filter.
	 */
	private void extractData(){
		Intent intent = getIntent();
		if (intent != null) {
			duixiang = intent.getStringExtra(KEYCODE_DUIXIANG);
			purpose = intent.getStringExtra(KEYCODE_PURPOSE);
			character = intent.getStringExtra(KEYCODE_CHARARCTER);
		}
	}
	
	/**
	 * Loads the next page of listed gifts. All conditions go into one list joined with and(): the
	 * fixed status match always, plus a contains match for each non-empty filter. With only
	 * purpose set, for example, the query is status AND purpose, limit 100, skip
	 * currentPageSize*100.
	 */
	public void getDataSkip(){
		showProgressMessageDialog(LookActivity.this, "正在加载中,请稍候", false);
		List<BmobQuery<LiPin>> queries = new ArrayList<BmobQuery<LiPin>>();
		
		BmobQuery<LiPin> queryShangJia = new BmobQuery<LiPin>();
		queryShangJia.addWhereEqualTo("liPinStatus", "上架");
		queries.add(queryShangJia);
		
		if (duixiang!= null&&(!duixiang.equals(""))) {
			BmobQuery<LiPin> queryliPinShiHeDuiXiang = new BmobQuery<LiPin>();
			queryliPinShiHeDuiXiang.addWhereContains("liPinShiHeDuiXiang", duixiang);
			queries.add(queryliPinShiHeDuiXiang);
		}
		
		if (purpose!=null&&!purpose.equals("")) {
			BmobQuery<LiPin> queryliPinShiHeChangHe = new BmobQuery<LiPin>();
			queryliPinShiHeChangHe.addWhereContains("liPinShiHeChangHe", purpose);
			queries.add(queryliPinShiHeChangHe);
		}
		
		if (character!=null&&!character.equals("")) {
			BmobQuery<LiPin> queryliPinShiHeGeXing = new BmobQuery<LiPin>();
			queryliPinShiHeGeXing.addWhereContains("liPinShiHeGeXing", character);
			queries.add(queryliPinShiHeGeXing);
		}
		
		// Each call replaces the list and the adapter, so after a load they hold only the newest
		// page, not earlier ones.
		liPinList = new ArrayList<LiPin>();
		adapter = new LookActivityAdapter(LookActivity.this);
		
		BmobQuery<LiPin> mainQuery = new BmobQuery<LiPin>();
		mainQuery.and(queries);
		mainQuery.setLimit(100);
		mainQuery.setSkip(currentPageSize*100);
		mainQuery.findObjects(LookActivity.this, new FindListener<LiPin>() {
			
			@Override
			public void onSuccess(List<LiPin> object) {
				// The page counter advances only on success, so after a failed load the next call
				// repeats the same skip.
				currentPageSize++;
				// A page shorter than the limit means no more matching records; for example 37
				// results set isNoMoreCard and show a toast with that count.
				if (object.size()<100) {
					isNoMoreCard = true;
					showToastMessage("数量"+object.size());
				}
				dismissProgressMessageDialog();
				TextView_tips.setVisibility(View.VISIBLE);
				Animation shake = AnimationUtils.loadAnimation(LookActivity.this, R.anim.slide_down_in);
				TextView_tips.startAnimation(shake);
				liPinList.addAll(object);
				adapter.addAll(liPinList);
				cardView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
			
			@Override
			public void onError(int arg0, String arg1) {
				dismissProgressMessageDialog();
				showToastMessage("加载失败");
			}
		});
	}

	/**
	 * Makes this activity the card click callback and sets a 10 dp gap between cards, converted to
	 * pixels.
	 */
	private void initUI() {
		cardView = (CardView) findViewById(R.id.cardView1);
		cardView.setOnCardClickListener(this);
		cardView.setItemSpace(Utils.convertDpToPixelInt(this, 10.0F));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters so EventBus stops delivering SwipeCard events to a destroyed activity.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * position comes from the card view and is used directly as an index into liPinList; an
	 * out-of-range index is swallowed by the catch.
	 */
	@Override
	public void onCardClick(View v, int position) {
		try {
			LiPin liPin = liPinList.get(position);
			Intent intent = new Intent(LookActivity.this,LiPinDetailActivity.class);
			intent.putExtra("lipin", liPin);
			startActivity(intent);
		} catch (Exception e) {
			
		}
	}
}
