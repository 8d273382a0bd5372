/*
 * Builds the entries for a "me" menu by choosing one of two label/icon table pairs by login state,
 * and reads a stored flag to tell whether the user is a VIP. Labels and icons are paired by index,
 * so each label array and its icon array must stay the same length.
 */
package com.torrano.freshone.presenter;

import android.content.Context;

import com.torrano.freshone.R;
import com.torrano.freshone.ens.MeMenu;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.utils.SharedPreferencesUtilsConstants;

import java.util.ArrayList;
import java.util.List;

public class PMeMuneUtils {

    private static String[] NoLogInDatas = {"绑定门店卡", "会员卡办理", "优惠券"};
    private static String[] LogInDatas = {"会员权益", "鲜成就", "优惠券", "卡充值", "充值记录", "消费明细"};
    private static int[] NoLogInIocn = {R.drawable.icon_me_binding, R.drawable.icon_me_handle, R.drawable.icon_me_coupon};
    private static int[] LogInIocn = {R.drawable.icon_me_equity, R.drawable.icon_me_achievement, R.drawable.icon_me_coupon, R.drawable.icon_me_recharge, R.drawable.icon_me_record, R.drawable.icon_me_detailed};


    /**
     * When logged in, each entry's count is num at the same index, and the last element is reused
     * once num runs out: a two-element num gives entries 2 to 5 the value num[1]. num must then
     * hold at least one element. Logged-out entries always get "0".
     */
    public static List<MeMenu> getMyMemenu(boolean IsLogin, String[] num) {
        List<MeMenu> mMeMenu = new ArrayList<>();
        int size;
        if (IsLogin)
            size = LogInDatas.length;
        else
            size = NoLogInDatas.length;

        for (int i = 0; i < size; i++)
            if (IsLogin)
                mMeMenu.add(new MeMenu(LogInDatas[i], LogInIocn[i], num[num.length > i ? i : num.length - 1]));
            else
                mMeMenu.add(new MeMenu(NoLogInDatas[i], NoLogInIocn[i], "0"));


        return mMeMenu;
    }

    /**
     * Returns true only when the stored value's string form equals "vip"; the empty-string default
     * yields false.
     */
    public static boolean ISVIP(Context mContext) {
        return SharedPreferencesUtils.getParam(mContext, SharedPreferencesUtilsConstants.VIP_TYPE_VIP, "").toString().equals("vip");
    }


}
