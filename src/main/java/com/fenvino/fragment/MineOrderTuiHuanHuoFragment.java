/*
 * Lists the TuiHuo records whose shenQingUser is the signed-in user, newest first, and opens the
 * order linked to a tapped record in the detail screen. onActivityCreated builds the list and
 * adapter, which also receives this fragment, then loads data and registers with EventBus. An
 * OrderTuiHuoFragmentEvent triggers a full reload, and onDestroy unregisters. Refresh pulls only
 * redraw.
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
import com.fenvino.adapter.MineTuiHuoAdapter;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.bean.LiPinUser;
import com.fenvino.bean.TuiHuo;
import com.fenvino.event.OrderTuiHuoFragmentEvent;
import com.fenvino.widget.PullToRefreshView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MineOrderTuiHuanHuoFragment extends Fragment implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    PullToRefreshView mPullToRefreshView;
    ListView MineOrderAllFragment_ListView;
    private MineOrderAcitivity homeActivity;
    private MineTuiHuoAdapter adapter;
    /**
     * Filled in place by initData and shared with the adapter.
     */
    private ArrayList<TuiHuo> tuiHuos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.mineorderfragment_layout, null);
        mPullToRefreshView = (PullToRefreshView) mView.findViewById(R.id.MineOrderAllFragment_pull_refresh_view);
        MineOrderAllFragment_ListView = (ListView) mView.findViewById(R.id.MineOrderAllFragment_ListView);
        MineOrderAllFragment_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                // The detail screen reads a DingDan, so the order linked to the tapped record goes
                // through the static FenviNoConstants.currentDingDan; it holds full data because
                // initData includes shenQingDingDan.
                FenviNoConstants.currentDingDan = tuiHuos.get(position).getShenQingDingDan();
                startActivity(intent);
            }
        });
        return mView;
    }

    /**
     * Called on the main thread for each posted OrderTuiHuoFragmentEvent while this fragment is
     * registered, and reloads the whole list.
     */
    public void onEventMainThread(OrderTuiHuoFragmentEvent event) {
        initData();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tuiHuos = new ArrayList<TuiHuo>();
        // The adapter gets this fragment as well as the host activity and the list.
        adapter = new MineTuiHuoAdapter(homeActivity, tuiHuos, this);
        MineOrderAllFragment_ListView.setAdapter(adapter);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        initData();
        // Registration errors, such as the one for registering the same instance twice, are
        // swallowed.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }


    public void initData() {
        tuiHuos.clear();
        BmobQuery<TuiHuo> query = new BmobQuery<TuiHuo>();
        query.order("-createdAt");
        query.addWhereEqualTo("shenQingUser", BmobUser.getCurrentUser(getActivity(), LiPinUser.class));
        // include loads the linked shenQingDingDan object with each record instead of a bare
        // pointer, and the row click relies on that.
        query.include("shenQingDingDan");
        query.findObjects(getActivity(), new FindListener<TuiHuo>() {
            @Override
            public void onSuccess(List<TuiHuo> object) {
                for (TuiHuo tuiHuo : object) {
                    tuiHuos.add(tuiHuo);
                }
                adapter.notifyDataSetChanged();
            }

            // Errors are ignored, so the list stays cleared.
            @Override
            public void onError(int code, String msg) {
            }
        });
        // Notifies the adapter of the clear immediately; onSuccess adds the results later.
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
        // Neither refresh pull queries the server: after 1000 ms each only redraws and ends its
        // refresh state.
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
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }



}
