/*
 * Edits an existing delivery address that arrives as the KEY_ADDRESS intent extra. onCreate fills
 * the form from that ShouHuoDiZhi. Tapping the region view opens CitySelectActivity for a result,
 * and onActivityResult writes the chosen province, city and district back into that view. The
 * submit view runs isValid, copies the fields into the same object and updates it through Bmob. On
 * success it posts AddressChangeEvent, sets RESULT_OK and finishes; on failure it shows a toast
 * and the screen stays open.
 */
package com.fenvino.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.UpdateListener;

import com.fenvino.app.FenviNoActivity;
import com.fenvino.bean.LiPinUser;
import com.fenvino.bean.ShouHuoDiZhi;
import com.fenvino.event.AddressChangeEvent;
import com.mrwujay.cascade.activity.CitySelectActivity;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class EditAddressActivity extends FenviNoActivity {

	/**
	 * Intent extra key; its value must be a Serializable ShouHuoDiZhi, because onCreate casts it
	 * and uses it straight away.
	 */
	public static final String KEY_ADDRESS = "key_address";

	/**
	 * Request code passed to CitySelectActivity and matched again in onActivityResult.
	 */
	public static final int PROVINCE_CITY_DISTRICT = 0;

	private TextView textview_join_address;

	private EditText addAddress_EditText_errcode;

	private EditText addAddress_EditText_address;

	/**
	 * Province, city and district are set only from the picker result in onActivityResult, and
	 * stay null until a region has been picked.
	 */
	private String enterpriseProvince;

	private String enterpriseCity;

	private String enterpriseDistrict;

	private TextView addAddress_TextView_district;

	private EditText addAddress_EditText_phone;

	private EditText addAddress_EditText_shouHuoRen;

	/**
	 * The address being edited; submit writes into this same object through its setters and then
	 * updates it, so no new record is made.
	 */
	private ShouHuoDiZhi shouHuoDiZhi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addaddress);
		super.initTitleView(true);
		// The extra is required: if it is absent, this is null and the setText calls below throw a
		// NullPointerException.
		shouHuoDiZhi = (ShouHuoDiZhi) getIntent().getSerializableExtra(KEY_ADDRESS);
		// 提交
		textview_join_address = (TextView) findViewById(R.id.textview_join_address);

		addAddress_EditText_errcode = (EditText) findViewById(R.id.addAddress_EditText_errcode);

		addAddress_EditText_address = (EditText) findViewById(R.id.addAddress_EditText_address);

		addAddress_TextView_district = (TextView) findViewById(R.id.addAddress_TextView_district);

		addAddress_EditText_phone = (EditText) findViewById(R.id.addAddress_EditText_phone);

		addAddress_EditText_shouHuoRen = (EditText) findViewById(R.id.addAddress_EditText_shouHuoRen);
		addAddress_EditText_errcode.setText(shouHuoDiZhi.getShouHuoRenDistrict());
		addAddress_EditText_address.setText(shouHuoDiZhi.getShouHuoRenAddress());
		addAddress_TextView_district.setText(shouHuoDiZhi.getShouHuoRenDistrict());
		addAddress_EditText_phone.setText(shouHuoDiZhi.getShouHuoRenMobile());
		addAddress_EditText_shouHuoRen.setText(shouHuoDiZhi.getShouHuoRenName());
		// The picker's answer comes back through onActivityResult with request code
		// PROVINCE_CITY_DISTRICT.
		addAddress_TextView_district.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EditAddressActivity.this, CitySelectActivity.class);
				// 请求代码可以自己设置，这里设置成 PROVINCE_CITY_DISTRICT
				startActivityForResult(intent, PROVINCE_CITY_DISTRICT);
			}
		});
		textview_join_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isValid shows its own toast when it fails, so a false result needs no further
				// handling here.
				if (isValid()) {
					shouHuoDiZhi.setShouHuoRenAddress(addAddress_EditText_address.getText().toString());
					// The region is saved exactly as displayed, including the three leading spaces
					// that onActivityResult adds after a pick.
					shouHuoDiZhi.setShouHuoRenDistrict(addAddress_TextView_district.getText().toString());
					shouHuoDiZhi.setShouHuoRenMobile(addAddress_EditText_phone.getText().toString());
					shouHuoDiZhi.setShouHuoRenName(addAddress_EditText_shouHuoRen.getText().toString());
					// Ties the address to the user who is currently logged in.
					shouHuoDiZhi.setShouHuoUser(BmobUser.getCurrentUser(EditAddressActivity.this, LiPinUser.class));
					shouHuoDiZhi.update(EditAddressActivity.this, new UpdateListener() {

						@Override
						public void onSuccess() {
							// Posted before finish so that any subscriber to AddressChangeEvent
							// hears of the edit.
							EventBus.getDefault().post(new AddressChangeEvent());
							showToastMessage("修改收货地址成功");
							setResult(Activity.RESULT_OK);
							finish();
						}

						@Override
						public void onFailure(int code, String msg) {
							showToastMessage("修改收货地址失败");
						}
					});
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Umeng session tracking, paired with the onResume call below.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 根据上面发送过去的请求吗来区别
		switch (requestCode) {
		case PROVINCE_CITY_DISTRICT:
			// A cancelled picker, or any other result code, leaves the region text unchanged; data
			// is read only on RESULT_OK.
			if (resultCode == Activity.RESULT_OK) {
				enterpriseProvince = data.getStringExtra("province");
				enterpriseCity = data.getStringExtra("city");
				enterpriseDistrict = data.getStringExtra("district");
				// Example: a province A, city B and district C give the text "   ABC". Because of
				// the leading spaces, the region check in isValid passes from then on.
				addAddress_TextView_district.setText("   " + enterpriseProvince + enterpriseCity + enterpriseDistrict);
			}
			break;
		}
	}

	/**
	 * Checks the phone, then the address, region and recipient. It stops at the first failure and
	 * shows a single toast, and returns true only if every check passes. The phone check counts
	 * characters only, with no digit test: "1380013800" has 10 characters and fails with the
	 * format toast, while any 11 characters pass.
	 */
	public boolean isValid() {

		boolean returnBoolean = true;
		if (addAddress_EditText_phone.getText().toString().equals("")) {
			returnBoolean = false;
			showToastMessage("请填写电话号码");
		} else if (addAddress_EditText_phone.getText().length() != 11) {
			returnBoolean = false;
			showToastMessage("请填写正确格式的电话号码");
		} else if (addAddress_EditText_address.getText().toString().equals("")) {
			returnBoolean = false;
			showToastMessage("请填写地址");
		} else if (addAddress_TextView_district.getText().toString().equals("")) {
			returnBoolean = false;
			showToastMessage("请填写地区");
		} else if (addAddress_EditText_shouHuoRen.getText().toString().equals("")) {
			returnBoolean = false;
			showToastMessage("请填写收货人");
		}
		return returnBoolean;
	}
}
