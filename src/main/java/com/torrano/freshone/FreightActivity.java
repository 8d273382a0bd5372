/*
 * Receives the courier list from the caller in the extra "freight", shows it through
 * FreightAdapter and returns the tapped entry to the caller. Nothing is fetched here. The back
 * button sets no result, so the caller receives RESULT_CANCELED.
 */
package com.torrano.freshone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.activity.BaseActivity;
import com.torrano.freshone.adapter.FreightAdapter;
import com.torrano.freshone.ens.Fastmail_fee_info;
import com.torrano.freshone.presenter.POrderSubmission;

import java.util.List;

/**
 * Courier picker of the order screen (request 104): lists the couriers of extra "freight" and
 * returns result 103 with the chosen "fastmail_fee_info".
 */
public class FreightActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton title_left;
    private TextView title_name;
    private ListView list_freight;
    private FreightAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freight);
        title_left = (ImageButton) findViewById(R.id.title_left);
        title_name = (TextView) findViewById(R.id.title_name);
        list_freight = (ListView) findViewById(R.id.list_freight);
        title_name.setText(getResources().getString(R.string.title_freight));
        title_left.setOnClickListener(this);
        adapter = new FreightAdapter(this);
        list_freight.setAdapter(adapter);
        @SuppressWarnings("unchecked")
        List<Fastmail_fee_info> freight = (List<Fastmail_fee_info>) getIntent().getSerializableExtra("freight");
        // Without the extra the adapter gets no data and the list stays empty.
        if (freight != null) {
            adapter.setData(freight);
        }
        list_freight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The entry is taken from the adapter rather than the extra, so it matches what
                // was shown at that position.
                data.putExtra("fastmail_fee_info", adapter.getItem(position));
                // The result code reuses POrderSubmission's freight constant, so this screen and
                // the order screen share one value.
                setResult(POrderSubmission.CODE_FREIGHT_REQUESTCODE, data);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left) {
            finish();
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
