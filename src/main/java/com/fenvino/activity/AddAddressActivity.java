/*
 * Collects a recipient name, an 11-character phone number, a street address and a
 * province-city-district chosen in a separate picker screen, then stores them on the Bmob backend
 * as a ShouHuoDiZhi row linked to the current LiPinUser. Tapping the submit view runs isValid,
 * counts the user's existing addresses, saves the new one and, only when that count was zero, also
 * saves a MoRenShouHuoDiZhi pointing at it before finishing with RESULT_OK. The district picker is
 * guarded by isOpenCitySelect, which onActivityResult clears by posting an AddAddressSuccess event
 * that this activity receives on the main thread through EventBus.
 */
package com.fenvino.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.CountListener;
import cn.bmob.v3.listener.SaveListener;

import com.fenvino.app.FenviNoActivity;
import com.fenvino.bean.LiPinUser;
import com.fenvino.bean.MoRenShouHuoDiZhi;
import com.fenvino.bean.ShouHuoDiZhi;
import com.fenvino.event.AddAddressSuccess;
import com.mrwujay.cascade.activity.CitySelectActivity;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * Holds the form views and the last picked region parts; the activity stays registered with
 * EventBus from onCreate to onDestroy so the picker guard can be reset.
 */
public class AddAddressActivity extends FenviNoActivity {
    private EditText addAddress_EditText_phone;
    private EditText addAddress_EditText_shouHuoRen;
    private EditText addAddress_EditText_errcode;
    private EditText addAddress_EditText_address;
    private TextView addAddress_TextView_district;
    /**
     * True from the moment the picker is launched until the AddAddressSuccess event arrives, so
     * repeated taps on the district view start only one CitySelectActivity.
     */
    private Boolean isOpenCitySelect=false;
    private TextView textview_join_address;
    /**
     * Request code for CitySelectActivity; onActivityResult matches it to read the picked region.
     */
    public static final int PROVINCE_CITY_DISTRICT = 0;
    /*
  * 省份名称
  */
    private String enterpriseProvince;

	/*
	 * 城市名称
	 */
    private String enterpriseCity;

