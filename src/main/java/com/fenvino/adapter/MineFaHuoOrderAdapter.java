/*
 * Lists orders, one row per DingDan, each with a grid of its gift images, the creation time, the
 * paid amount and a cancel button. On every bind the row starts on a placeholder and queries Bmob
 * for its order's DingDanLiPin records; the result fills a new OrderTuPianAdapter in the row's
 * grid. The holder remembers which order it currently shows, and each async callback checks that
 * before touching the row, because list views recycle rows while queries run. Tapping cancel marks
 * the order cancelled on the server and then saves a TuiHuo request for the current user.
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
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import com.fenvino.activity.R;
import com.fenvino.bean.DingDan;
import com.fenvino.bean.DingDanLiPin;
import com.fenvino.bean.LiPinUser;
import com.fenvino.bean.TuiHuo;

import java.util.ArrayList;
import java.util.List;

public class MineFaHuoOrderAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Caller's list, read live by getCount and getItem.
     */
    private ArrayList<DingDan> dingDanList;

    public MineFaHuoOrderAdapter(Context context, ArrayList<DingDan> dingDanList) {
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
        // Records which order this row now shows; the query and save callbacks compare against it
        // by reference.
        viewHolder.dingDan = dingDan;
        // A reused row shows the placeholder until this order's images arrive.
        viewHolder.MineOrderAdapter_ImageView_placeholder.setVisibility(View.VISIBLE);
        viewHolder.mineOrder_gridView_lipin.setVisibility(View.GONE);
        // 请求多图结果数据
        BmobQuery<DingDanLiPin> query = new BmobQuery<DingDanLiPin>();
        // include fetches the nested liPinKuanShi and its liPin within the same query instead of
        // leaving bare pointers; results come newest first by createdAt.
        query.include("liPinKuanShi.liPin");
        query.order("-createdAt");
        query.addWhereEqualTo("dingDan", dingDan);
        final ViewHolder holder = viewHolder;
        query.findObjects(mContext, new FindListener<DingDanLiPin>() {
            @Override
            public void onSuccess(List<DingDanLiPin> object) {
                // A row reused for another order meanwhile is left to that order's query.
                if (holder.dingDan != dingDan) {
                    return;
                }
                ArrayList<DingDanLiPin> dingDanLiPins = new ArrayList<DingDanLiPin>();
                for (DingDanLiPin dingDanLiPin : object) {
                    dingDanLiPins.add(dingDanLiPin);
                }
                // 添加适配器
                OrderTuPianAdapter orderTuPianAdapter = new OrderTuPianAdapter(mContext, dingDanLiPins);
                // A new adapter for each result, so the grid never keeps a previous order's
                // images.
                holder.mineOrder_gridView_lipin.setAdapter(orderTuPianAdapter);
                orderTuPianAdapter.notifyDataSetChanged();
                //隐藏占位图
                holder.MineOrderAdapter_ImageView_placeholder.setVisibility(View.GONE);
                holder.mineOrder_gridView_lipin.setVisibility(View.VISIBLE);
            }

            // On error the row keeps its placeholder and the grid stays hidden.
            @Override
            public void onError(int code, String msg) {

            }
        });

        viewHolder.time.setText(dingDan.getCreatedAt());
        // The amount is divided by 100 for display: 12990 becomes 129.9 and shows as ￥129.9, with
        // no fixed number of decimals.
        viewHolder.price.setText("￥" + dingDan.getZhiFuJinE().doubleValue() / 100.0);

        // Colour and background are set again on every bind, because a successful cancel changes
        // the background of this same recycled view.
        viewHolder.orderType.setBackgroundResource(R.drawable.blue);
        viewHolder.orderType.setTextColor(0xff4179b4);
        // A cancelled order's button stays disabled, also when its row is bound again.
        viewHolder.orderType.setEnabled(!dingDan.getDingDanOrderStatus().equals("已取消"));
        viewHolder.orderType.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabled at once so a second tap cannot start another status update and request
                // save while this one is pending.
                v.setEnabled(false);
                /**
                 * 更新订单状态
                 */
                dingDan.setDingDanOrderStatus("已取消");
                // The update is sent without a listener, so its result is never seen here and the
                // request save below goes ahead either way.
                dingDan.update(mContext);
                /**
                 * 退货提交申请
                 */
                final TuiHuo tuiHuo = new TuiHuo();
                tuiHuo.setShenQingDingDan(dingDan);
                // The request is tied to the logged-in user returned by getCurrentUser.
                tuiHuo.setShenQingUser(LiPinUser.getCurrentUser(mContext, LiPinUser.class));
                tuiHuo.setTuiHuoContent("订单取消");
                tuiHuo.setTuiHuoHandleStatus("正在处理中");
                tuiHuo.save(mContext, new SaveListener() {

                    @Override
                    public void onSuccess() {
                        // Only a successful save relabels the button, and only while the row still
                        // shows this order.
                        if (holder.dingDan == dingDan) {
                            holder.orderType.setEnabled(false);
                            holder.orderType.setText("已取消订单");
                            holder.orderType.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                        }
                        // The toast appears even if the row has meanwhile been rebound to another
                        // order.
                        Toast.makeText(mContext, "申请退货成功,我们将进行核实，随后将通知您最新退货进展", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(int arg0, String arg1) {
                        // By this point the order status has already been written above. The
                        // button is enabled again, so the user can tap again.
                        if (holder.dingDan == dingDan) {
                            holder.orderType.setEnabled(true);
                        }
                        Toast.makeText(mContext, "申请退货失败,请联系客服", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
        // The label follows the enabled state set above: 取消订单 for an active order, 已取消订单 once its
        // status is 已取消.
        viewHolder.orderType.setText(viewHolder.orderType.isEnabled() ? "取消订单" : "已取消订单");

        return convertView;
    }

    /**
     * Caches a row's views plus the order it currently shows, which the async callbacks check
     * against.
     */
    class ViewHolder {
        GridView mineOrder_gridView_lipin;
        ImageView MineOrderAdapter_ImageView_placeholder;
        TextView price;
        TextView time;
        TextView orderType;
        DingDan dingDan;
    }
}
