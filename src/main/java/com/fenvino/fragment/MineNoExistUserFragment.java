/*
 * Shows a pull-to-refresh list of ZhongChou records fetched from Bmob with their ZhongChouFaQiRen
 * and ZhongChouLiPin pointers included. onAttach keeps the host as a MineZhongChouActivity, and
 * onCreateView finds the list views. onActivityCreated then builds the adapter over a list shared
 * with the query callback, wires the listeners and calls initData, so the adapter gets the host
 * captured earlier. The query sets no filter, paging or limit. Pulling either edge only redraws
 * the list after a second, and tapping any row opens CollectMoneyActivity.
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
import cn.bmob.v3.listener.FindListener;

import com.fenvino.activity.CollectMoneyActivity;
import com.fenvino.activity.MineZhongChouActivity;
import com.fenvino.activity.R;
import com.fenvino.adapter.MineZhongChouAdapter;
import com.fenvino.bean.ZhongChou;
import com.fenvino.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MineNoExistUserFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {
    /**
     * Set in onAttach; the cast throws ClassCastException if the fragment is attached to any other
     * activity type.
     */
    private MineZhongChouActivity homeActivity;
    PullToRefreshView mPullToRefreshView;
    ListView MineZhongChouOriginateFragment_ListView;
    private MineZhongChouAdapter adapter;
    /**
     * The same instance is handed to the adapter and later appended to in onSuccess, so notifying
     * the adapter is enough to show new rows.
     */
    private ArrayList<ZhongChou> zhongChousList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.minezhongchou_fregment_layout, null);
        mPullToRefreshView = (PullToRefreshView) mView.findViewById(R.id.MineZhongChouOriginateFragment_pull_refresh_view);
        MineZhongChouOriginateFragment_ListView = (ListView) mView.findViewById(R.id.MineZhongChouOriginateFragment_ListView);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here rather than in onCreateView, so the adapter can be built right after with
        // the host captured in onAttach.
        zhongChousList = new ArrayList<ZhongChou>();
        adapter = new MineZhongChouAdapter(homeActivity, zhongChousList,true);
        MineZhongChouOriginateFragment_ListView.setAdapter(adapter);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        MineZhongChouOriginateFragment_ListView.setOnItemClickListener(this);
        initData();
    }

    public void initData() {
        BmobQuery<ZhongChou> query = new BmobQuery<ZhongChou>();
        // Asks Bmob to return the objects behind both pointer fields with each record, in one
        // query.
        query.include("ZhongChouFaQiRen,ZhongChouLiPin");
        query.findObjects(getActivity(), new FindListener<ZhongChou>() {

            @Override
            public void onSuccess(List<ZhongChou> object) {
                // Rows are appended without clearing first, so a second call to initData would add
                // the same records again.
                for (ZhongChou zhongChou : object) {
                    zhongChousList.add(zhongChou);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
        // findObjects returns before its callback runs, so this redraws the still-empty list; the
        // records appear through the notify in onSuccess.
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
        homeActivity = (MineZhongChouActivity) activity;
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Runs after 1000 ms. Nothing is fetched; the list is only redrawn and the footer
        // indicator is closed.
        mPullToRefreshView.postDelayed(new Runnable() {
            public void run() {
                adapter.notifyDataSetChanged();
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Same as the footer pull: a delayed redraw with no new query.
        mPullToRefreshView.postDelayed(new Runnable() {
            public void run() {
                adapter.notifyDataSetChanged();
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is ignored, so every row opens the same screen with no extras.
        startActivity(new Intent(getActivity(), CollectMoneyActivity.class));
    }
}
