/*
 * Fetches the message for the current store and passes the parsed StoreMsg to an ISping callback.
 * It also offers static helpers for cart and order display: picking freight-fee reduction tiers
 * for an order total, formatting amount ranges and unit prices, and detecting weight-priced items.
 * Tier thresholds arrive as numeric strings, and each is divided by 100 before it is compared with
 * the double total.
 */
package com.torrano.freshone.presenter;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.torrano.freshone.app.FreshoneApplication;
import com.torrano.freshone.ens.Reduce_Freight_Fee_Info;
import com.torrano.freshone.ens.SpingData;
import com.torrano.freshone.ens.StoreMsg;
import com.torrano.freshone.interfaces.ISping;
import com.torrano.freshone.utils.CommonUtil;
import com.torrano.freshone.utils.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PSping {
    private Context mContext;
    private RequestQueue queue;
    private ISping mISping;


    public PSping(Context mContext, ISping mISping) {
        this.mContext = mContext;
        this.mISping = mISping;
        queue = Volley.newRequestQueue(mContext);
    }

    /**
     * Uses the static FreshoneApplication.store_id. A "200" code is mapped to StoreMsg with Gson.
     * Other codes show "data" as a toast, except "404". A network failure stops the progress
     * dialog and shows a server-error toast.
     */
    public void queueHttp() {
        Map<String, String> params = new HashMap<>();
        params.put("store_id", FreshoneApplication.store_id);
        String url = Constants.getURL("http://t.shop.example/api/v1/merchant/store_msg.htm?mid=MID_PLACEHOLDER", params);
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("商户response", response);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            String data = jsonObject.optString("data");
                            String code = jsonObject.optString("code");
                            if(code.equals("200")) {
                                Gson gson = new Gson();
                                mISping.getStoreMsg(gson.fromJson(data,StoreMsg.class));
                            }
                            else {
                                // A "404" code is passed over with no message and no callback.
                                if(!code.equals("404"))
                                    CommonUtil.toast(mContext,data);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        CommonUtil.stopProgressDialog();
                        CommonUtil.toast(mContext, "服务器错误,请稍后重试");
                    }
                });
        queue.add(request);
    }


    /**
     * Pairs one reduction tier with a status number. What the status means depends on which
     * getrReduceFreightFeeInfo overload set it.
     */
    public static class KeyReduce_Freight_Fee_Info {
        private Reduce_Freight_Fee_Info mReduce_Freight_Fee_Info;
        private int status;

        public Reduce_Freight_Fee_Info getmReduce_Freight_Fee_Info() {
            return mReduce_Freight_Fee_Info;
        }

        public void setmReduce_Freight_Fee_Info(Reduce_Freight_Fee_Info mReduce_Freight_Fee_Info) {
            this.mReduce_Freight_Fee_Info = mReduce_Freight_Fee_Info;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }


    /**
     * With status 1, it keeps the last tier whose threshold is at most allfee and marks it 0, or
     * returns null if none qualifies. With status 2, if the first tier is already above allfee, it
     * returns that tier marked 1. Otherwise it keeps the last reached tier marked 2. Any other
     * status returns null. Example, thresholds "1000" and "3000" (10 and 30): allfee 20 with
     * status 2 gives the first tier, status 2; allfee 5 gives the first tier, status 1.
     */
    public static KeyReduce_Freight_Fee_Info getrReduceFreightFeeInfo(List<Reduce_Freight_Fee_Info> mReduce_Freight_Fee_Infos
            , double allfee, int status) {
        KeyReduce_Freight_Fee_Info mReduce_Freight_Fee_Info = null;

        if (mReduce_Freight_Fee_Infos == null || mReduce_Freight_Fee_Infos.size() < 1)
            return null;

        for (int i = 0; i < mReduce_Freight_Fee_Infos.size(); i++) {
            // A threshold string that is not numeric makes parseDouble throw
            // NumberFormatException.
            double reductionLevel = Double.parseDouble(mReduce_Freight_Fee_Infos.get(i).getReductionLevel()) / 100;
            if (status == 1) {
                if (reductionLevel <= allfee) {
                    mReduce_Freight_Fee_Info = new KeyReduce_Freight_Fee_Info();
                    mReduce_Freight_Fee_Info.setmReduce_Freight_Fee_Info(mReduce_Freight_Fee_Infos.get(i));
                    mReduce_Freight_Fee_Info.setStatus(0);
                }
            } else if (status == 2) {
                // The i==0 check means only the first tier can end the loop early. A later tier
                // above allfee is skipped, which leaves the last reached tier in place.
                if (reductionLevel > allfee && i==0) {
                    mReduce_Freight_Fee_Info = new KeyReduce_Freight_Fee_Info();
                    mReduce_Freight_Fee_Info.setmReduce_Freight_Fee_Info(mReduce_Freight_Fee_Infos.get(i));
                    mReduce_Freight_Fee_Info.setStatus(1);
                    break;
                } else if (reductionLevel <= allfee) {
                    mReduce_Freight_Fee_Info = new KeyReduce_Freight_Fee_Info();
                    mReduce_Freight_Fee_Info.setmReduce_Freight_Fee_Info(mReduce_Freight_Fee_Infos.get(i));
                    mReduce_Freight_Fee_Info.setStatus(2);
                }
            }
        }
        return mReduce_Freight_Fee_Info;
    }

    /**
     * Returns the first tier whose threshold is above allfee, marked 0, or null if none is. With
     * thresholds 10 and 30 and allfee 20, it returns the 30 tier.
     */
    public static KeyReduce_Freight_Fee_Info getrReduceFreightFeeInfo(List<Reduce_Freight_Fee_Info> mReduce_Freight_Fee_Infos
            , double allfee) {
        KeyReduce_Freight_Fee_Info mReduce_Freight_Fee_Info = null;

        if (mReduce_Freight_Fee_Infos == null || mReduce_Freight_Fee_Infos.size() < 1)
            return null;

        for (int i = 0; i < mReduce_Freight_Fee_Infos.size(); i++) {
            double reductionLevel = Double.parseDouble(mReduce_Freight_Fee_Infos.get(i).getReductionLevel()) / 100;
            if (reductionLevel > allfee) {
                mReduce_Freight_Fee_Info = new KeyReduce_Freight_Fee_Info();
                mReduce_Freight_Fee_Info.setmReduce_Freight_Fee_Info(mReduce_Freight_Fee_Infos.get(i));
                mReduce_Freight_Fee_Info.setStatus(0);
                break;
            }

        }
        return mReduce_Freight_Fee_Info;
    }


    /**
     * A "Y" flag turns the amount into a one-unit range, so 3 becomes "3～4". Any other flag gives
     * the plain number. isCatty must not be null.
     */
    public static String getAmount(String isCatty, int amount) {
        if (isCatty.equals("Y")) {
            return amount + "～" + (amount + 1);
        } else {
            return amount + "";
        }
    }

    /**
     * Formats a range that ends at amount and starts one below it. Both ends go through
     * CommonUtil.getdoubleToStrings, so 5 becomes the formatted 4 and 5.
     */
    public static String getAmountj(double amount) {
        return CommonUtil.getdoubleToStrings(amount - 1) + "～" + CommonUtil.getdoubleToStrings(amount);
    }


    /**
     * Appends "/unit" only when the code is known. "3" with pay "12.5" gives "¥ 12.5/公斤", and an
     * unknown code gives just "¥ 12.5".
     */
    public static String getAllPay(String to_uom, String pay) {
        return "¥ " + pay + (getOum(to_uom).equals("") ? "" : "/" + getOum(to_uom));
    }


    /**
     * Maps each recognized unit code to its display name and returns "" for any other code. to_uom
     * must not be null.
     */
    public static String getOum(String to_uom) {
        String str_to_oum = "";
        if (to_uom.equals("3"))
            str_to_oum = "公斤";
        else if (to_uom.equals("21"))
            str_to_oum = "个";
        else if (to_uom.equals("22"))
            str_to_oum = "盒";
        else if (to_uom.equals("23"))
            str_to_oum = "条";
        else if (to_uom.equals("24"))
            str_to_oum = "袋";
        else if (to_uom.equals("26"))
            str_to_oum = "桶";
        else if (to_uom.equals("59"))
            str_to_oum = "斤";
        else if (to_uom.equals("20"))
            str_to_oum = "箱";
        return str_to_oum;
    }



    /**
     * Returns true at the first item flagged "Y". An empty list returns false.
     */
    public static boolean isCatty(List<SpingData> daat) {
        for (int i = 0; i < daat.size(); i++) {
            if (daat.get(i).getIsCatty().equals("Y")) {
                return true;
            }
        }
        return false;
    }


}
