/*
 * Turns incoming push broadcasts into tappable system notifications that open a matching screen of
 * the app. onReceive reads the message string and tests it against a fixed set of Chinese marker
 * substrings. For each marker found it builds an Intent, wraps it in a PendingIntent and posts a
 * notification. Several markers first fetch a record by id through a BmobQuery and post only from
 * that query's success callback, handing the record on through a static field of FenviNoConstants
 * or as intent extras. notificationSetting adds vibration or a sound to each builder, based on a
 * saved preference, just before posting.
 */
package com.fenvino.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import cn.bmob.push.PushConstants;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.GetListener;

import com.fenvino.activity.CollectMoneyActivity;
import com.fenvino.activity.GetJuanActivity;
import com.fenvino.activity.LiPinDetailActivity;
import com.fenvino.activity.LiPinSearchActivity;
import com.fenvino.activity.MineOrderAcitivity;
import com.fenvino.activity.MineVouchersActivity;
import com.fenvino.activity.MineZhongChouActivity;
import com.fenvino.activity.R;
import com.fenvino.activity.TrackWuLiuActivity;
import com.fenvino.activity.TrackZhongChouWuLiuActivity;
import com.fenvino.activity.WapActivity;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.bean.DingDan;
import com.fenvino.bean.DiscoveryYouHuiQuan;
import com.fenvino.bean.ZhongChou;
import com.fenvino.model.LiPin;
import com.fenvino.util.SPUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives push broadcasts; all work happens in onReceive, with one helper that sets the alert
 * style.
 */
public class MyPushMessageReceiver extends BroadcastReceiver {
    /**
     * Context of the most recent broadcast. The query callbacks and notificationSetting read this
     * field rather than the onReceive parameter, so a callback that finishes after a newer
     * broadcast has arrived uses the newer context.
     */
    private Context mContext;

