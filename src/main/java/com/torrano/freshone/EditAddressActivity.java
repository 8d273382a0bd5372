/*
 * Edits or deletes one saved delivery address passed in through the starting intent. On create it
 * reads the cached region version and region JSON from shared preferences, then asks the server
 * for the current region version. If the versions match, the cached JSON is parsed into
 * addressDataRegion; otherwise the full region list is downloaded, cached and parsed. The
 * province, city and district fields open a picker dialog built from addressDataRegion and
 * filtered by the chosen parent id, while the community field opens AddressDistrictActivity for a
 * result. Confirm validates the form and posts it as JSON, delete posts the address id, and both
 * return result code 2 and finish when the server replies with code "200".
 */
package com.torrano.freshone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;
import com.torrano.freshone.activity.BaseActivity;
import com.torrano.freshone.adapter.SelectAddressAdapter;
import com.torrano.freshone.ens.Address;
import com.torrano.freshone.ens.AddressDataRegion;
import com.torrano.freshone.ens.AddressDistrict;
import com.torrano.freshone.ens.AelectAddress;
import com.torrano.freshone.ens.City;
import com.torrano.freshone.ens.District;
import com.torrano.freshone.ens.Province;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.Constants;
import com.torrano.freshone.utils.MyJsonRequest;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.view.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAddressActivity extends BaseActivity  implements View.OnClickListener{
    private ImageButton title_left;
    private View view_v;
    private TextView ib_del,title_name,ib_sure;
    private RequestQueue queue;

    private EditText et_address_district,et_address_province,et_address_market,et_address_county,et_name,et_phone,ed_address;

    private String version_region_list_url="";
    private String data_region_url="";
    private String add_address_url="";
    private String del_address_url="";

    /**
     * Cached region version, compared as a long with the server's version; the default "-1" means
     * nothing has been cached yet, so any other server version triggers a download.
     */
    private String version="-1";
    /**
     * Region JSON string from the last successful region download, read back from preferences;
     * empty when nothing is cached.
     */
    private String data_regiog="";

    /**
     * Region ids of the current selection, seeded from the incoming address in findViewById; an
     * empty string means not chosen, and onClick refuses to open the next lower picker while its
     * parent id is empty.
     */
    private String provice_id="";
    private String city_id="";
    private String district_id="";
    private Address address=new Address();
    /**
     * Taken from the incoming address so that saving keeps its default flag: true sends status
     * "DEFAULT", false sends an empty status.
     */
    private boolean isdefaultAddress=false;
    @Override
    public void onPause() {
        super.onPause();
        // Page pause and resume are reported to the analytics agent from the matching lifecycle
        // callbacks.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        // The caller must supply a Serializable Address under the "address" extra, which replaces
        // the empty instance from the field initialiser; a null default flag leaves
        // isdefaultAddress false.
        address = (Address) getIntent().getSerializableExtra("address");
        if(address.getDefaultAddress()!=null){
            if(address.getDefaultAddress().equals("1")){
                isdefaultAddress=true;
            }else{
                isdefaultAddress=false;
            }
        }
        // getParam returns an Object, so it is converted with toString; the defaults "-1" and ""
        // apply when nothing has been cached.
        version=SharedPreferencesUtils.getParam(getApplicationContext(),"version","-1").toString();
        data_regiog=SharedPreferencesUtils.getParam(getApplicationContext(),"data_regiog","").toString();
        queue = Volley.newRequestQueue(this);
        // Views are filled from the address before the network request starts, so the form shows
        // the saved values at once; until a region response is parsed, addressDataRegion stays
        // null and the pickers get empty lists.
        findViewById();
        queueHttpversion_region_list();
    }

    /**
     * 版本
     */
    private void queueHttpversion_region_list(){
        version_region_list_url= "https://api.fresh-shop.example/api/v1/version_region_list.htm?mid=81617aZ6Ix";
        queue.add(new StringRequest(Request.Method.GET, version_region_list_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object=new JSONObject(response);
                    String data=object.optString("data");
                    String code=object.optString("code");
                    if(code.equals("200")){
                        JSONObject jsonObject=new JSONObject(data);
                        String version_bs=jsonObject.optString("version");
                        // Both versions are parsed as longs and compared by their difference; for
                        // example, a cached "-1" and a server "3" give 3 - (-1) = 4, which is not
                        // zero, so the region list is downloaded again.
                        long version_bl=Long.valueOf(version_bs);
                        long version_l=Long.valueOf(version);
                        if(version_bl-version_l==0){
                            com.google.gson.Gson gson=new com.google.gson.Gson();
                            // Versions are equal, so the cached JSON is parsed with Gson and no
                            // second request is made.
                            addressDataRegion= gson.fromJson(data_regiog,AddressDataRegion.class);
                        }else{
                            // The new version is kept in the field before fetching so that
                            // queueHttpdata_region can persist it together with the data, and only
                            // after that download succeeds.
                            version=version_bs;
                            queueHttpdata_region();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Nothing is done on a network error, so addressDataRegion keeps whatever value it
            // had, null on first open.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }));
    }

    /**
     * 地址接口
     */
    private void queueHttpdata_region(){
        data_region_url= "https://api.fresh-shop.example/api/v1/data_region.htm?mid=81617aZ6Ix";
        Map<String,String> params=new HashMap<String,String>();
        // region_type "0" is handed to Constants.getURL together with the base URL to build the
        // final request URL.
        params.put("region_type","0");
        data_region_url= Constants.getURL(data_region_url,params);
        queue.add(new StringRequest(Request.Method.GET, data_region_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    String code=jsonObject.optString("code");
                    if(code.equals("200")){
                        String data=jsonObject.optString("data");
                        // Data and version are stored together, so the next version check compares
                        // against the version of the data that is actually cached.
                        SharedPreferencesUtils.setParam(getApplicationContext(),"data_regiog",data);
                        SharedPreferencesUtils.setParam(getApplicationContext(),"version",version);
                        com.google.gson.Gson gson=new com.google.gson.Gson();
                        // The freshly downloaded JSON is parsed directly, so the pickers can be
                        // used without reopening the page.
                        addressDataRegion= gson.fromJson(data,AddressDataRegion.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }));
    }

    /**
     * 添加地址
     */
    private void queueHttp_Add_Address(String str_address, String str_address_province_id, String str_address_province, String str_address_market_id,
                                       String str_address_market, String str_address_county_id, String str_address_county,
                                       String str_name, String str_phone, String id,String str_address_district){
        add_address_url= "https://api.fresh-shop.example/uapi/v1/add_address_v2.htm?mid=81617aZ6Ix";
        // Request body built with Gson's JsonObject: the display names and ids of each region
        // level, the receiver, the mobile number, the id of the address being edited, and the
        // community text under "community".
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("address",str_address);
        jsonObject.addProperty("provinceId",str_address_province_id);
        jsonObject.addProperty("province",str_address_province);
        jsonObject.addProperty("cityId",str_address_market_id);
        jsonObject.addProperty("city",str_address_market);
        jsonObject.addProperty("districtId",str_address_county_id);
        jsonObject.addProperty("district",str_address_county);
        jsonObject.addProperty("receive_name",str_name);
        jsonObject.addProperty("mobile",str_phone);
        jsonObject.addProperty("address_id",id);
        jsonObject.addProperty("community",str_address_district);
        if(isdefaultAddress){
            jsonObject.addProperty("status","DEFAULT");
        }else{
            jsonObject.addProperty("status","");
        }

        // Sent through MyJsonRequest with the cookie from CommonUtil.getCookie and the JSON body
        // as a string; the response arrives already parsed as a JSONObject.
        queue.add(new MyJsonRequest(CommonUtil.getCookie(this),add_address_url, jsonObject.toString(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) { 
                String code=response.optString("code");
                // On a non-"200" code, the "data" field is shown to the user as the error message.
                String msg=response.optString("data");
                if(code.equals("200")){
                    CommonUtil.toast(getApplicationContext(),"修改地址成功！");
                    Intent  intent=new Intent();
                    // Result code 2 with an empty intent is what this screen returns after a
                    // successful save or delete.
                    setResult(2,intent);
                    finish();
                }else{
                    CommonUtil.toast(getApplicationContext(),msg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonUtil.toast(getApplicationContext(),"服务器获取失败！");
            }
        }));
    }

    /**
     * Takes no arguments, so it does not override Activity.findViewById(int). It binds every view,
     * registers this activity as the click listener, and copies the address into the fields and
     * the id fields.
     */
    private void findViewById() {
        title_name=(TextView)findViewById(R.id.title_name);
        title_name.setText(getResources().getString(R.string.title_edit_address));

        title_left=(ImageButton)findViewById(R.id.title_left);
        title_left.setOnClickListener(this);
        view_v=(View) findViewById(R.id.view_v);
        ib_del=(TextView)findViewById(R.id.ib_del);
        // The divider and delete button are switched to visible here; tapping delete leads to
        // seladdress.
        view_v.setVisibility(View.VISIBLE);
        ib_del.setVisibility(View.VISIBLE);
        ib_sure=(TextView)findViewById(R.id.ib_sure);
        et_name=(EditText)findViewById(R.id.et_name);
        et_phone=(EditText)findViewById(R.id.et_phone);
        et_address_province=(EditText)findViewById(R.id.et_address_province);
        et_address_market=(EditText)findViewById(R.id.et_address_market);
        et_address_county=(EditText)findViewById(R.id.et_address_county);
        ed_address=(EditText)findViewById(R.id.ed_address);
        et_address_district=(EditText)findViewById(R.id.et_address_district);

        et_address_district.setOnClickListener(this);
        et_address_province.setOnClickListener(this);
        et_address_market.setOnClickListener(this);
        et_address_county.setOnClickListener(this);
        ib_sure.setOnClickListener(this);
        ib_del.setOnClickListener(this);

        et_name.setText(address.getContacts());
        et_phone.setText(address.getPhone());
        et_address_province.setText(address.getProvice());
        et_address_market.setText(address.getCity());
        et_address_county.setText(address.getDistrict());
        ed_address.setText(address.getShortAddress());
        // Copying the saved ids lets the pickers preselect the current entries and lets a save
        // send the unchanged ids when the user does not pick again.
        provice_id=address.getProviceId();
        city_id=address.getCityId();
        district_id=address.getDistrictId();
        et_address_district.setText(address.getCommunity());
    }

    /**
     * Null until one of the region requests has parsed data; every get*data method checks for this
     * and then returns an empty list.
     */
    private AddressDataRegion addressDataRegion;
    /**
     * Copies every province into a new AelectAddress with parent id, region id, name and type, so
     * the picker adapter works with one item type for all three levels.
     */
    private List<AelectAddress> getprovincedata() {
        List<AelectAddress> lis= new ArrayList<AelectAddress>();
        List<Province> lisProvince= new ArrayList<Province>();
        if(addressDataRegion!=null){
            lisProvince= addressDataRegion.getProvince();
            for (int i = 0; i < lisProvince.size(); i++) {
                AelectAddress aelectAddress2 = new AelectAddress();
                aelectAddress2.setParent_id(lisProvince.get(i).getParent_id());
                aelectAddress2.setRegion_id(lisProvince.get(i).getRegion_id());
                aelectAddress2.setRegion_name(lisProvince.get(i).getRegion_name());
                aelectAddress2.setRegion_type(lisProvince.get(i).getRegion_type());
                lis.add(aelectAddress2);
            }
        }
        return lis;
    }

    /**
     * 获取市代码
     */
    private List<AelectAddress> getcitydata(String parent_id) {
        List<AelectAddress> lis= new ArrayList<AelectAddress>();
        if(addressDataRegion!=null){
            List<City> lisCity = addressDataRegion.getCity();
            int count = lisCity.size();
            for(int i=0;i<count;i++){
                if(parent_id.equals(lisCity.get(i).getParent_id())){
                    AelectAddress aelectAddress2 = new AelectAddress();
                    aelectAddress2.setParent_id(lisCity.get(i).getParent_id());
                    aelectAddress2.setRegion_id(lisCity.get(i).getRegion_id());
                    aelectAddress2.setRegion_name(lisCity.get(i).getRegion_name());
                    aelectAddress2.setRegion_type(lisCity.get(i).getRegion_type());
                    lis.add(aelectAddress2);
                }
            }}
        return lis;
    }
    /**
     * 地区代码
     */
    private List<AelectAddress> getdistrictdata(String parent_id) {
        List<AelectAddress> lis= new ArrayList<AelectAddress>();
        if(addressDataRegion!=null){
            List<District> lisChina = addressDataRegion.getDistrict();
            int count = lisChina.size();
            for(int i=0;i<count;i++){
                if(parent_id.equals(lisChina.get(i).getParent_id())){
                    AelectAddress aelectAddress2 = new AelectAddress();
                    aelectAddress2.setParent_id(lisChina.get(i).getParent_id());
                    aelectAddress2.setRegion_id(lisChina.get(i).getRegion_id());
                    aelectAddress2.setRegion_name(lisChina.get(i).getRegion_name());
                    aelectAddress2.setRegion_type(lisChina.get(i).getRegion_type());
                    lis.add(aelectAddress2);
                }
            }}
        return lis;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the community launch in onClick, and result code 2 carries an
        // AddressDistrict under "addressDistrict"; only its name is shown, and no community id is
        // kept.
        if(resultCode==2&&requestCode==1){
            AddressDistrict addressDistrict = (AddressDistrict) data.getSerializableExtra("addressDistrict");
            et_address_district.setText(addressDistrict.getName());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left:
                finish();
                break;
            case R.id.et_address_district:

                // The city name, not its id, is passed to AddressDistrictActivity, so an empty
                // city field blocks the community picker.
                String str_auddress_market = et_address_market.getText().toString().trim();
                if(str_auddress_market.equals("")){
                    CommonUtil.toast(getApplicationContext(),"请选择市");
                    return;
                }
                Intent intent_adds = new Intent(this, AddressDistrictActivity.class);
                intent_adds.putExtra("city", str_auddress_market);
                startActivityForResult(intent_adds, 1);
                break;
            case R.id.et_address_province:
                // The province picker always opens; it is the top level and needs no parent id.
                popwindoe(0,getprovincedata());
                break;
            case R.id.et_address_market:
                // A province pick clears city_id, so this check and the district check below force
                // the levels to be chosen top-down.
                if(provice_id.equals("")){
                    CommonUtil.toast(getApplicationContext(),"请先选择省！！！");
                }else{
                    popwindoe(1,getcitydata(provice_id));
                }

                break;
            case R.id.et_address_county:
                if(city_id.equals("")){
                    CommonUtil.toast(getApplicationContext(),"请先选择市！！！");
                }else{
                    popwindoe(2,getdistrictdata(city_id));
                }
                break;
            case R.id.ib_sure:
                String str_address = ed_address.getText().toString().trim();
                String str_address_province_id=provice_id;
                String str_address_province = et_address_province.getText().toString().trim();
                String str_address_market_id=city_id;
                String str_address_market = et_address_market.getText().toString().trim();
                String str_address_county_id=district_id;
                String str_address_county = et_address_county.getText().toString().trim();
                String str_name = et_name.getText().toString().trim();
                String str_phone = et_phone.getText().toString().trim();
                String str_address_district =  et_address_district.getText().toString();
                // Checks run in this order, and the first one that fails shows a toast and sends
                // nothing; the phone format is decided by CommonUtil.isphone.
                if(str_name.equals("")){
                    CommonUtil.toast(getApplicationContext(),"请输入收货人姓名");
                }else if(str_phone.equals("")){
                    CommonUtil.toast(getApplicationContext(),"请输入收货人手机号码");
                }else if(!CommonUtil.isphone(str_phone)){
                    CommonUtil.toast(getApplicationContext(),"请输入正确的手机号码");
                }else if(str_address_province.equals("")){
                    CommonUtil.toast(getApplicationContext(),"请选择省");
                }else if(str_address_market.equals("")){
                    CommonUtil.toast(getApplicationContext(),"请选择市");
                }else if(str_address_county.equals("")){
                    CommonUtil.toast(getApplicationContext(),"请选择区");
                }else if(str_address.equals("")){
                    CommonUtil.toast(getApplicationContext(),"请输入收货人详细地址");
                }else if(str_address_district.equals("")){
                    CommonUtil.toast(getApplicationContext(),"请选择小区");
                }else {
                    // The ids come from the fields set by the pickers, not from the text boxes;
                    // address.getId() tells the server which record to change.
                    queueHttp_Add_Address(str_address,str_address_province_id,str_address_province,str_address_market_id,
                            str_address_market,str_address_county_id,str_address_county,str_name,str_phone,address.getId(),str_address_district);
                }
                break;
            case R.id.ib_del:
                seladdress(address.getId());
                break;
        }
    }

    /**
     * Sends a POST for the given address id, placed in the URL through Constants.getURL, with the
     * saved "cookie" preference as the Cookie header supplied by the overridden getHeaders. On
     * code "200" it returns result 2 and finishes.
     */
    private void seladdress(String id){
        Map<String, String> params = new HashMap<>();
        params.put("address_id", id);//地址ID
        String url= Constants.getURL("https://api.fresh-shop.example/uapi/v1/del_address.htm?mid=81617aZ6Ix",params);
        del_address_url = url;
        queue.add(new StringRequest(Request.Method.POST, del_address_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code =jsonObject.optString("code");
                    if (code.equals("200")) {
                        Intent  intent=new Intent();
                        setResult(2,intent);
                        finish();
                        // The toast is raised after finish but uses the application context, which
                        // stays valid after this activity is gone.
                        CommonUtil.toast(getApplicationContext(),"删除成功！");
                    }else{
                        CommonUtil.toast(getApplicationContext(),"系统罢工了，请稍后重试！");
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonUtil.toast(getApplicationContext(),"系统罢工了，请稍后重试！");
            }
        }){
            /**
             * 请求头中带上已保存的 Cookie
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie",  SharedPreferencesUtils.getParam(getApplicationContext(),
                        "cookie", "").toString());
                return headers;
            }
        });
    }

    /**
     * One backing list shared by all three pickers; popwindoe clears and refills it on each call,
     * and the item click handler reads the tapped entry back from it by position.
     */
    List<AelectAddress> aelectAddresses=new ArrayList<AelectAddress>();

    ListView layout_dialog_select_address_list;
    SelectAddressAdapter select_address_adapter;
    /**
     * code selects the level: 0 for province, 1 for city, 2 for district. The entry whose region
     * id equals the current id for that level gets isclis "1", which the adapter uses to show the
     * current choice.
     */
    private void popwindoe(final int code,List<AelectAddress> aelectAddressess){
        aelectAddresses.clear();
        aelectAddresses.addAll(aelectAddressess);
        for (int i=0;i<aelectAddresses.size();i++){
            if(code==0){
                if(aelectAddresses.get(i).getRegion_id().equals(provice_id)){
                    aelectAddresses.get(i).setIsclis("1");
                }
            }else if(code==1){
                if(aelectAddresses.get(i).getRegion_id().equals(city_id)){
                    aelectAddresses.get(i).setIsclis("1");
                }
            }else if(code==2){
                if(aelectAddresses.get(i).getRegion_id().equals(district_id)){
                    aelectAddresses.get(i).setIsclis("1");
                }
            }
        }
        // A new dialog and adapter are created on every call; the final dialog1 is captured so the
        // click handler can dismiss it.
        final CustomDialog dialog1 = new CustomDialog(this, R.layout.layout_dialog_select_address,
                R.style.Theme_dialog);
        layout_dialog_select_address_list=(ListView)dialog1.findViewById(R.id.layout_dialog_select_address_list);
        select_address_adapter=new SelectAddressAdapter(this,aelectAddresses);
        layout_dialog_select_address_list.setAdapter(select_address_adapter);
        layout_dialog_select_address_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single selection: every entry is reset to "0", then the tapped one is set to
                // "1", and the adapter is refreshed.
                for (int i=0;i<aelectAddresses.size();i++){
                    aelectAddresses.get(i).setIsclis("0");
                }
                aelectAddresses.get(position).setIsclis("1");
                select_address_adapter.notifyDataSetChanged();

                // The id and name of the chosen level are updated, and the lower levels are
                // cleared so they must be picked again.
                if(code==0){
                    provice_id=aelectAddresses.get(position).getRegion_id();
                    et_address_province.setText(aelectAddresses.get(position).getRegion_name());
                    city_id="";
                    et_address_market.setText("");
                    district_id="";
                    et_address_county.setText("");
                }else if(code==1){
                    city_id=aelectAddresses.get(position).getRegion_id();
                    et_address_market.setText(aelectAddresses.get(position).getRegion_name());
                    district_id="";
                    et_address_county.setText("");
                }else if(code==2){
                    district_id=aelectAddresses.get(position).getRegion_id();
                    et_address_county.setText(aelectAddresses.get(position).getRegion_name());
                }
                // The dialog closes after every pick, so choosing the next level means tapping its
                // field again.
                dialog1.dismiss();
            }
        });
        dialog1.show();
    }
}
