/*
 * Lists the signed-in user's PingLun records, newest first, with their pingLunUser and
 * pingLunLiPin objects loaded, and shows an empty-state layout when there are none. View setup,
 * adapter creation, the first load and EventBus registration all happen in onCreateView, and
 * onDestroyView unregisters. An OrderCommentDaiPingJiaEvent reloads the list, and refresh pulls
 * only redraw.
 */
package com.fenvino.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.FindListener;

import com.fenvino.activity.R;
import com.fenvino.adapter.MyCommentsListAdapter;
import com.fenvino.bean.LiPinUser;
import com.fenvino.bean.PingLun;
import com.fenvino.event.OrderCommentDaiPingJiaEvent;
import com.fenvino.widget.PullToRefreshView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MineYiPingJiaFragment extends Fragment implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    PullToRefreshView mPullToRefreshView;
    ListView MineYiPingJiaFragment_ListView;
    private MyCommentsListAdapter adapter;
    /**
     * Created with the field, so it exists before onCreateView builds the adapter on it; initData
     * refills this same instance.
     */
    private ArrayList<PingLun> pingLunList = new ArrayList<PingLun>();
    private RelativeLayout relativelayout_show;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.mine_yipingjia_fragment_layout, null);
        // Registered when the view is created and unregistered when it is destroyed.
        EventBus.getDefault().register(this);
        mPullToRefreshView = (PullToRefreshView) mView.findViewById(R.id.MineYiPingJiaFragment_pull_refresh_view);
        MineYiPingJiaFragment_ListView = (ListView) mView.findViewById(R.id.MineYiPingJiaFragment_ListView);
        adapter = new MyCommentsListAdapter(getActivity(), pingLunList);
        relativelayout_show = (RelativeLayout) mView.findViewById(R.id.relativelayout_show);
        // The adapter must be set before initData, which notifies it right away.
        MineYiPingJiaFragment_ListView.setAdapter(adapter);
        initData();
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        return mView;

    }

    /**
     * Runs on the main thread for each OrderCommentDaiPingJiaEvent while the view exists, and
     * reloads the list.
     */
    public void onEventMainThread(OrderCommentDaiPingJiaEvent event) {
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void initData() {
        pingLunList.clear();
        adapter.notifyDataSetChanged();
        BmobQuery<PingLun> query = new BmobQuery<PingLun>();
        query.addWhereEqualTo("pingLunUser", BmobUser.getCurrentUser(getActivity(), LiPinUser.class));
        // The comma-separated include loads both linked objects in the same query.
        query.include("pingLunUser,pingLunLiPin");
        query.order("-createdAt");
        query.findObjects(getActivity(), new FindListener<PingLun>() {
            @Override
            public void onSuccess(List<PingLun> object) {
                // An empty result shows the empty-state layout; the adapter was notified of the clear.
                if (object.size() != 0) {
                    for (PingLun pingLun : object) {
                        pingLunList.add(pingLun);
                    }
                    adapter.notifyDataSetChanged();
                    // Hides the empty-state layout again if an earlier load had shown it.
                    relativelayout_show.setVisibility(View.GONE);
                } else {
                    relativelayout_show.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // On failure the list stays cleared and the empty-state layout keeps its last
                // visibility.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // No query here: after 1000 ms the list is redrawn and the footer state ended.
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
        // Same as the footer pull: the header indicator closes after 1000 ms without a reload.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }

}
