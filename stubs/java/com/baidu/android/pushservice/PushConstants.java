// Stand-in for the Baidu Push SDK, which can't be had here: the broadcast actions and extras
// through which PushMessageReceiver gets its callbacks (a test can send such a broadcast).
package com.baidu.android.pushservice;

public class PushConstants {
    public static final int LOGIN_TYPE_API_KEY = 0;

    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    public static final String ACTION_RECEIVER_NOTIFICATION_CLICK =
            "com.baidu.android.pushservice.action.notification.CLICK";

    /** ACTION_MESSAGE: the message and its custom content. */
    public static final String EXTRA_PUSH_MESSAGE_STRING = "message_string";
    public static final String EXTRA_EXTRA = "extra_extra_custom_content";
    /** ACTION_RECEIVER_NOTIFICATION_CLICK: title and description, plus EXTRA_EXTRA. */
    public static final String EXTRA_NOTIFICATION_TITLE = "notification_title";
    public static final String EXTRA_NOTIFICATION_CONTENT = "notification_content";
    /** ACTION_RECEIVE with EXTRA_METHOD METHOD_BIND: the result of startWork. */
    public static final String EXTRA_METHOD = "method";
    public static final String METHOD_BIND = "method_bind";
    public static final String EXTRA_ERROR_CODE = "error_msg";
    public static final String EXTRA_APP_ID = "app_id";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String EXTRA_REQUEST_ID = "request_id";
}
