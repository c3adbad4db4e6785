/*
 * Binds a coupon to the current user by its number: after a non-empty check it finds YouHuiQuan
 * rows on Bmob whose youHuiQuanNum equals the typed text exactly, takes the first match and, if it
 * has no owner yet, sets youHuiQuanUser to the current LiPinUser and updates it. A successful
 * update finishes the screen with RESULT_OK; a missing or already bound coupon only shows a toast
 * and leaves the screen open.
 */
package com.fenvino.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import com.fenvino.app.FenviNoActivity;
import com.fenvino.bean.LiPinUser;
import com.fenvino.bean.YouHuiQuan;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class AddVoucherActivity extends FenviNoActivity {
    public static final int PROVINCE_CITY_DISTRICT = 0;
    private TextView AddVoucher_textview_add;
    private EditText AddVoucher_textview_youHuiQuanNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addvouchers);
        initTitleView(true);
        AddVoucher_textview_add=(TextView)findViewById(R.id.AddVoucher_textview_add);
        AddVoucher_textview_youHuiQuanNum=(EditText)findViewById(R.id.AddVoucher_textview_youHuiQuanNum);
        AddVoucher_textview_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AddVoucherActivity.this.isValid()) {
                        BmobQuery<YouHuiQuan> query = new BmobQuery<YouHuiQuan>();
                        // The match is an exact string comparison on the raw text, which is why
                        // the not-found message asks the user to mind letter case.
                        query.addWhereEqualTo("youHuiQuanNum",AddVoucherActivity.this.AddVoucher_textview_youHuiQuanNum.getText().toString());
                        query.findObjects(AddVoucherActivity.this, new FindListener<YouHuiQuan>() {
                            @Override
                            public void onSuccess(List<YouHuiQuan> object) {
                                if (object.size() == 0) {
                                    AddVoucherActivity.this.showToastMessage("对不起,没找到该编号优惠券,请注意大小写");
                                } else {
                                    // Only the first result is used if several rows share the same
                                    // number.
                                    final YouHuiQuan currentYouHuiQuan = object.get(0);
                                    // A coupon with any owner, including the current user, is
                                    // reported as already bound and left unchanged.
                                    if (currentYouHuiQuan.getYouHuiQuanUser()==null)
                                    {
                                        // put sets the field by name, and update then writes that
                                        // change to this existing row.
                                        currentYouHuiQuan.put("youHuiQuanUser", LiPinUser.getCurrentUser(AddVoucherActivity.this));
                                        currentYouHuiQuan.update(AddVoucherActivity.this, new UpdateListener() {
                                            @Override
                                            public void onSuccess() {
                                                AddVoucherActivity.this.showToastMessage("优惠券绑定成功");
                                                AddVoucherActivity.this.setResult(RESULT_OK);
                                                AddVoucherActivity.this.finish();

                                            }

                                            // A failed update leaves the screen open with no
                                            // message.
                                            @Override
                                            public void onFailure(int i, String s) {

                                            }
                                        });
                                    }
                                    else
                                    {
                                        AddVoucherActivity.this.showToastMessage("优惠券已经被绑定啦");
                                    }
                                }
                            }

                            @Override
                            public void onError(int code, String msg) {

                            }
                        });
                }
            }
        });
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
    }
    /**
     * Rejects only an empty coupon number, with a toast; input made only of spaces passes.
     */
    @SuppressWarnings("static-access")
    public boolean isValid(){
        boolean isValid=true;
        if (AddVoucher_textview_youHuiQuanNum.getText().toString().equals("")) {
            isValid=false;
            showToastMessage("请填写优惠券号");
            return isValid;
        }
        return isValid;
    }
}
