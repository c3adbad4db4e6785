/*
 * Lets a user type a crowd-funding password, looks up the matching ZhongChou record with a Bmob
 * query, and opens CollectMoneyActivity for it. A second control opens a help page in WapActivity.
 * onCreate inflates the layout and calls findView, which wires both click handlers, so the query
 * runs only from the commit button. The found record is passed on through the static
 * FenviNoConstants.currentZhongChou, not an Intent extra. Umeng analytics is told of each resume
 * and pause.
 */
package com.fenvino.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.fenvino.app.FenviNoActivity;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.bean.ZhongChou;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ZhongChouHongBaoActivity extends FenviNoActivity
{
	/**
	 * Host part of the help page address; the click handler adds the scheme, a www prefix, port 83
	 * and the help path.
	 */
	String URL = "giftapp.example";
	
	private TextView zhongchou_tv_commit;
	private EditText match_category;
	private ImageView zhongChouHongBaoActivity_ImageView_wanfa1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhongchou);
		initTitleView(true);
		findView();
	}

	private void findView()
	{
		zhongchou_tv_commit = (TextView) findViewById(R.id.zhongchou_tv_commit);
		match_category = (EditText) findViewById(R.id.match_category);
		zhongChouHongBaoActivity_ImageView_wanfa1 = (ImageView) findViewById(R.id.zhongChouHongBaoActivity_ImageView_wanfa1);
		zhongChouHongBaoActivity_ImageView_wanfa1.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent resultIntent = new Intent(ZhongChouHongBaoActivity.this, WapActivity.class);
				resultIntent.putExtra("url", "http://www."+URL+":83/html/help/zb.html");
				startActivity(resultIntent);
			}
		});
		
		zhongchou_tv_commit.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				juegeZhongChouPassword();
			}
		});
		
		
	}
	
	private void juegeZhongChouPassword()
	{
		// The progress dialog is dismissed in both callbacks, whether the lookup succeeds or
		// fails.
		showProgressMessageDialog(this,"正在读取众帮红包信息",false);
		BmobQuery<ZhongChou> query = new BmobQuery<ZhongChou>();
		// Fetches the zhongChouLiPinKuanShi pointer with its liPin and the ZhongChouFaQiRen
		// pointer in the same request, so the record arrives with them filled in.
		query.include("zhongChouLiPinKuanShi.liPin,ZhongChouFaQiRen");
		query.addWhereEqualTo("zhongChouPassword", match_category.getText().toString());
		query.findObjects(this, new FindListener<ZhongChou>()
		{

			@Override
			public void onSuccess(List<ZhongChou> object) {
				dismissProgressMessageDialog();
				// Only the first match is used if several records share the password, and it is
				// stored before the next screen is started.
				if(object.size()>0)
				{
					FenviNoConstants.currentZhongChou = object.get(0);
					Intent intent = new Intent(ZhongChouHongBaoActivity.this, CollectMoneyActivity.class);
					startActivity(intent);
				}
				else
					showMessageDialog(ZhongChouHongBaoActivity.this,"对不起，没找到该指令对应的众帮，请核实信息",false);
			}
			@Override
			public void onError(int code, String msg) {
				dismissProgressMessageDialog();
				showToastMessage("没有找到该众帮,请确认密码");
			}
		});
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