    /**
     * Each marker test is a separate if, not an else-if chain, so a message whose text contains
     * several markers produces several notifications. They all share one id, so whichever is
     * posted last replaces the others. Branches that query the backend post later, from their
     * callbacks, so their notification can land after those posted directly here. Expects a
     * non-null action and, for the message action, a non-null message extra.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored before any branch runs, because both the callbacks and notificationSetting depend
        // on it.
        mContext = context;
        // Set for every broadcast this receiver gets, before the action is checked, so even an
        // action other than the message one raises the flag.
        FenviNoConstants.isOwnNewMessage = true;
        // Only the message action is handled; any other action leaves just the flag above set.
        if (intent.getAction().equals(PushConstants.ACTION_MESSAGE)) {
            // The raw payload is matched as plain text first. It is parsed as JSON only inside the
            // branches that need fields from it.
            String type = intent
                    .getStringExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING);
            // Substring test on the whole raw payload, keys and punctuation included, so the
            // marker may appear anywhere in it; the JSON is parsed only after the match.
            if (type.contains("订单通知") ){
                // JSONException covers a payload that is not a JSON object or has no alert key.
                // ArrayIndexOutOfBoundsException covers an alert without the field read below.
                // Either way the message is dropped with a stack trace and no notification.
                try {
                    JSONObject jsonObject = new JSONObject(type);
                    // The alert value is split on commas, and the second field is the id of the
                    // record to fetch. Example: alert "订单通知,abc" gives ["订单通知", "abc"], so "abc"
                    // is looked up. String.split drops trailing empty fields, so "订单通知," gives one
                    // element and the index below throws.
                    final String[] splitString = jsonObject.getString("alert").split(",");
                    // The record arrives through the listener. Because the query delivers it
                    // asynchronously, the listener's body runs outside this try block.
                    BmobQuery<DingDan> query = new BmobQuery<DingDan>();
                    query.getObject(context, splitString[1],
                            new GetListener<DingDan>() {

                                @Override
                                public void onSuccess(DingDan object) {
                                    // The notification is built only once the order has been
                                    // fetched. The order goes through a static field rather than
                                    // the intent, so a later order message overwrites it even if
                                    // an earlier notification has not been tapped yet.
                                    Intent resultIntent = new Intent(mContext, TrackWuLiuActivity.class);
                                    FenviNoConstants.currentDingDan = object;
                                    // Request code 0 with FLAG_UPDATE_CURRENT: if a PendingIntent
                                    // for the same activity already exists, its extras are
                                    // replaced by this intent's instead of a separate one being
                                    // made.
                                    PendingIntent pendingIntent =
                                            PendingIntent.getActivity(mContext, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                    // Title and text are fixed here. Only the 众帮订单通知, 众帮支持, 网页,
                                    // 礼品详情, 礼品类 and second 优惠券 branches take text from the alert.
                                    NotificationCompat.Builder mBuilder =
                                            new NotificationCompat.Builder(mContext)
                                                    .setSmallIcon(R.drawable.ic_launcher)
                                                    .setContentTitle("订单通知")
                                                    .setContentText("礼品帮礼品已出库，快递员正快马加鞭到达您身边")
                                                    .setTicker("礼品帮礼品已出库，快递员正快马加鞭到达您身边");
                                    // Tapping launches the target activity, and auto-cancel
                                    // removes the notification after that tap.
                                    mBuilder.setContentIntent(pendingIntent);
                                    mBuilder.setAutoCancel(true);
                                    // Adds vibration or sound. It has to run before build(),
                                    // because changes made to the builder afterwards are not in
                                    // the built Notification.
                                    notificationSetting(mContext, mBuilder);
                                    // Every notification in this receiver uses this one fixed id,
                                    // so each new one replaces whichever is still showing and no
                                    // two coexist.
                                    int mNotificationId = 10086;
                                    NotificationManager mNotifyMgr =
                                            (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                                    mNotifyMgr.notify(mNotificationId, mBuilder.build());
                                }

                                // A failed lookup posts nothing. Only a blank line is printed, and
                                // the error code and message are ignored.
                                @Override
                                public void onFailure(int code, String arg0) {
                                    System.out.println("");
                                }
                            }
                    );
                } catch (JSONException | ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            // Needs no lookup or JSON: any payload containing the marker immediately posts fixed
            // text. The target activity gets no extras here, unlike the 礼品详情 branch, which passes
            // a lipin extra.
            if (type.contains("最新优惠")){
                Intent resultIntent = new Intent(context, LiPinDetailActivity.class);
                PendingIntent pendingIntent =
                        PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(context)
                                .setSmallIcon(R.drawable.ic_launcher)
                                .setContentTitle("端午节创意礼品")
                                .setContentText("端午节马上到啦！为您的亲朋帮友挑选礼品")
                                .setTicker("端午节马上到啦！为您的亲朋帮友挑选礼品");
                mBuilder.setContentIntent(pendingIntent);
                mBuilder.setAutoCancel(true);
                // Passes the field, which holds the same context as the parameter at this point
                // because it was set at the start of onReceive.
                notificationSetting(mContext, mBuilder);
                int mNotificationId = 10086;
                NotificationManager mNotifyMgr =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotifyMgr.notify(mNotificationId, mBuilder.build());
            }
            // Invitation flow: the same id-in-second-field layout as the order branch, but the
            // group record is fetched together with its linked objects.
            if (type.contains("众帮邀请")){
                try {
                    JSONObject jsonObject = new JSONObject(type);
                    final String[] splitString = jsonObject.getString("alert").split(",");
                    mContext = context;
                    BmobQuery<ZhongChou> query = new BmobQuery<ZhongChou>();
                    // include asks the backend to return the listed pointer fields, including the
                    // nested liPin under zhongChouLiPinKuanShi, as full objects in the same fetch
                    // rather than as bare pointers.
                    query.include("ZhongChouFaQiRen,zhongChouLiPinKuanShi.liPin");
                    query.getObject(context, splitString[1],
                            new GetListener<ZhongChou>() {

                                @Override
                                public void onSuccess(ZhongChou object) {
                                    // The fetched record is shared through a static field, as in
                                    // the order branch, so a newer fetch overwrites it.
                                    FenviNoConstants.currentZhongChou = object;
                                    Intent resultIntent = new Intent(mContext, CollectMoneyActivity.class);
                                    // false here, and true in the 众帮订单通知 and 众帮支持 branches. This
                                    // extra is the only difference between the intents those
                                    // branches send to CollectMoneyActivity.
                                    resultIntent.putExtra(CollectMoneyActivity.KEYCODE_ISFAQI, false);
                                    PendingIntent pendingIntent =
                                            PendingIntent.getActivity(mContext, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                    NotificationCompat.Builder mBuilder =
                                            new NotificationCompat.Builder(mContext)
                                                    .setSmallIcon(R.drawable.ic_launcher)
                                                    .setContentTitle("收到一份众帮邀请")
                                                    .setContentText("您帮友发起了一份众帮，邀请您参与")
                                                    .setTicker("您帮友发起了一份众帮，邀请您参与");
                                    mBuilder.setContentIntent(pendingIntent);
                                    mBuilder.setAutoCancel(true);
                                    notificationSetting(mContext, mBuilder);
                                    int mNotificationId = 10086;
                                    NotificationManager mNotifyMgr =
                                            (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                                    mNotifyMgr.notify(mNotificationId, mBuilder.build());
                                }

                                @Override
                                public void onFailure(int code, String arg0) {
                                    System.out.println("");
                                }
                            }
                    );
                } catch (JSONException | ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            // Shipping flow: the fetch needs no include, because only the record's two logistics
            // fields are read.
            if (type.contains("众帮发货")){
                try {
                    JSONObject jsonObject = new JSONObject(type);
                    final String[] splitString = jsonObject.getString("alert").split(",");
                    BmobQuery<ZhongChou> query = new BmobQuery<ZhongChou>();
                    query.getObject(context, splitString[1],
                            new GetListener<ZhongChou>() {

                                @Override
                                public void onSuccess(ZhongChou object) {
                                    Intent resultIntent = new Intent(mContext, TrackZhongChouWuLiuActivity.class);
                                    // The logistics company and tracking number travel as extras
                                    // rather than through a static field. They are still subject
                                    // to the extra replacement that FLAG_UPDATE_CURRENT performs.
                                    resultIntent.putExtra(TrackZhongChouWuLiuActivity.KEYCODE_ZHONGCHOUGONGSI, object.getWuLiuGongSi());
                                    resultIntent.putExtra(TrackZhongChouWuLiuActivity.KEYCODE_ZHONGCHOUDANHAO, object.getWuLiuDanHao());

                                    PendingIntent pendingIntent =
                                            PendingIntent.getActivity(mContext, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                    NotificationCompat.Builder mBuilder =
                                            new NotificationCompat.Builder(mContext)
                                                    .setSmallIcon(R.drawable.ic_launcher)
                                                    .setContentTitle("众帮发货")
                                                    .setContentText("您的众帮订单已筹满金额，快递发货")
                                                    .setTicker("您的众帮订单已筹满金额，快递发货");
                                    mBuilder.setContentIntent(pendingIntent);
                                    mBuilder.setAutoCancel(true);
                                    notificationSetting(mContext, mBuilder);
                                    int mNotificationId = 10086;
                                    NotificationManager mNotifyMgr =
                                            (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                                    mNotifyMgr.notify(mNotificationId, mBuilder.build());
                                }

                                @Override
                                public void onFailure(int code, String arg0) {
                                    System.out.println("");
                                }
                            }
                    );
                } catch (JSONException | ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            // Fixed notification with no payload fields; it opens the group list activity with no
            // extras.
            if (type.contains("众帮通知")){
                Intent resultIntent = new Intent(context, MineZhongChouActivity.class);
                PendingIntent pendingIntent =
                        PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(context)
                                .setSmallIcon(R.drawable.ic_launcher)
                                .setContentTitle("众帮通知")
                                .setContentText("恭喜您，您参与的众帮已达成目标金额")
                                .setTicker("恭喜您，您参与的众帮已达成目标金额");
                mBuilder.setContentIntent(pendingIntent);
                mBuilder.setAutoCancel(true);
                notificationSetting(mContext, mBuilder);
                int mNotificationId = 10086;
                NotificationManager mNotifyMgr =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotifyMgr.notify(mNotificationId, mBuilder.build());
            }
            // Same handling as the 众帮发货 branch: second alert field as id, logistics fields as
            // extras. Only the marker and the text differ.
            if (type.contains("众筹发货")){
                try {
                    JSONObject jsonObject = new JSONObject(type);
                    final String[] splitString = jsonObject.getString("alert").split(",");
                    BmobQuery<ZhongChou> query = new BmobQuery<ZhongChou>();
                    query.getObject(context, splitString[1],
                            new GetListener<ZhongChou>() {

                                @Override
                                public void onSuccess(ZhongChou object) {
                                    Intent resultIntent = new Intent(mContext, TrackZhongChouWuLiuActivity.class);
                                    resultIntent.putExtra(TrackZhongChouWuLiuActivity.KEYCODE_ZHONGCHOUGONGSI, object.getWuLiuGongSi());
                                    resultIntent.putExtra(TrackZhongChouWuLiuActivity.KEYCODE_ZHONGCHOUDANHAO, object.getWuLiuDanHao());

                                    PendingIntent pendingIntent =
                                            PendingIntent.getActivity(mContext, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                    NotificationCompat.Builder mBuilder =
                                            new NotificationCompat.Builder(mContext)
                                                    .setSmallIcon(R.drawable.ic_launcher)
                                                    .setContentTitle("众帮发货")
                                                    .setContentText("您的众帮订单已完成，快递大哥给力配送中")
                                                    .setTicker("您的众帮订单已完成，快递大哥给力配送中");
                                    mBuilder.setContentIntent(pendingIntent);
                                    mBuilder.setAutoCancel(true);
                                    notificationSetting(mContext, mBuilder);
                                    int mNotificationId = 10086;
                                    NotificationManager mNotifyMgr =
                                            (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                                    mNotifyMgr.notify(mNotificationId, mBuilder.build());
                                }

                                @Override
                                public void onFailure(int code, String arg0) {
                                    System.out.println("");
                                }
                            }
                    );
                } catch (JSONException | ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            // Fixed notification; like the 众帮通知 branch, it opens the same list activity with no
            // extras.
            if (type.contains("众帮答谢")){
                Intent resultIntent = new Intent(context, MineZhongChouActivity.class);
                PendingIntent pendingIntent =
                        PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(context)
                                .setSmallIcon(R.drawable.ic_launcher)
                                .setContentTitle("众帮答谢")
                                .setContentText("您的帮友在众帮成功后真挚的发送了一条答谢给您")
                                .setTicker("您的帮友众帮成功后，真挚的发送了一条答谢给您");
                mBuilder.setContentIntent(pendingIntent);
                mBuilder.setAutoCancel(true);
                notificationSetting(mContext, mBuilder);
                int mNotificationId = 10086;
                NotificationManager mNotifyMgr =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotifyMgr.notify(mNotificationId, mBuilder.build());
            }
            // Fixed voucher notification. A later branch tests the same marker and also fetches a
            // record, so a voucher message that passes that branch's checks ends with a second
            // notification that replaces this one under the shared id.
            if (type.contains("优惠券")){
                Intent resultIntent = new Intent(context, MineVouchersActivity.class);
                PendingIntent pendingIntent =
                        PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(context)
                                .setSmallIcon(R.drawable.ic_launcher)
                                .setContentTitle("优惠券通知")
                                .setContentText("礼品帮送您一张优惠券")
                                .setTicker("礼品帮送您一张优惠券");
                mBuilder.setContentIntent(pendingIntent);
                mBuilder.setAutoCancel(true);
                notificationSetting(mContext, mBuilder);
                int mNotificationId = 10086;
                NotificationManager mNotifyMgr =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotifyMgr.notify(mNotificationId, mBuilder.build());
            }
            // The alert here has a different layout: the text is the second field and the record
            // id the third. Example: alert "众帮订单通知,msg,xyz" shows "msg" and fetches "xyz".
            if (type.contains("众帮订单通知")){
                try {
                    JSONObject jsonObject = new JSONObject(type);
                    final String[] splitString = jsonObject.getString("alert").split(",");
                    BmobQuery<ZhongChou> query = new BmobQuery<ZhongChou>();
                    query.include("ZhongChouFaQiRen,zhongChouLiPinKuanShi.liPin");
                    // Index 2 is read here, before the callback, so an alert with fewer than three
                    // fields throws inside the try and is dropped. That also keeps the callback's
                    // later use of index 1 in range.
                    query.getObject(context, splitString[2],
                            new GetListener<ZhongChou>() {

                                @Override
                                public void onSuccess(ZhongChou object) {
                                    Intent resultIntent = new Intent(mContext, CollectMoneyActivity.class);
                                    FenviNoConstants.currentZhongChou = object;
                                    resultIntent.putExtra(CollectMoneyActivity.KEYCODE_ISFAQI, true);
                                    PendingIntent pendingIntent =
                                            PendingIntent.getActivity(mContext, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                    NotificationCompat.Builder mBuilder =
                                            new NotificationCompat.Builder(mContext)
                                                    .setSmallIcon(R.drawable.ic_launcher)
                                                    .setContentTitle("众帮支持通知")
                                                    .setContentText(splitString[1])
                                                    .setTicker(splitString[1]);
                                    mBuilder.setContentIntent(pendingIntent);
                                    mBuilder.setAutoCancel(true);
                                    notificationSetting(mContext, mBuilder);
                                    int mNotificationId = 10086;
                                    NotificationManager mNotifyMgr =
                                            (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                                    mNotifyMgr.notify(mNotificationId, mBuilder.build());
                                }

                                @Override
                                public void onFailure(int code, String arg0) {
                                    System.out.println("");
                                }
                            }
                    );
                } catch (JSONException | ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            // Same layout and handling as the 众帮订单通知 branch: text in field 1, record id in field
            // 2, and true for KEYCODE_ISFAQI.
            if (type.contains("众帮支持")){
                try {
                    JSONObject jsonObject = new JSONObject(type);
                    final String[] splitString = jsonObject.getString("alert").split(",");
                    BmobQuery<ZhongChou> query = new BmobQuery<ZhongChou>();
                    query.include("ZhongChouFaQiRen,zhongChouLiPinKuanShi.liPin");
                    query.getObject(context, splitString[2],
                            new GetListener<ZhongChou>() {

                                @Override
                                public void onSuccess(ZhongChou object) {
                                    Intent resultIntent = new Intent(mContext, CollectMoneyActivity.class);
                                    FenviNoConstants.currentZhongChou = object;
                                    resultIntent.putExtra(CollectMoneyActivity.KEYCODE_ISFAQI, true);
                                    PendingIntent pendingIntent =
                                            PendingIntent.getActivity(mContext, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                    NotificationCompat.Builder mBuilder =
                                            new NotificationCompat.Builder(mContext)
                                                    .setSmallIcon(R.drawable.ic_launcher)
                                                    .setContentTitle("众帮支持通知")
                                                    .setContentText(splitString[1])
                                                    .setTicker(splitString[1]);
                                    mBuilder.setContentIntent(pendingIntent);
                                    mBuilder.setAutoCancel(true);
                                    notificationSetting(mContext, mBuilder);
                                    int mNotificationId = 10086;
                                    NotificationManager mNotifyMgr =
                                            (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                                    mNotifyMgr.notify(mNotificationId, mBuilder.build());
                                }

                                @Override
                                public void onFailure(int code, String arg0) {
                                    System.out.println("");
                                }
                            }
                    );
                } catch (JSONException | ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            // Web-page flow needs no lookup. The alert fields are marker, page address, title and
            // text. Example: "网页,u,T,X" opens WapActivity with url "u" and shows title "T" and
            // text "X".
            if (type.contains("网页")) {
                try {
                    JSONObject jsonObject = new JSONObject(type);
                    final String[] splitString = jsonObject.getString("alert").split(",");
                    Intent resultIntent = new Intent(context, WapActivity.class);
                    // An alert with fewer than four fields throws at index 2 or 3 while the
                    // builder is being set up, before notify, so the catch below drops it and
                    // nothing is posted.
                    resultIntent.putExtra("url", splitString[1]);
                    PendingIntent pendingIntent =
                            PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder mBuilder =
                            new NotificationCompat.Builder(context)
                                    .setSmallIcon(R.drawable.ic_launcher)
                                    .setContentTitle(splitString[2])
                                    .setContentText(splitString[3])
                                    .setTicker(splitString[3]);
                    mBuilder.setContentIntent(pendingIntent);
                    mBuilder.setAutoCancel(true);
                    notificationSetting(mContext, mBuilder);
                    int mNotificationId = 10086;
                    NotificationManager mNotifyMgr =
                            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotifyMgr.notify(mNotificationId, mBuilder.build());

                } catch (JSONException | ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            // Gift-detail flow: the fields are marker, gift id, title and text. Only the id is
            // read before the lookup, so a short alert gets past this point and is stopped by the
            // length check in the callback.
            if (type.contains("礼品详情")) {
                try {
                    JSONObject jsonObject = new JSONObject(type);
                    final String[] splitString = jsonObject.getString("alert").split(",");
                    BmobQuery<LiPin> query = new BmobQuery<LiPin>();
                    query.getObject(context, splitString[1],
                            new GetListener<LiPin>() {

                                @Override
                                public void onSuccess(LiPin lipin) {

                                    // The catch around the query does not cover this callback, so
                                    // the four-field requirement is checked here. With fewer than
                                    // four fields nothing is posted.
                                    if (splitString.length < 4) {
                                        return;
                                    }
                                    Intent resultIntent = new Intent(mContext, LiPinDetailActivity.class);
                                    // The fetched gift goes into the intent itself under the lipin
                                    // key, which needs LiPin to be Serializable or Parcelable for
                                    // this call to compile.
                                    resultIntent.putExtra("lipin", lipin);
                                    PendingIntent pendingIntent =
                                            PendingIntent.getActivity(mContext, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                    NotificationCompat.Builder mBuilder =
                                            new NotificationCompat.Builder(mContext)
                                                    .setSmallIcon(R.drawable.ic_launcher)
                                                    .setContentTitle(splitString[2])
                                                    .setContentText(splitString[3])
                                                    .setTicker(splitString[3]);
                                    mBuilder.setContentIntent(pendingIntent);
                                    mBuilder.setAutoCancel(true);
                                    notificationSetting(mContext, mBuilder);
                                    int mNotificationId = 10086;
                                    NotificationManager mNotifyMgr =
                                            (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                                    mNotifyMgr.notify(mNotificationId, mBuilder.build());
                                }

                                // Lookup failures are ignored here without any output.
                                @Override
                                public void onFailure(int code, String arg0) {
                                }
                            }
                    );
                } catch (JSONException | ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            // Category flow with no lookup: field 1 is the search keyword, and fields 2 and 3 are
            // the title and text. Example: "礼品类,K,T,X" opens the search with keyword "K" and title
            // "K:最合适的礼品".
            if (type.contains("礼品类")) {
                try {
                    JSONObject jsonObject = new JSONObject(type);
                    final String[] splitString = jsonObject.getString("alert").split(",");
                    // Uses the field rather than the parameter; both hold this broadcast's context
                    // here.
                    Intent resultIntent = new Intent(mContext, LiPinSearchActivity.class);
                    resultIntent.putExtra(LiPinSearchActivity.KEY_SEARCH_TITLE, splitString[1] + ":最合适的礼品");
                    resultIntent.putExtra(LiPinSearchActivity.KEY_SAERCH_CONTENT, splitString[1]);
                    PendingIntent pendingIntent =
                            PendingIntent.getActivity(mContext, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder mBuilder =
                            new NotificationCompat.Builder(mContext)
                                    .setSmallIcon(R.drawable.ic_launcher)
                                    .setContentTitle(splitString[2])
                                    .setContentText(splitString[3])
                                    .setTicker(splitString[3]);
                    mBuilder.setContentIntent(pendingIntent);
                    mBuilder.setAutoCancel(true);
                    notificationSetting(mContext, mBuilder);
                    int mNotificationId = 10086;
                    NotificationManager mNotifyMgr =
                            (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotifyMgr.notify(mNotificationId, mBuilder.build());
                } catch (JSONException | ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            // Second branch for the same marker as the fixed voucher branch above, so both run.
            // This one needs the alert fields marker, voucher id, title and text, and it fetches
            // the voucher before posting.
            if (type.contains("优惠券")) {
                try {
                    JSONObject jsonObject = new JSONObject(type);
                    final String[] splitString = jsonObject.getString("alert").split(",");
                    BmobQuery<DiscoveryYouHuiQuan> query = new BmobQuery<DiscoveryYouHuiQuan>();
                    // Passes the field where the other queries pass the parameter; both are the
                    // same object at this point.
                    query.getObject(mContext, splitString[1],
                            new GetListener<DiscoveryYouHuiQuan>() {

                                @Override
                                public void onSuccess(DiscoveryYouHuiQuan youhuiquan) {

                                    // As in the gift branch, the field count is checked inside the
                                    // callback because the surrounding catch no longer applies.
                                    // Only index 1 was read before the query.
                                    if (splitString.length < 4) {
                                        return;
                                    }
                                    Intent resultIntent = new Intent(mContext, GetJuanActivity.class);
                                    // The voucher is kept in a static field, and its url and code
                                    // are also copied into the intent as extras.
                                    FenviNoConstants.currentDiscoveryYouHuiQuan = youhuiquan;
                                    resultIntent.putExtra("url", youhuiquan.getYouHuiQuanUrl());
                                    resultIntent.putExtra("code", youhuiquan.getYouHuiQuanCode());
                                    PendingIntent pendingIntent =
                                            PendingIntent.getActivity(mContext, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                    NotificationCompat.Builder mBuilder =
                                            new NotificationCompat.Builder(mContext)
                                                    .setSmallIcon(R.drawable.ic_launcher)
                                                    .setContentTitle(splitString[2])
                                                    .setContentText(splitString[3])
                                                    .setTicker(splitString[3]);
                                    mBuilder.setContentIntent(pendingIntent);
                                    mBuilder.setAutoCancel(true);
                                    notificationSetting(mContext, mBuilder);
                                    int mNotificationId = 10086;
                                    NotificationManager mNotifyMgr =
                                            (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                                    mNotifyMgr.notify(mNotificationId, mBuilder.build());

                                }

                                @Override
                                public void onFailure(int code, String arg0) {
                                }
                            }
                    );
                } catch (JSONException | ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            // Either marker posts the same fixed return-request notification, which opens the
            // order list. A message containing both markers still matches only once, since this is
            // a single test.
            if(type.contains("退货")||type.contains("审核")){
                Intent resultIntent = new Intent(context, MineOrderAcitivity.class);
                PendingIntent pendingIntent =
                        PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(context)
                                .setSmallIcon(R.drawable.ic_launcher)
                                .setContentTitle("退货提醒")
                                .setContentText("您有一个退货申请反馈")
                                .setTicker("您有一个退货申请反馈信息，请查看退货列表");
                mBuilder.setContentIntent(pendingIntent);
                mBuilder.setAutoCancel(true);
                notificationSetting(mContext, mBuilder);
                int mNotificationId = 10086;
                NotificationManager mNotifyMgr =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotifyMgr.notify(mNotificationId, mBuilder.build());
            }
        }//end of if
    }//end of onReceive

    /**
     * Applies the alert style saved in preferences: vibration when the saved show method equals
     * the vibrate constant, and a sound for any other value. Every caller passes the mContext
     * field as the context.
     */
    private void notificationSetting(Context context,
                                     NotificationCompat.Builder mBuilder) {
        if (SPUtil.getShowMethod(context) == FenviNoConstants.messageShowVibrate) {
            // Android vibration pattern: alternating wait and vibrate durations in milliseconds,
            // starting with a wait. Here there is no wait, then 100 on, 200 off and 300 on, played
            // once.
            long[] vibrate = {0, 100, 200, 300};
            mBuilder.setVibrate(vibrate);
        } else {
            // A resource URI built from the package name and the raw resource's integer id. The
            // package name comes from the mContext field, not the parameter; because every caller
            // passes that field, the two agree.
            mBuilder.setSound(Uri.parse("android.resource://"
                    + mContext.getPackageName() + "/" + R.raw.warn));
        }
    }



}
