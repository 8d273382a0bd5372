/*
 * Shows one cart goods row and reports its button taps. The constructor binds views through Butter
 * Knife and reads once whether the user is a VIP. bindHolder fills image, name and price, switches
 * between quantity controls and an out-of-stock state, and shows a weighing note for catty-sold
 * goods. onClick forwards the stored row position to the listener held statically by SpingAdapter,
 * so bindHolder must run before any tap.
 */
package com.torrano.freshone.adapter.viewholder;

import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torrano.freshone.R;
import com.torrano.freshone.adapter.SpingAdapter;
import com.torrano.freshone.ens.SpingData;
import com.torrano.freshone.presenter.PSping;
import com.torrano.freshone.utils.SharedPreferencesUtils;
import com.torrano.freshone.utils.SharedPreferencesUtilsConstants;

public class SpingGoodsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @Bind(R.id.item_iamg)
    SimpleDraweeView itemIamg;
    @Bind(R.id.item_name)
    TextView itemName;
    @Bind(R.id.item_delse)
    TextView itemDelse;
    @Bind(R.id.item_price)
    TextView itemPrice;
    @Bind(R.id.item_null_num)
    TextView itemNullNum;
    @Bind(R.id.num_del)
    ImageView numDel;
    @Bind(R.id.num_contrnt)
    TextView numContrnt;
    @Bind(R.id.num_add)
    ImageView numAdd;
    @Bind(R.id.num_contrnt_layout)
    LinearLayout numContrntLayout;
    @Bind(R.id.num_contrnt_null)
    TextView numContrntNull;
    @Bind(R.id.item_lins)
    View itemLins;
    private int position;
    /**
     * Read only in the constructor, so a recycled holder keeps the VIP state from when it was
     * created even if the preference changes later.
     */
    private boolean type_Vip;

    public SpingGoodsHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // Only the exact stored value "vip" counts as VIP; a missing preference falls back to ""
        // and means non-VIP.
        type_Vip = SharedPreferencesUtils.getParam(itemView.getContext(), SharedPreferencesUtilsConstants.VIP_TYPE_VIP, "").toString().equals("vip") ? true : false;
    }


    public void bindHolder(SpingData spingData, int pos) {
        // Kept for onClick, which reports this index rather than the data object.
        position = pos;
        itemIamg.setImageURI(Uri.parse(spingData.getGoods_pic() + "@1e_150w_150h_1c"));
        itemName.setText(spingData.getGoods_name());
        if (type_Vip) {
            itemPrice.setText(PSping.getAllPay(spingData.getTo_uom(), spingData.getVip_price()));
        } else {
            itemPrice.setText(PSping.getAllPay(spingData.getTo_uom(), spingData.getPrice()));
        }
        // Both counts arrive as strings; a non-numeric value makes Integer.valueOf throw and the
        // row fails to bind.
        int day_Num = Integer.valueOf(spingData.getAmount());
        int am = Integer.valueOf(spingData.getGoods_num());
        numContrnt.setText(PSping.getAmount(spingData.getIsCatty(), am));
        // With an amount of 5 and a cart quantity of 3 the quantity controls and price show; with
        // an amount of 2 they hide and the out-of-stock views appear instead.
        if(day_Num >= am) {
            numContrntNull.setVisibility(View.GONE);
            itemNullNum.setVisibility(View.GONE);
            numContrntLayout.setVisibility(View.VISIBLE);
            itemPrice.setVisibility(View.VISIBLE);
        }else{
            numContrntNull.setVisibility(View.VISIBLE);
            itemNullNum.setVisibility(View.VISIBLE);
            numContrntLayout.setVisibility(View.GONE);
            itemPrice.setVisibility(View.GONE);
        }

        if (spingData.getIsCatty().equals("Y")) {
            itemDelse.setVisibility(View.VISIBLE);
            // The advance charge is the cart quantity plus one; a quantity of 2 yields "预收3"
            // followed by the unit text.
            SpannableString msp = new SpannableString("预收" + (am + 1) + PSping.getOum(spingData.getTo_uom()) +
                    "，称重商品以实际重量结算\n差价返还");
            // Colours all but the last 16 characters red, so the amount, unit and the comma after
            // them are red while the remaining settlement note keeps the default colour.
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 0, msp.length() - 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            itemDelse.setText(msp);
        } else {
            // INVISIBLE rather than GONE keeps the note's space, so rows with and without the note
            // keep the same layout.
            itemDelse.setVisibility(View.INVISIBLE);
        }

    }


    @OnClick({R.id.num_del, R.id.num_add, R.id.num_contrnt_null})
    @Override
    public void onClick(View v) {
        // Every case sends only the position; the listener must look up the item itself.
        switch (v.getId()) {
            case R.id.num_del:
                SpingAdapter.getmISpingListViewClick().Num_delListener(position);
                break;
            case R.id.num_add:
                SpingAdapter.getmISpingListViewClick().Num_addListener(position);
                break;
            case R.id.num_contrnt_null:
                SpingAdapter.getmISpingListViewClick().Num_delsListener(position);
                break;
        }
    }
}
