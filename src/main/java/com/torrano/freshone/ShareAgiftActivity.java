package com.torrano.freshone;

import com.torrano.freshone.activity.BaseActivity;

/**
 * 分享有礼
 * 
 */
public class ShareAgiftActivity extends BaseActivity {

}
