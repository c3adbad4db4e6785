/*
 * Opens trade web pages for promotions and e-ticket details. showPromotions checks its two
 * strings, adds them as a query parameter on TradeConfigs.promotionsUrl and hands the builder to a
 * PromotionsTask. showETicketDetail hands the order id to an ETicketDetailTask. Both methods defer
 * the page through CommonUtils.startInitWaitTask, tagged with an api name.
 */
package com.alibaba.sdk.android.trade.c;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.callback.FailureCallback;
import com.alibaba.sdk.android.trade.PromotionService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.impl.TradeConfigs;
import com.alibaba.sdk.android.util.CommonUtils;

/**
 * 促销相关接口实现类
 *
 */
public final class PromotionServiceImpl implements PromotionService{

    /**
     * 调用此函数进入促销专区
     *
     * @param context activity context
     * @param type    活动类型：目前支持shop:卖家活动，auction：宝贝活动
     * @param param   活动参数
     */
    @Override
    public final void showPromotions(final Activity context, String type, String param,
                               FailureCallback failureCallback) {
        // 新建一个Url Build，用来构建访问地址
        Uri.Builder uriBuilder = Uri.parse(TradeConfigs.promotionsUrl)
                .buildUpon();
        // 1 检查type，param是否为空，如果是，报错处理；如果否，继续向下
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(param)) {
            // If either value is empty, code 14 is reported with both argument names, and no task
            // is started.
            CommonUtils.onFailure(failureCallback, ResultCode.create(14, "type, param"));
            return;
        }

        // 2 根据type拼Url
        // 在type=shop的情况下，此param作为sn
        if ("shop".equals(type)) {
            // For shop, the raw param becomes sn unchanged. A type other than shop or auction adds
            // no parameter, but the bare promotions page is still launched below.
            uriBuilder.appendQueryParameter("sn", param);
        }
        else if ("auction".equals(type)) {
            // type=auction的情况下，此处代表宝贝id
            Long itemid = TradeConfigs.itemIdReader.analyzeItemId(param);
            // The item id reader returns null for a param it cannot parse. That case reports code
            // 651 and stops before any page opens.
            if (itemid == null) {
                // param校验失败
                CommonUtils.onFailure(failureCallback, ResultCode.create(651, new Object[0]));
                return;
            }
            uriBuilder.appendQueryParameter("itid", itemid.toString());
        }

        // 3 启动页面
        CommonUtils.startInitWaitTask(context, null, new PromotionsTask(this, context, uriBuilder), "api_showPromotions");
    }

    /**
     * 打开电子凭证详情页
     */
    @Override
    public final void showETicketDetail(Activity activity, long orderId, TradeProcessCallback callback) {
        // Unlike showPromotions, the callback goes both to the init wait and to the task, which
        // formats orderId into the detail URL.
        CommonUtils.startInitWaitTask(activity, callback, new ETicketDetailTask(this, activity, callback, orderId), "api_showETicketDetail");
    }
}
