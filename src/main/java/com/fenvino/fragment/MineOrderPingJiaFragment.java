/*
 * Lists the signed-in user's orders whose dingDanOrderStatus equals a single fixed status value,
 * newest first, in a pull-to-refresh list. onActivityCreated builds the list and adapter and hooks
 * up the refresh listeners. onResume then calls initData, so the list is reloaded each time the
 * fragment resumes, including after the detail screen opened from a row closes. A header pull
 * reloads from the server, while a footer pull only redraws.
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

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.FindListener;

import com.fenvino.activity.MineOrderAcitivity;
import com.fenvino.activity.OrderDetailActivity;
import com.fenvino.activity.R;
import com.fenvino.adapter.MinePingJiaOrderAdapter;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.bean.DingDan;
import com.fenvino.bean.LiPinUser;
import com.fenvino.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MineOrderPingJiaFragment extends Fragment implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    PullToRefreshView mPullToRefreshView;
    ListView MineOrderAllFragment_ListView;
    private MineOrderAcitivity homeActivity;
    private MinePingJiaOrderAdapter adapter;
    /**
     * Created in onActivityCreated and refilled in place by each initData call.
     */
    private ArrayList<DingDan> dingDans;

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
                // The order is passed through the static FenviNoConstants.currentDingDan, not
                // the intent.
                FenviNoConstants.currentDingDan = dingDans.get(position);
                // Started without a request code, because onResume refreshes the list when this
                // fragment comes back into view.
                startActivity(intent);
            }
        });

        return mView;

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // No load here: the first initData call comes from onResume, which runs after this method,
        // so the adapter already exists.
        dingDans = new ArrayList<DingDan>();
        adapter = new MinePingJiaOrderAdapter(homeActivity, dingDans);
        MineOrderAllFragment_ListView.setAdapter(adapter);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
    }


    public void initData() {
        // Clearing and notifying first empties the visible list at once, before the asynchronous
        // query answers.
        dingDans.clear();
        adapter.notifyDataSetChanged();
        BmobQuery<DingDan> query = new BmobQuery<DingDan>();
        query.order("-createdAt");
        query.addWhereEqualTo("dingDanUser", BmobUser.getCurrentUser(getActivity(),LiPinUser.class));
        // Exact match on the status, unlike the contains filters in MineOrderNoSendFragment.
        query.addWhereEqualTo("dingDanOrderStatus","待评价");
        query.findObjects(getActivity(), new FindListener<DingDan>() {
            @Override
            public void onSuccess(List<DingDan> object) {
                for (DingDan dingDan : object) {
                    dingDans.add(dingDan);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {
                // On failure the list stays empty, as cleared above.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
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
        // A footer pull sends no query; it only redraws and ends the footer state after 1000 ms.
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
        // Loads the list again from the server.
        initData();
        // The 1000 ms delay does not wait for the query, so the header indicator can close before
        // or after the new results arrive.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);

    }
}
