/*
 * Handles incoming push payloads. The constructor parses a JSON string into PushMessageReceiver
 * and appends it to the shared Constants.mPushMessageReceiver list, unless an entry with the same
 * push content and type is already there. The newest queued entry can be read back and shown in a
 * custom dialog, and both of its buttons just dismiss it. Static helpers post a system
 * notification that opens MainActivity with the raw payload, check whether this package tops a
 * running task, and send an ordered broadcast.
 */
package com.torrano.freshone.utils;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torrano.freshone.R;
import com.torrano.freshone.activity.MainActivity;
import com.torrano.freshone.ens.PushMessageReceiver;
import com.torrano.freshone.view.CustomDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiverUtils implements View.OnClickListener{
    private Context mContext;
    private CustomDialog dialog1;
    private TextView dialog_iamg_del;
    private TextView dialog_iamg_desmi;
    /**
     * Shared by every notification. It grows by 2 per call: the first call uses request code 1 and
     * notification id 2 and leaves the counter at 3, and the next uses 3 and 4. Request codes and
     * ids therefore never repeat while the process lives.
     */
    private static int sNotificationId = 1;
    /**
     * Queueing happens right away in the constructor. Showing a message needs a separate
     * showDialog call.
     */
    public PushMessageReceiverUtils(Context context, String content) {
        mContext = context;
        addContent(content);
    }

    private void addContent(String content) {
        PushMessageReceiver mPushMessageReceiver = getPushMessageReceivers(content);
        // null means the payload was not valid JSON or matched an entry already queued.
        if (mPushMessageReceiver != null){
            Constants.mPushMessageReceiver.add(mPushMessageReceiver);
        }
        Log.e("PushMessageReceiver","加入队列");
    }

    /**
     * Returns the most recently added entry without removing it, or null when the list is empty.
     */
    public PushMessageReceiver getPushMessageReceiver() {
        PushMessageReceiver mPushMessageReceiver = null;
        if (Constants.mPushMessageReceiver.size() > 0){
            mPushMessageReceiver = Constants.mPushMessageReceiver.get(Constants.mPushMessageReceiver.size() - 1);
        }
        return mPushMessageReceiver;
    }

    public PushMessageReceiver getPushMessageReceivers(String content) {
        PushMessageReceiver mPushMessageReceiver = null;
        try {
            // The parsed object is discarded. It only checks that the content is JSON before Gson
            // maps it.
            JSONObject jsonObj = new JSONObject(content);
        } catch (JSONException e) {
            return mPushMessageReceiver;
        }
        mPushMessageReceiver = new Gson().fromJson(content, PushMessageReceiver.class);
        int size = Constants.mPushMessageReceiver.size();
        // A null entry is removed, and scanning stops right after it, so removing it cannot shift
        // indexes under the loop. A match on both push content and type makes the new message
        // null, and this is what keeps duplicates out of the queue.
        for (int i = 0; i < size; i++) {
            if (Constants.mPushMessageReceiver.get(i) == null) {
                Constants.mPushMessageReceiver.remove(i);
                break;
            }
            // 已有相同内容和类型的消息则不再加入
            if (Constants.mPushMessageReceiver.get(i).getCustom_content().getPush_content().equals(mPushMessageReceiver.getCustom_content().getPush_content()) &&
                    Constants.mPushMessageReceiver.get(i).getCustom_content().getType().equals(mPushMessageReceiver.getCustom_content().getType())) {
                mPushMessageReceiver = null;
                break;
            }
        }
        return mPushMessageReceiver;
    }

    /**
     * A null message shows nothing.
     */
    public void showDialog(PushMessageReceiver  mPushMessageReceiver) {
        if (mPushMessageReceiver != null) {
            dialog1 = new CustomDialog(mContext, R.layout.layout_dialog7, R.style.Theme_dialog);
            TextView title = (TextView) dialog1.findViewById(R.id.title);
            TextView time = (TextView) dialog1.findViewById(R.id.time);
            TextView content = (TextView) dialog1.findViewById(R.id.content);
            if (mPushMessageReceiver.getTitle() != null) {
                title.setText(mPushMessageReceiver.getTitle() + "");
            }
            // The time shown is the device's current time when the dialog opens, not a time taken
            // from the payload.
            time.setText(CommonUtil.getCurrentDateTime());
            if (mPushMessageReceiver.getCustom_content().getPush_content() != null) {
                content.setText(mPushMessageReceiver.getCustom_content().getPush_content() + "");
            }
            dialog_iamg_del = (TextView) dialog1.findViewById(R.id.dialog_iamg_del);
            dialog_iamg_desmi = (TextView) dialog1.findViewById(R.id.dialog_iamg_desmi);
            dialog_iamg_del.setOnClickListener(this);
            dialog_iamg_desmi.setOnClickListener(this);
            dialog1.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons have the same effect and only close the dialog.
        switch (v.getId()) {
            case R.id.dialog_iamg_desmi:
                dialog1.dismiss();
                break;
            case R.id.dialog_iamg_del:
                dialog1.dismiss();
                break;
        }
    }

    public static boolean isStartUpApp(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Checks up to 100 tasks. The result is true if any of them has a top activity in this
        // package, whether or not that task is in the foreground.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(100);
        boolean isApp = false;
        for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTaskInfos) {
            if (runningTaskInfo.topActivity.getPackageName().equals("com.torrano.freshone")) {
                isApp = true;
                break;
            }
        }
        return isApp;
    }

    public static void showNotificationManager(Context mContext, int icon, String message) {
        String intent_message = message;
        // A message containing the text push_content is parsed as a payload, and the notification
        // shows its push content. Any other message is shown as is. intent_message keeps the raw
        // text for MainActivity either way.
        if (message.contains("push_content")) {
            PushMessageReceiver mPushMessageReceiver = new Gson().fromJson(message, PushMessageReceiver.class);
            message = mPushMessageReceiver.getCustom_content().getPush_content();
        }
        int ID = sNotificationId;
        sNotificationId += 2;
        NotificationManager notificationmanager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Bitmap btm = BitmapFactory.decodeResource(mContext.getResources(), icon);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext).setSmallIcon(icon)// 设置小图标
                .setContentTitle("消息")// 设置通知栏标题
                .setContentText(message);// 设置通知栏内容
        Intent resultIntent = new Intent(mContext, MainActivity.class);
        resultIntent.putExtra("message", intent_message);
        // The odd request code differs on every call, so FLAG_UPDATE_CURRENT never overwrites the
        // extras of an earlier notification's intent.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, ID++, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // When the app already tops a task, no click intent is set, so a tap only clears the
        // notification through auto-cancel.
        if (!isStartUpApp(mContext)) {
            mBuilder.setContentIntent(resultPendingIntent); // 设置通知栏点击意图
        }
        // 使用图片方式
        mBuilder.setLargeIcon(btm);
        mBuilder.setAutoCancel(true);// 设置通知被点击一次是否清除
        mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);// 使用默认的方式发出提示音
        notificationmanager.notify(ID++, mBuilder.build()); // 通过通知管理器发送通知
    }
    /**
     * 发送广播
     * @param context
     */
    public static void sendBroadcast(Context context,String message) {
        Intent intent = new Intent();
        intent.setAction("com.torrano.freshone.pushmessage");
        intent.putExtra("message",message);
        // Ordered delivery passes the intent to receivers one at a time by priority. The null
        // permission lets any receiver get it.
        context.sendOrderedBroadcast(intent, null);
    }
}
