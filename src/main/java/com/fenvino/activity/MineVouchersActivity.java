/*
 * Lists the signed-in user's vouchers (YouHuiQuan) from Bmob, with filters chosen by the intent
 * extras read in onCreate. The crowdfunding flag keeps only vouchers marked fit for crowdfunding.
 * The pay flag keeps unused vouchers that have not expired and whose threshold fits the order
 * amount, and it makes a row tap return that voucher's amount and objectId to the caller. Results
 * are sorted by ZhongChouStatus, then newest first. The add link opens AddVoucherActivity for a
 * result, and a successful add reloads everything through initData, which clears the list before
 * each query.
 */
package com.fenvino.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.listener.FindListener;

import com.fenvino.adapter.MineVouchersAdapter;
import com.fenvino.app.FenviNoActivity;
import com.fenvino.bean.LiPinUser;
import com.fenvino.bean.YouHuiQuan;
import com.fenvino.util.DateUtil;
import com.fenvino.widget.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MineVouchersActivity extends FenviNoActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private ListView MineVouchersActivity_listview;
    private ArrayList<YouHuiQuan> youHuiQuanList;
    private MineVouchersAdapter vouchersAdapter;
    private PullToRefreshView mPullToRefreshView;
    private boolean isFromZhongChou = false;// 是否是从众筹跳转过来的
    public Boolean isFromPay = false;// 是否是从付款页面跳转过来的
    private TextView MineVouchersActivity_textview_addYouHuiQuan;// 添加优惠券的页面
    public final static String KEYCODE_ISFROMZHONGCHOU = "fromZhongChou";
    public final static String KEYCODE_isFromPay = "isFromPay";
    public final static String KEYCODE_DingDanJinE = "jinE";// 上一页传递过来的订单金额
    // 返回到上一个页面 ，返回优惠券的金额和优惠券的Code码
    public final static String KEYCODE_YOUHUIFEE = "youHuiFee";// 优惠券的金额
    public final static String KEYCODE_YOUHUICODE = "youHuiCode";// 优惠券的Code码
    /**
     * Request code for AddVoucherActivity, matched in onActivityResult to reload after a voucher
     * is added.
     */
    private int REQUESTCODE_ADDVOUCHERS = 0;

    /**
     * Order amount from the caller; it is 0.0 when the extra is absent, so the pay filter then
     * keeps only vouchers with keYongJinE at or below 0.
     */
    private Double DingDanJinE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.minevouchersactivity_layout);
        initTitleView(true);
        Intent intent = getIntent();
        isFromPay = intent.getBooleanExtra(KEYCODE_isFromPay, false);
        isFromZhongChou = intent.getBooleanExtra(KEYCODE_ISFROMZHONGCHOU, false);
        DingDanJinE = intent.getDoubleExtra(KEYCODE_DingDanJinE, 0.0);
        mPullToRefreshView = (PullToRefreshView) this.findViewById(R.id.MineVouchersActivity_pull_refresh_view);
        MineVouchersActivity_textview_addYouHuiQuan = (TextView) findViewById(R.id.MineVouchersActivity_textview_addYouHuiQuan);
        MineVouchersActivity_textview_addYouHuiQuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MineVouchersActivity.this, AddVoucherActivity.class);
                startActivityForResult(intent, REQUESTCODE_ADDVOUCHERS);
            }
        });
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        MineVouchersActivity_listview = (ListView) this.findViewById(R.id.MineVouchersActivity_listview);
        youHuiQuanList = new ArrayList<YouHuiQuan>();
        vouchersAdapter = new MineVouchersAdapter(this, youHuiQuanList);
        MineVouchersActivity_listview.setAdapter(vouchersAdapter);
        MineVouchersActivity_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 如果是订单页面进入的
                if (isFromPay) {
                    // position maps straight into youHuiQuanList, the list the adapter renders.
                    // Outside the pay flow a tap does nothing.
                    YouHuiQuan youHuiQuan = youHuiQuanList.get(position);
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra(KEYCODE_YOUHUIFEE, youHuiQuan.getYouHuiQuanJinE());
                    resultIntent.putExtra(KEYCODE_YOUHUICODE, youHuiQuan.getObjectId());
                    // The result is set before finish so the calling page gets the amount and the
                    // objectId, which serves as the voucher code, in its onActivityResult.
                    setResult(Activity.RESULT_OK, resultIntent);
                    MineVouchersActivity.this.finish();
                }
            }
        });
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful add triggers a full reload; a cancelled add leaves the list as it is.
        if (requestCode == REQUESTCODE_ADDVOUCHERS && resultCode == Activity.RESULT_OK) {
            initData();
        }
    }

    private void limitEndTime(BmobQuery<YouHuiQuan> query) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = sdf.parse(new Date().toString());
            query.addWhereGreaterThanOrEqualTo("youHuiQuanEndTime", new BmobDate(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void initData() {
        // Clearing first keeps reloads from adding duplicates, and the notify empties the shown
        // list at once because the adapter holds this same list.
        youHuiQuanList.clear();
        vouchersAdapter.notifyDataSetChanged();
        BmobQuery<YouHuiQuan> query = new BmobQuery<YouHuiQuan>();
        query.addWhereEqualTo("youHuiQuanUser", BmobUser.getCurrentUser(this, LiPinUser.class));
        if (isFromZhongChou) {// 如果是从众筹内容进入，则只显示满足众筹条件的优惠券
            // Inside this branch isFromZhongChou is true, so the condition reads
            // youHuiQuanZhongChouIsOK equals true.
            query.addWhereEqualTo("youHuiQuanZhongChouIsOK", this.isFromZhongChou);
        }
        // 优惠券的排序
        query.order("ZhongChouStatus,-createdAt");
        if (isFromPay) {// 如果是从付款页面跳过来的，则只显示未使用的优惠券，并且还没有过期，以及小于该订单的优惠额度

            // Pay flow: only vouchers with this status value, still valid today, and whose usage
            // threshold fits the order.
            query.addWhereEqualTo("youHuiQuanStatus", "未使用");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date;
            try {
                // Formatting now and parsing it back with the yyyy-MM-dd pattern drops the time of
                // day, giving midnight today, so a voucher whose end time falls today still passes
                // the >= test. If parsing fails, the trace is printed and only this end-time
                // condition is skipped; the other pay filters still apply.
                date = sdf.parse(DateUtil.date2String(new Date()));
                query.addWhereGreaterThanOrEqualTo("youHuiQuanEndTime", new BmobDate(date));

            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Threshold check: with DingDanJinE at 100.0, a voucher with keYongJinE 80 is kept and
            // one with 120 is excluded.
            query.addWhereLessThanOrEqualTo("keYongJinE", this.DingDanJinE);// 使用条件
        }
        query.findObjects(this, new FindListener<YouHuiQuan>() {
            @Override
            public void onSuccess(List<YouHuiQuan> object) {
                // Results come in the server's order and are appended to the list that was cleared
                // before the query.
                for (YouHuiQuan youHuiQuan : object) {
                    youHuiQuanList.add(youHuiQuan);
                }
                vouchersAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {
                // On error the list stays empty after the clear above; the notify only redraws it.
                vouchersAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The gesture doesn't requery: after 1000 ms the current list is redrawn and the footer
        // closed. New data comes only from initData.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                vouchersAdapter.notifyDataSetChanged();
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Same as onFooterRefresh, closing the header instead.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                vouchersAdapter.notifyDataSetChanged();
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the Umeng analytics SDK can time visits to this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
