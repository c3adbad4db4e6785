/*
 * Shows the signed-in user's orders that match any of three fixed status values, newest first, in
 * a pull-to-refresh list loaded from Bmob. onAttach keeps the host activity, onCreateView builds
 * the views and click handlers, and onActivityCreated creates the list and adapter, loads data and
 * registers with EventBus. The list is reloaded when an OrderConfirmShouHuo event arrives and when
 * the detail screen returns RESULT_OK. Tapping a row opens the order detail screen, and the
 * empty-state button posts HomeFirstEvent and closes the host activity.
 */
package com.fenvino.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.FindListener;

import com.fenvino.activity.MineOrderAcitivity;
import com.fenvino.activity.OrderDetailActivity;
import com.fenvino.activity.R;
import com.fenvino.adapter.MineShouHuoOrderAdapter;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.bean.DingDan;
import com.fenvino.bean.LiPinUser;
import com.fenvino.event.HomeFirstEvent;
import com.fenvino.event.OrderConfirmShouHuo;
import com.fenvino.widget.PullToRefreshView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MineOrderNoSendFragment extends Fragment implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    PullToRefreshView mPullToRefreshView;
    ListView MineOrderAllFragment_ListView;
    private MineOrderAcitivity homeActivity;
    private MineShouHuoOrderAdapter adapter;
    /**
     * Created once in onActivityCreated and refilled in place by initData, so the adapter built on
     * it shows each reload after notifyDataSetChanged.
     */
    private ArrayList<DingDan> dingDans;
    /**
     * Empty-state layout, made visible by initData when the query returns no orders.
     */
    private RelativeLayout relativelayout_show;
    private TextView TextView_giftEmpty_tosee;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.mineorderfragment_layout, null);
        mPullToRefreshView = (PullToRefreshView) mView.findViewById(R.id.MineOrderAllFragment_pull_refresh_view);
        MineOrderAllFragment_ListView = (ListView) mView.findViewById(R.id.MineOrderAllFragment_ListView);

        MineOrderAllFragment_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                // The order goes to the detail screen through the static
                // FenviNoConstants.currentDingDan, not through intent extras, so it must be set
                // before the activity starts.
                FenviNoConstants.currentDingDan = dingDans.get(position);
                // Request code 0 pairs with onActivityResult, which reloads the list only when the
                // detail screen ends with RESULT_OK.
                startActivityForResult(intent, 0);
            }
        });
        relativelayout_show = (RelativeLayout) mView.findViewById(R.id.relativelayout_show);

        TextView_giftEmpty_tosee = (TextView) mView.findViewById(R.id.TextView_giftEmpty_tosee);
        TextView_giftEmpty_tosee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts HomeFirstEvent to any registered subscribers, then finishes the host
                // activity, leaving this orders screen.
                EventBus.getDefault().post(new HomeFirstEvent());
                getActivity().finish();
            }
        });

        return mView;

    }


    /**
     * EventBus calls this on the main thread for each posted OrderConfirmShouHuo, so initData's
     * list and adapter updates run on the UI thread.
     */
    public void onEventMainThread(OrderConfirmShouHuo event) {
        initData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onActivityCreated, so events stop reaching this fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            initData();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list and adapter must exist before the initData call below, because initData clears
        // the list and notifies the adapter.
        dingDans = new ArrayList<DingDan>();
        adapter = new MineShouHuoOrderAdapter(homeActivity, dingDans);
        MineOrderAllFragment_ListView.setAdapter(adapter);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        initData();

        // Any exception from register is ignored, including the one EventBus throws when this
        // instance is already registered.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
    }


    public void initData() {
        dingDans.clear();
        BmobQuery<DingDan> queryShouHuoStatus = new BmobQuery<DingDan>();
        // Each of the three sub-queries matches orders whose dingDanOrderStatus contains one fixed
        // status value, and query.or joins them, so an order matching any one of them qualifies.
        queryShouHuoStatus.addWhereContains("dingDanOrderStatus", "待收货");
        BmobQuery<DingDan> queryFaHuoStatus = new BmobQuery<DingDan>();
        queryFaHuoStatus.addWhereContains("dingDanOrderStatus", "待发货");
        List<BmobQuery<DingDan>> queries = new ArrayList<BmobQuery<DingDan>>();
        queries.add(queryShouHuoStatus);
        queries.add(queryFaHuoStatus);
        BmobQuery<DingDan> queryPingJiaStatus = new BmobQuery<DingDan>();
        queryPingJiaStatus.addWhereContains("dingDanOrderStatus", "待评价");
        queries.add(queryPingJiaStatus);
        BmobQuery<DingDan> query = new BmobQuery<DingDan>();
        query.or(queries);
        queryShouHuoStatus.addWhereEqualTo("dingDanUser", BmobUser.getCurrentUser(getActivity(), LiPinUser.class));
        // The outer query adds newest-first ordering and the filter to the current user.
        query.order("-createdAt");
        query.addWhereEqualTo("dingDanUser", BmobUser.getCurrentUser(getActivity(), LiPinUser.class));
        query.findObjects(getActivity(), new FindListener<DingDan>() {
            @Override
            public void onSuccess(List<DingDan> object) {
                // A non-empty result is appended to the cleared list, and an empty one shows the
                // empty-state layout.
                if(object.size()!=0) {
                    for (DingDan dingDan : object) {
                        dingDans.add(dingDan);
                    }
                    adapter.notifyDataSetChanged();
                }else{
                    relativelayout_show.setVisibility(View.VISIBLE);
                }
            }

            // Failures are ignored, so the list stays as it was cleared at the start of initData.
            @Override
            public void onError(int code, String msg) {

            }
        });
        // Runs right after the request is sent and before any result arrives, so the adapter
        // learns of the clear at once.
        adapter.notifyDataSetChanged();
    }

    public void setListener() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        homeActivity = (MineOrderAcitivity) activity;
    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Neither refresh handler reloads data: after 1000 ms this one only redraws the current
        // list and ends the footer's refresh state.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }, 1000);

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // As in onFooterRefresh, no query is sent, and the header indicator is closed after 1000
        // ms.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }

}