	/*
	 * 区县名称
	 */
    private String enterpriseDistrict;
    /**
     * Extra key under which the saved ShouHuoDiZhi is returned to the caller when it becomes the
     * default address.
     */
    public static String KEY_SHOUHUOID="shouhuoId";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addaddress);
        // Registration is wrapped so that an exception from EventBus does not stop the form from
        // being built; onDestroy unregisters.
        try{
            EventBus.getDefault().register(this);
        }catch(Exception e){}
        initTitleView(true);
        textview_join_address=(TextView)findViewById(R.id.textview_join_address);
        addAddress_EditText_errcode=(EditText)findViewById(R.id.addAddress_EditText_errcode);
        addAddress_EditText_address=(EditText)findViewById(R.id.addAddress_EditText_address);
        addAddress_TextView_district=(TextView)findViewById(R.id.addAddress_TextView_district);
        addAddress_TextView_district.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap while the picker is open falls through to the return, so no second
                // request is started.
                if (!AddAddressActivity.this.isOpenCitySelect)
                {
                    AddAddressActivity.this.isOpenCitySelect=true;
                    Intent intent = new Intent(AddAddressActivity.this,CitySelectActivity.class);
                    AddAddressActivity.this.startActivityForResult(intent, PROVINCE_CITY_DISTRICT);
                }
                else
                {
                    return;
                }
            }
        });
        addAddress_EditText_phone=(EditText)findViewById(R.id.addAddress_EditText_phone);
        addAddress_EditText_shouHuoRen=(EditText)findViewById(R.id.addAddress_EditText_shouHuoRen);
        textview_join_address.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("static-access")
            @Override
            public void onClick(View v) {
                // isValid shows its own toast for the first missing field, so nothing is sent
                // unless all five checks pass.
                if (AddAddressActivity.this.isValid())
                {
                    // isValid enables the button, so it is disabled here, until the save answers
                    AddAddressActivity.this.textview_join_address.setEnabled(false);
                    // The number of addresses already tied to the current user decides, inside
                    // onSuccess, whether the new one becomes the default.
                    BmobQuery<ShouHuoDiZhi> query = new BmobQuery<ShouHuoDiZhi>();
                    query.addWhereEqualTo("shouHuoUser", BmobUser.getCurrentUser(AddAddressActivity.this, LiPinUser.class));
                    query.count(AddAddressActivity.this, ShouHuoDiZhi.class, new CountListener() {
                        @Override
                        public void onFailure(int arg0, String arg1) {
                            // When the count fails nothing is saved and no toast is shown; only
                            // the button is re-enabled so the user can tap again.
                            AddAddressActivity.this.textview_join_address.setEnabled(true);
                        }
                        @Override
                        public void onSuccess(final int count) {
                            		// Builds the row from the form; the district text is trimmed
                            		// to drop the three leading spaces that onActivityResult
                            		// prepends.
                            		final ShouHuoDiZhi shouHuoDiZhi=new ShouHuoDiZhi();		
                                    shouHuoDiZhi.setShouHuoRenAddress(AddAddressActivity.this.addAddress_EditText_address.getText().toString());
                                    shouHuoDiZhi.setShouHuoRenDistrict(AddAddressActivity.this.addAddress_TextView_district.getText().toString().trim());
                                    shouHuoDiZhi.setShouHuoRenMobile(AddAddressActivity.this.addAddress_EditText_phone.getText().toString());
                                    shouHuoDiZhi.setShouHuoRenName(AddAddressActivity.this.addAddress_EditText_shouHuoRen.getText().toString());
                                    shouHuoDiZhi.setShouHuoUser(BmobUser.getCurrentUser(AddAddressActivity.this,LiPinUser.class));
						shouHuoDiZhi.save(AddAddressActivity.this, new SaveListener() {
                            @Override
                            public void onSuccess() {
                                AddAddressActivity.this.textview_join_address.setEnabled(true);
                                // the first address of a user becomes the default address
                                if (count==0)
                                {
                                    // count was read before this save, so a value of 0 means the
                                    // address just stored is the user's first; the default record
                                    // links it to the user's objectId.
                                    final MoRenShouHuoDiZhi moRenShouHuoDiZhi = new MoRenShouHuoDiZhi();
                                    moRenShouHuoDiZhi.setUserId(LiPinUser.getCurrentUser(AddAddressActivity.this).getObjectId());
                                    moRenShouHuoDiZhi.setShouHuoDiZhi(shouHuoDiZhi);
                                    moRenShouHuoDiZhi.save(AddAddressActivity.this, new SaveListener() {
                                        @Override
                                        public void onSuccess() {

                                            AddAddressActivity.this.setResult(RESULT_OK);
                                            AddAddressActivity.this.showToastMessage("添加收货地址成功，并成功设置为默认地址");
                                            // Shares the new default through a static field of
                                            // ManagerAddress, so that screen can read it without
                                            // querying again.
                                            ManagerAddress.moRenShouHuoDiZhi=moRenShouHuoDiZhi;
                                            Intent intent=new Intent();
                                            intent.putExtra(KEY_SHOUHUOID,moRenShouHuoDiZhi.getShouHuoDiZhi());
                                            // This second setResult replaces the plain RESULT_OK
                                            // set above, so the caller receives the intent
                                            // carrying the saved ShouHuoDiZhi under KEY_SHOUHUOID.
                                            AddAddressActivity.this.setResult(RESULT_OK,intent);
                                            AddAddressActivity.this.finish();
                                        }

                                        // If the default record fails to save, the activity stays
                                        // open with no toast, although the address itself is
                                        // already stored.
                                        @Override
                                        public void onFailure(int arg0, String arg1) {
                                        }
                                    });
                                }
                                else
                                {

                                    // Later addresses are stored without touching the default and
                                    // return a plain RESULT_OK with no data.
                                    AddAddressActivity.this.showToastMessage("添加收货地址成功");
                                    AddAddressActivity.this.setResult(RESULT_OK);
                                    AddAddressActivity.this.finish();
                                }
                            }

                            @Override
                            public void onFailure(int arg0, String arg1) {
								// A failed save re-enables the button so the form can be submitted
								// again unchanged.
								AddAddressActivity.this.textview_join_address.setEnabled(true);
								AddAddressActivity.this.showToastMessage("添加收货地址失败");
							}
						});
                        }
                    });
                }
                else
                {
                    return;
                }
            }
        });
    }
    /**
     * Called by EventBus on the main thread for each AddAddressSuccess posted, including the one
     * from onActivityResult, and reopens the picker guard.
     */
    public void onEventMainThread(AddAddressSuccess addAddressSuccess){
        this.isOpenCitySelect=false;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Umeng session tracking; the onPause and onResume calls are paired for each activity.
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
        switch(requestCode) {
            case PROVINCE_CITY_DISTRICT:
                // Posted for every picker result, cancelled or not, so the guard is cleared even
                // when no region comes back.
                EventBus.getDefault().post(new AddAddressSuccess());
                if(resultCode==this.RESULT_OK) {
                    enterpriseProvince = data.getStringExtra("province");
                    enterpriseCity = data.getStringExtra("city");
                    // When the province and city have the same name the city is dropped so it is
                    // not shown twice: province "X", city "X", district "Y" gives "XY", shown as
                    // three spaces then "XY".
                    if (enterpriseProvince.equals(enterpriseCity)) {
                        enterpriseCity = "";
                    }
                    enterpriseDistrict = data.getStringExtra("district");
                    String address = enterpriseProvince + enterpriseCity + enterpriseDistrict;
                    // The leading spaces make the text non-empty, which is all isValid checks for
                    // the district.
                    addAddress_TextView_district.setText(new StringBuilder().append("   ").append(address).toString());
                }
                break;
            default:
                break;
        }
    }
    /**
     * Checks fields in a fixed order and stops at the first failure with a toast: empty phone,
     * phone length other than 11 characters (a 10-digit entry fails), empty street address, empty
     * district, empty recipient. It re-enables the submit view on every call, before any check.
     */
    @SuppressWarnings("static-access")
    public boolean isValid(){
        boolean isValid=true;
        textview_join_address.setEnabled(true);
        if (addAddress_EditText_phone.getText().toString().equals("")) {
            isValid=false;
            showToastMessage("请填写电话号码");
            return isValid;
        }
        else
        {

            // Only the character count is tested; the characters themselves are not checked.
            if (addAddress_EditText_phone.getText().length()!=11)
            {
                isValid=false;
                showToastMessage("请填写正确格式的电话号码");
                return isValid;
            }
            else
            {
                if (addAddress_EditText_address.getText().toString().equals(""))
                {
                    isValid=false;
                    showToastMessage("请填写地址");
                    return isValid;
                }
                else
                {
                    if (addAddress_TextView_district.getText().toString().equals("")) {
                        isValid=false;
                        showToastMessage("请填写地区");
                        return isValid;
                    }
                    else
                    {
                        if (addAddress_EditText_shouHuoRen.getText().toString().equals("")) {
                            isValid=false;
                            showToastMessage("请填写收货人");
                            return isValid;
                        }
                    }
                }
            }
        }
        return isValid;
    }
}
