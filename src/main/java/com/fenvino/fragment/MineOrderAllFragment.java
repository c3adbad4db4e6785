/*
 * Lists the current user's DingDan orders ten at a time, newest first, leaving out those whose
 * dingDanOrderStatus equals 待收款. initData clears the shared list and loads the first page.
 * getDataSkip appends the page that follows the pages already loaded. Both set listItemIsOver when
 * a page has fewer than ten rows, and the pull handlers read that flag to choose between loading
 * more and showing a toast. The fragment registers with EventBus in onActivityCreated and reloads
 * from the start on each OrderConfirmShouHuo event. An empty first page reveals
 * relativelayout_show, whose link posts HomeFirstEvent and closes the host.
 */
package com.fenvino.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.fenvino.app.FenviNoFragment;
import com.fenvino.bean.DingDan;
import com.fenvino.bean.LiPinUser;
import com.fenvino.event.HomeFirstEvent;
import com.fenvino.event.OrderConfirmShouHuo;
import com.fenvino.widget.PullToRefreshView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MineOrderAllFragment extends FenviNoFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    /**
     * Set in onAttach and passed to the adapter as its context; the cast requires a
     * MineOrderAcitivity host.
     */
    private MineOrderAcitivity homeActivity;
    PullToRefreshView mPullToRefreshView;
    ListView MineOrderAllFragment_ListView;
    private MineOrderAdapter adapter;
    /**
     * Shared with the adapter; initData clears it and the query callbacks append to it in place.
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                // The chosen order is handed over through the static
                // FenviNoConstants.currentDingDan rather than the Intent. It is set before
                // startActivity so it holds this row's order when the detail screen starts.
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

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dingDans = new ArrayList<DingDan>();
        // The adapter also receives this fragment.
        adapter = new MineOrderAdapter(homeActivity, dingDans, this);
        MineOrderAllFragment_ListView.setAdapter(adapter);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        initData();
        // Any exception thrown by register is swallowed, including the one EventBus raises when
        // this subscriber is already registered.
        try {
            EventBus.getDefault().register(this);

        } catch (Exception e) {

        }
    }

    /**
     * EventBus delivers events to methods named onEventMainThread on the main thread, so initData
     * can touch the adapter directly here.
     */
    public void onEventMainThread(OrderConfirmShouHuo event) {
        initData();
    }


    public void initData() {
        // Clearing first makes a reload replace rows rather than add them; paging starts again
        // after this first page.
        dingDans.clear();
        adapter.notifyDataSetChanged();
        // Reset so that pulls may load further pages again after a reload.
        listItemIsOver=false;
        BmobQuery<DingDan> query = new BmobQuery<DingDan>();
        // The leading minus sorts by createdAt in descending order.
        query.order("-createdAt");
        query.addWhereEqualTo("dingDanUser", BmobUser.getCurrentUser(getActivity(), LiPinUser.class));
        query.addWhereNotEqualTo("dingDanOrderStatus", "待收款");
        // Ten rows per page; getDataSkip skips in the same steps of ten, so the two queries line
        // up.
        query.setLimit(10);
        query.findObjects(getActivity(), new FindListener<DingDan>() {

            @Override
            public void onSuccess(List<DingDan> object) {
                // A short page means there are no more rows. For example, 7 orders in total gives
                // 7 < 10, so the flag is set and later pulls only show the toast.
                if(object.size()<10){
                    listItemIsOver=true;
                }
                // Set to 1 rather than incremented, so after any reload the next getDataSkip skips
                // exactly the first ten rows.
                currentPageSize=1;

                if(object.size()!=0){
                    for (DingDan dingDan : object) {
                        dingDans.add(dingDan);
                    }
                    adapter.notifyDataSetChanged();
                }else{
                    // On an empty first page the placeholder with the link back to the home screen
                    // is shown.
                    relativelayout_show.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(int code, String msg) {
                // On failure the list stays as cleared at the start of initData.
                adapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * After initData it is 1, so the first pull calls getDataSkip(1) and loads rows 11 to 20; the
     * next pull passes 2 and loads rows 21 to 30.
     */
    private int currentPageSize=0;
    /**
     * Becomes true once any page comes back with fewer than ten rows; only initData sets it back
     * to false.
     */
    private boolean listItemIsOver=false;
    // Loads the page of ten orders that follows the first skipNum pages
    public void getDataSkip(final int skipNum) {
        BmobQuery<DingDan> query = new BmobQuery<DingDan>();

        query.order("-createdAt");
        query.addWhereEqualTo("dingDanUser", BmobUser.getCurrentUser(getActivity(), LiPinUser.class));
        query.addWhereNotEqualTo("dingDanOrderStatus", "待收款");
        // The skip is pages times page size. For example, skipNum 3 skips 30 rows and asks for
        // rows 31 to 40.
        query.setSkip(skipNum * 10);
        query.setLimit(10);
        query.findObjects(getActivity(), new FindListener<DingDan>() {

            @Override
            public void onSuccess(List<DingDan> object) {
                if(object.size()<10){
                    listItemIsOver=true;
                }
                // Counts the pages fetched, the one loaded by initData included.
                currentPageSize=currentPageSize+1;
                // Appended after the rows already shown, so the newest-first order holds across
                // pages.
                for (DingDan dingDan : object) {
                    dingDans.add(dingDan);
                }
                adapter.notifyDataSetChanged();


            }

            @Override
            public void onError(int code, String msg) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        homeActivity = (MineOrderAcitivity) activity;
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // After a 1000 ms delay the handler either shows the toast or starts loading the next
        // page.
        mPullToRefreshView.postDelayed(new Runnable() {
            public void run() {
                // Once a short page has arrived, pulls stop querying and only show the toast.
                // showToastMessageNoRepeat is inherited from FenviNoFragment.
                if (listItemIsOver) {
                    mPullToRefreshView.onFooterRefreshComplete();
                    showToastMessageNoRepeat(getActivity(), "客官您好：小二正在玩命上新中…");
                } else {
                    // The number of pages loaded so far is exactly how many pages to skip.
                    getDataSkip(currentPageSize);
                }
                // The indicator closes as soon as the query is sent; the rows arrive later through
                // getDataSkip's callback.
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header pull runs the same next-page logic as the footer pull; only initData restarts
        // from the first page.
        mPullToRefreshView.postDelayed(new Runnable() {
            public void run() {
                if (listItemIsOver) {
                    mPullToRefreshView.onFooterRefreshComplete();
                    showToastMessageNoRepeat(getActivity(), "客官您好：小二正在玩命上新中…");
                } else {
                    getDataSkip(currentPageSize);
                }
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }
}
