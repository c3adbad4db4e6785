/*
 * Lists the logged-in user's delivery addresses from Bmob and, when opened for order payment,
 * returns the tapped address to the caller. initData first fetches the user's default-address
 * record into the static moRenShouHuoDiZhi, then fetches the address list and refills shouHuoLists
 * in place, the same list the adapter was built with. The data is reloaded when AddAddressActivity
 * returns RESULT_OK and whenever an AddressChangeEvent arrives through EventBus.
 */
package com.fenvino.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.FindListener;

import com.fenvino.adapter.ManagerAddressAdapter;
import com.fenvino.app.FenviNoActivity;
import com.fenvino.bean.LiPinUser;
import com.fenvino.bean.MoRenShouHuoDiZhi;
import com.fenvino.bean.ShouHuoDiZhi;
import com.fenvino.event.AddressChangeEvent;
import com.fenvino.widget.PullToRefreshView;
import com.fenvino.widget.PullToRefreshView.OnFooterRefreshListener;
import com.fenvino.widget.PullToRefreshView.OnHeaderRefreshListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ManagerAddress extends FenviNoActivity implements OnHeaderRefreshListener,OnFooterRefreshListener{
	private ListView MineAddress_listview;
	private ManagerAddressAdapter adapter;
	private PullToRefreshView mPullToRefreshView;
	public int isClick = 1;
	private ArrayList<ShouHuoDiZhi> shouHuoLists;
	private ListView list_view;
	/**
	 * Static; each load sets it to the current user's default record, or null when there is none,
	 * so another user's record does not survive a change of login.
	 */
	public static MoRenShouHuoDiZhi moRenShouHuoDiZhi;
	public static final int KEY_REQUESTCODE_ADDADDRESS = 1;
	/**
	 * Static, so it is shared by all instances; each onCreate sets it from the KEY_ISFROMORDERPAY
	 * extra, false when the extra is absent.
	 */
	public static Boolean isFromOrderPay = false;
	public static String KEY_ISFROMORDERPAY = "isFromOrderPay";
	/**
	 * Result extra key under which the selected ShouHuoDiZhi is returned.
	 */
	public static String KEY_SHOUHUOID = "shouhuoId";
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the add screen, matched by request code, triggers a
		// reload.
		if (requestCode== KEY_REQUESTCODE_ADDADDRESS&&resultCode == Activity.RESULT_OK) {
			initData();

		}
	}
	public void onEventMainThread(AddressChangeEvent addressChangeEvent){
		initData();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manageraddress);
		isFromOrderPay = getIntent().getBooleanExtra(KEY_ISFROMORDERPAY, false);
		initTitleView(true);
		setRightListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ManagerAddress.this,AddAddressActivity.class);
				// Started for a result so onActivityResult can reload the list after an address is
				// added.
				startActivityForResult(intent,KEY_REQUESTCODE_ADDADDRESS);
			}
		});
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.MineAddress_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		MineAddress_listview =  (ListView) findViewById(R.id.MineAddress_listview);
		shouHuoLists = new ArrayList<ShouHuoDiZhi>();
		// The adapter is given this list; initData changes its contents in place rather than
		// assigning a new list, then calls notifyDataSetChanged.
		adapter = new ManagerAddressAdapter(ManagerAddress.this, shouHuoLists);
		MineAddress_listview.setAdapter(adapter);
		MineAddress_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps only pick an address in order-payment mode; otherwise they do nothing here.
				if (isFromOrderPay) {
					ShouHuoDiZhi shouHuoDiZhi = shouHuoLists.get(position);
					Intent resultIntent = new Intent();
					resultIntent.putExtra(KEY_SHOUHUOID, shouHuoDiZhi);
					setResult(Activity.RESULT_OK, resultIntent);
					finish();
					setResult(Activity.RESULT_OK);
				}
			}
		});
		// Loaded once on create; later loads come from the add result and from AddressChangeEvent.
		initData();
		try {
			EventBus.getDefault().register(this);
		} catch (Exception e) {

		}
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
	}
	/**
	 * Needs a logged-in user, whose object id is used for the default lookup. The list query runs
	 * only inside the first query's success callback, so a failed default lookup leaves the list
	 * unchanged.
	 */
	public void initData() {
		
		BmobQuery<MoRenShouHuoDiZhi> moReShouHuoDiZhiQuery = new BmobQuery<MoRenShouHuoDiZhi>();//实例化对象
		moReShouHuoDiZhiQuery.addWhereEqualTo("userId",BmobUser.getCurrentUser(this, LiPinUser.class).getObjectId());
		moReShouHuoDiZhiQuery.findObjects(this, new FindListener<MoRenShouHuoDiZhi>() {
			@Override
			public void onSuccess(List<MoRenShouHuoDiZhi> moRenList) {
				if (moRenList.size()>0) {
					moRenShouHuoDiZhi = moRenList.get(0);
				} else {
					moRenShouHuoDiZhi = null;
				}
				BmobQuery<ShouHuoDiZhi> query = new BmobQuery<ShouHuoDiZhi>();
				// Matches addresses by a pointer to the user object, unlike the default lookup,
				// which matches the stored userId string.
				query.addWhereEqualTo("shouHuoUser", BmobUser.getCurrentUser(ManagerAddress.this, LiPinUser.class));
				query.findObjects(ManagerAddress.this, new FindListener<ShouHuoDiZhi>() {
					
					@Override
					public void onSuccess(List<ShouHuoDiZhi> shouHuoList) {
						shouHuoLists.clear();
						for (ShouHuoDiZhi shouHuoDiZhi : shouHuoList) {
							shouHuoLists.add(shouHuoDiZhi);
						}
						adapter.notifyDataSetChanged();
					}
					
					@Override
					public void onError(int code, String msg) {
						// On failure the old rows stay and the view is only refreshed.
						adapter.notifyDataSetChanged();
					}
				});
			}
			
			@Override
			public void onError(int code, String msg) {
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
