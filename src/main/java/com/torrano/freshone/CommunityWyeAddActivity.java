/*
 * Shows a fixed join-community screen whose title is set in code. Both the back button and the
 * action button just close it. Views are bound by the generated binder in onCreate, and the
 * analytics agent is told of each pause and resume.
 */
package com.torrano.freshone;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.activity.BaseActivity;

public class CommunityWyeAddActivity extends BaseActivity implements
        View.OnClickListener {
    @Bind(R.id.title_left)
    ImageButton titleLeft;
    @Bind(R.id.title_name)
    TextView titleName;
    @Bind(R.id.title_right)
    ImageView titleRight;


    @Bind(R.id.ib_echarge)
    Button ibEcharge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_wyeadd);
        // Must follow setContentView, because the binder looks views up in the inflated layout;
        // initData then relies on titleName being set.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {

        titleName.setText("加入鲜果社区");
    }

    /**
     * The binder calls this for both ids, and the two cases fall through to the same finish, so
     * either button only closes the screen.
     */
    @OnClick({R.id.ib_echarge, R.id.title_left})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_echarge:
            case R.id.title_left:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
