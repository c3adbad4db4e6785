/*
 * Lists the current user's DingDan orders whose dingDanOrderStatus equals 待发货, newest first, in a
 * single query that sets no page limit or skip. onAttach keeps the host as a MineOrderAcitivity
 * and onCreateView finds the views and sets both click handlers. onActivityCreated then creates
 * the shared list and a MineOrderAdapter and calls initData. Tapping a row stores that order in
 * FenviNoConstants.currentDingDan before opening OrderDetailActivity. An empty result reveals
 * relativelayout_show, whose link posts HomeFirstEvent and closes the host. Pulls only redraw the
 * list after a second.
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
import com.fenvino.adapter.MineOrderAdapter;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.bean.DingDan;
import com.fenvino.bean.LiPinUser;
import com.fenvino.event.HomeFirstEvent;
import com.fenvino.widget.PullToRefreshView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MineOrderNoGetFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    /**
     * Set in onAttach and used as the adapter's context; the cast requires a MineOrderAcitivity
     * host.
     */
    private MineOrderAcitivity homeActivity;
    PullToRefreshView mPullToRefreshView;
    ListView MineOrderAllFragment_ListView;
    private MineOrderAdapter adapter;
    /**
     * Shared with the adapter and filled in place by the query callback.
     */
    private ArrayList<DingDan> dingDans;
    private RelativeLayout relativelayout_show;
    private TextView TextView_giftEmpty_tosee;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.mineorderfragment_layout, null);
        mPullToRefreshView = (PullToRefreshView) mView.findViewById(R.id.MineOrderAllFragment_pull_refresh_view);
        MineOrderAllFragment_ListView = (ListView) mView.findViewById(R.id.MineOrderAllFragment_ListView);
        MineOrderAllFragment_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                // OrderDetailActivity gets the order from this static field, not from Intent
                // extras, so it is assigned before the activity starts.
                FenviNoConstants.currentDingDan = dingDans.get(position);
                startActivity(intent);
            }
        });
        relativelayout_show= (RelativeLayout) mView.findViewById(R.id.relativelayout_show);
        TextView_giftEmpty_tosee= (TextView) mView.findViewById(R.id.TextView_giftEmpty_tosee);
        TextView_giftEmpty_tosee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts HomeFirstEvent for whichever subscriber handles it, then finishes the host
                // activity.
                EventBus.getDefault().post(new HomeFirstEvent());
                getActivity().finish();
            }
        });
        return mView;
    }

    /**
     * Only calls through to the superclass; this fragment registers nothing with EventBus, so
     * there is nothing to unregister.
     */
    @Override

    public void onDestroy() {

        super.onDestroy();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dingDans = new ArrayList<DingDan>();
        // The adapter receives this fragment as well as the host and the list.
        adapter = new MineOrderAdapter(homeActivity, dingDans, this);
        MineOrderAllFragment_ListView.setAdapter(adapter);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        initData();

    }

    public void initData() {
        // Clearing first makes a repeat call replace the rows instead of adding to them.
        dingDans.clear();
        BmobQuery<DingDan> query = new BmobQuery<DingDan>();
        query.order("-createdAt");
        query.addWhereEqualTo("dingDanUser", BmobUser.getCurrentUser(getActivity(), LiPinUser.class));
        // An exact match, so only orders in this one status are listed.
        query.addWhereEqualTo("dingDanOrderStatus","待发货");
        // No setLimit or setSkip is applied, and nothing in this class fetches further pages.
        query.findObjects(getActivity(), new FindListener<DingDan>() {

            @Override
            public void onSuccess(List<DingDan> object) {

                if(object.size()!=0){
                    for (DingDan dingDan : object) {
                        dingDans.add(dingDan);
                    }
                    adapter.notifyDataSetChanged();
                }else{
                    // An empty result shows the placeholder with its link back to the home screen.
                    relativelayout_show.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(int code, String msg) {

            }
        });

        // Runs as soon as the query is sent, before onSuccess, so it shows the list just cleared;
        // the rows appear through the notify in onSuccess.
        adapter.notifyDataSetChanged();
    }

    /**
     * Empty and not called anywhere in this class.
     */
    public void setListener() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        homeActivity = (MineOrderAcitivity) activity;
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // After 1000 ms the list is only redrawn and the footer indicator closed; no new query is
        // sent.
        mPullToRefreshView.postDelayed(new Runnable() {
            public void run() {
                adapter.notifyDataSetChanged();
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Same delayed redraw for the header; reloading happens only through initData.
        mPullToRefreshView.postDelayed(new Runnable() {
            public void run() {
                adapter.notifyDataSetChanged();
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }
}
