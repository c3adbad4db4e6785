/*
 * Shows one row per DingDan with a grid of its gift images, the creation time, the paid amount and
 * a button labelled 立即付款. Each bind creates a new list and OrderTuPianAdapter for the row's grid,
 * then queries Bmob for that order's DingDanLiPin records and appends them to the list when they
 * arrive. The list and adapter are captured in final locals, so each callback fills the objects
 * made for its own bind even though the shared fields are replaced on every bind.
 */
package com.fenvino.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.fenvino.activity.R;
import com.fenvino.bean.DingDan;
import com.fenvino.bean.DingDanLiPin;

import java.util.ArrayList;
import java.util.List;

public class MineFuKuanOrderAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Caller's list, read live by getCount and getItem.
     */
    private ArrayList<DingDan> dingDanList;

    public MineFuKuanOrderAdapter(Context context, ArrayList<DingDan> dingDanList) {
        this.mContext = context;
        this.dingDanList = dingDanList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dingDanList.size();
    }

    @Override
    public DingDan getItem(int position) {
        return dingDanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mineorderfragment_item01, null);
            viewHolder = new ViewHolder();
            viewHolder.mineOrder_gridView_lipin = (GridView) convertView.findViewById(R.id.mineOrder_gridView_lipin);
            viewHolder.MineOrderAdapter_ImageView_placeholder = (ImageView) convertView.findViewById(R.id.MineOrderAdapter_ImageView_placeholder);
            viewHolder.price = (TextView) convertView.findViewById(R.id.MineOrderAdapter_TextView_price);
            viewHolder.time = (TextView) convertView.findViewById(R.id.MineOrderAdapter_TextView_time);
            viewHolder.orderType = (TextView) convertView.findViewById(R.id.MineOrderAdapter_TextView_orderType);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final DingDan dingDan = getItem(position);

        // 请求多图结果数据
        BmobQuery<DingDanLiPin> query = new BmobQuery<DingDanLiPin>();
        query.include("liPinKuanShi.liPin");
        query.order("-createdAt");
        query.addWhereEqualTo("dingDan", dingDan);
        // 每个订单单独一份礼品列表
        dingDanLiPins = new ArrayList<DingDanLiPin>();
        orderTuPianAdapter = new OrderTuPianAdapter(mContext, dingDanLiPins);
        viewHolder.mineOrder_gridView_lipin.setAdapter(orderTuPianAdapter);
        // Final locals pin this bind's list and adapter for the callback; reading the fields there
        // would reach whichever row was bound last.
        final ArrayList<DingDanLiPin> rowLiPins = dingDanLiPins;
        final OrderTuPianAdapter rowAdapter = orderTuPianAdapter;
        final ViewHolder holder = viewHolder;
        query.findObjects(mContext, new FindListener<DingDanLiPin>() {
            @Override
            public void onSuccess(List<DingDanLiPin> object) {
                for (DingDanLiPin dingDanLiPin : object) {
                    // Appends into the list the grid's adapter already holds, then notifies it,
                    // instead of building a new adapter.
                    rowLiPins.add(dingDanLiPin);
                }
                //刷新适配器
                rowAdapter.notifyDataSetChanged();
                //隐藏占位图
                holder.MineOrderAdapter_ImageView_placeholder.setVisibility(View.GONE);
                holder.mineOrder_gridView_lipin.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(int code, String msg) {
            }
        });

        viewHolder.time.setText(dingDan.getCreatedAt());
        // The amount is divided by 100 for display: 500 becomes 5.0 and shows as ￥5.0.
        viewHolder.price.setText("￥" + dingDan.getZhiFuJinE().doubleValue() / 100.0);

        viewHolder.orderType.setBackgroundResource(R.drawable.blue);
        viewHolder.orderType.setTextColor(0xff4179b4);
        viewHolder.orderType.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        viewHolder.orderType.setText("立即付款");
        return convertView;
    }

    class ViewHolder {
        GridView mineOrder_gridView_lipin;
        ImageView MineOrderAdapter_ImageView_placeholder;
        TextView price;
        TextView time;
        TextView orderType;
    }

    /**
     * Shared by all rows; each getView replaces both, and only the captured locals tie a query
     * result to its row.
     */
    private ArrayList<DingDanLiPin> dingDanLiPins = new ArrayList<DingDanLiPin>();
    private OrderTuPianAdapter orderTuPianAdapter;
}
