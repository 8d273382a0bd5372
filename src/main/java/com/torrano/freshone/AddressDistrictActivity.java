/*
 * Lets the user search for a delivery location and returns the picked place to the caller. On open
 * it asks PAddressDistrict for places near the stored GPS coordinates with an empty query. Each
 * edit of the search box then searches by the typed text within the city passed in the intent,
 * with empty coordinates. Results come back through MyIAddressDistrict, which shows either the
 * list with the query highlighted or the empty-state layout. Tapping a row finishes with result
 * code 2 and the chosen AddressDistrict in the "addressDistrict" extra.
 */
package com.torrano.freshone;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.activity.BaseActivity;
import com.torrano.freshone.adapter.AddressDistrictAdapter;
import com.torrano.freshone.ens.AddressDistrict;
import com.torrano.freshone.interfaces.IAddressDistrict;
import com.torrano.freshone.presenter.PAddressDistrict;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.utils.SharedPreferencesUtilsConstants;

import java.util.List;

public class AddressDistrictActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.title_left)
    ImageButton titleLeft;
    @Bind(R.id.title_name)
    TextView titleName;
    @Bind(R.id.title_right)
    ImageView titleRight;
    @Bind(R.id.district_list)
    ListView districtList;
    @Bind(R.id.edit_queryStr)
    EditText editQueryStr;
    @Bind(R.id.img_icon_del_address_district)
    ImageView imgIconDelAddressDistrict;
    @Bind(R.id.null_layout)
    LinearLayout nullLayout;
    private PAddressDistrict mPAddressDistrict;
    private AddressDistrictAdapter adapter;
    private String Lat;
    private String Lng;
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_district);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
        titleName.setText("收货地址");
        // Missing coordinates fall back to empty strings rather than null.
        Lat = SharedPreferencesUtils.getParam(this, SharedPreferencesUtilsConstants.GPS_LAT, "").toString();
        Lng = SharedPreferencesUtils.getParam(this, SharedPreferencesUtilsConstants.GPS_LNG, "").toString();
        city = getIntent().getStringExtra("city");
        mPAddressDistrict = new PAddressDistrict(this, new MyIAddressDistrict());
        mPAddressDistrict.placeCheck("", "", Lat, Lng);
        adapter = new AddressDistrictAdapter(this);
        districtList.setAdapter(adapter);
        districtList.setOnItemClickListener(new MyOnItemClickListener());
        editQueryStr.addTextChangedListener(new MyTextChangedListener());
    }

    @OnClick({R.id.img_icon_del_address_district, R.id.title_left})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.img_icon_del_address_district:
                // Clearing the text fires afterTextChanged, which issues a new search with an
                // empty query for the same city.
                editQueryStr.setText("");
                imgIconDelAddressDistrict.setVisibility(View.GONE);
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

    private class MyTextChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String queryStr = editQueryStr.getText().toString();
            // The clear icon is only shown here; it is hidden again only by tapping it, not when
            // the user deletes the text by hand.
            if(queryStr.length()>0){
                imgIconDelAddressDistrict.setVisibility(View.VISIBLE);
            }
            mPAddressDistrict.placeCheck(queryStr, city, "", "");
        }
    }

    /**
     * 列表项点击监听
     */
    private class MyOnItemClickListener implements android.widget.AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AddressDistrict addressDistrict = (AddressDistrict) adapter.getItem(position);
            Intent intent = new Intent();
            intent.putExtra("addressDistrict", addressDistrict);
            setResult(2, intent);
            finish();
        }
    }

    private class MyIAddressDistrict implements IAddressDistrict {

        @Override
        public void getAddressDistrict(String code, List<AddressDistrict> mAddressDistrict) {
            // A code other than "200", a null list and an empty list all count as no results.
            if (code.equals("200") && mAddressDistrict != null && mAddressDistrict.size() >= 1) {
                nullLayout.setVisibility(View.GONE);
                districtList.setVisibility(View.VISIBLE);
                // The highlight keyword is read when results arrive. It matches the box's text at
                // that moment, which can differ from the query that produced the results if the
                // user kept typing.
                adapter.setKeyWordColors(editQueryStr.getText().toString());
                adapter.setData(mAddressDistrict);
            } else {
                nullLayout.setVisibility(View.VISIBLE);
                districtList.setVisibility(View.GONE);
            }
        }
    }
}
