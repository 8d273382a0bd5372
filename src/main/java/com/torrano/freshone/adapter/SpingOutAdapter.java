/*
 * Lists cart entries as rows showing picture, name, price, a weight marker and quantity controls,
 * recycling row views through a ViewHolder. The type_Vip flag decides which price is shown. Each
 * row switches between the normal quantity controls and an alternate state, depending on how the
 * amount compares with the goods count. Click handling lives in three listeners supplied by the
 * caller, and each clickable view carries its row position as its tag so a shared listener can
 * find the row.
 */
package com.torrano.freshone.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torrano.freshone.R;
import com.torrano.freshone.ens.SpingData;
import com.torrano.freshone.presenter.PSping;

import java.util.List;

/**
 * 购物车适配器
 */
public class SpingOutAdapter extends BaseAdapter {
    private Activity activity;
    private List<SpingData> datas;
    private View.OnClickListener num_delListener, num_addListener, num_delsListener;
    /**
     * Starts true, so VIP prices show until settype_Vip(false) is called; the setter does not
     * notify, so only rows bound afterwards change unless notifyDataSetChanged is called.
     */
    private boolean type_Vip = true;//是否是vip

    public SpingOutAdapter(Activity activity, List<SpingData> datas) {
        this.activity = activity;
        this.datas = datas;
    }

    /**
     * Copies into the list held since construction instead of replacing it, so the list given to
     * the constructor changes too; the held list is cleared first, so passing that same list
     * object leaves the rows empty.
     */
    public void setdataInfo(List<SpingData> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return datas.size();
    }

    public void settype_Vip(boolean type_vip) {
        type_Vip = type_vip;
    }

    @Override
    public SpingData getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.item_sping_list, null);
            holder.item_iamg = (SimpleDraweeView) convertView.findViewById(R.id.item_iamg);
            holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
            holder.item_price = (TextView) convertView.findViewById(R.id.item_price);
            holder.num_contrnt = (TextView) convertView.findViewById(R.id.num_contrnt);
            holder.item_delse = (TextView) convertView.findViewById(R.id.item_delse);
            holder.num_del = (ImageView) convertView.findViewById(R.id.num_del);
            holder.num_add = (ImageView) convertView.findViewById(R.id.num_add);
            holder.num_contrnt_null = (TextView) convertView.findViewById(R.id.num_contrnt_null);
            holder.item_null_num = (TextView) convertView.findViewById(R.id.item_null_num);
            holder.num_contrnt_layout = (LinearLayout) convertView.findViewById(R.id.num_contrnt_layout);
            holder.item_lins = convertView.findViewById(R.id.item_lins);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SpingData data = getItem(position);
        // Only "Y" shows item_delse; otherwise it is INVISIBLE, which keeps its space in the
        // layout, unlike GONE.
        if (data.getIsCatty().equals("Y")) {
            holder.item_delse.setVisibility(View.VISIBLE);
        } else {
            holder.item_delse.setVisibility(View.INVISIBLE);
        }
        // The fixed suffix is appended to the picture address as is.
        holder.item_iamg.setImageURI(Uri.parse(data.getGoods_pic() + "@1e_150w_150h_1c"));
        holder.item_name.setText(data.getGoods_name());
        // PSping.getAllPay combines the unit field with either the VIP or the regular price,
        // chosen by type_Vip.
        if (type_Vip) {
            holder.item_price.setText(PSping.getAllPay(data.getTo_uom(), data.getVip_price()));
        } else {
            holder.item_price.setText(PSping.getAllPay(data.getTo_uom(), data.getPrice()));
        }
        // Both fields must hold decimal integers, since Integer.valueOf throws
        // NumberFormatException otherwise, null included.
        int amount = Integer.valueOf(data.getAmount());
        int num = Integer.valueOf(data.getGoods_num());

        holder.num_contrnt.setText(PSping.getAmount(data.getIsCatty(), num));
        // With amount 5 and goods count 3, the quantity controls and price show; with amount 2 and
        // count 3 they are hidden, and num_contrnt_null and item_null_num show instead. Both
        // branches set all four views, so recycled rows are reset.
        if (amount >= num) {//可购买
            holder.num_contrnt_null.setVisibility(View.GONE);
            holder.item_null_num.setVisibility(View.GONE);
            holder.num_contrnt_layout.setVisibility(View.VISIBLE);
            holder.item_price.setVisibility(View.VISIBLE);
        } else {//购买上限
            holder.num_contrnt_null.setVisibility(View.VISIBLE);
            holder.item_null_num.setVisibility(View.VISIBLE);
            holder.num_contrnt_layout.setVisibility(View.GONE);
            holder.item_price.setVisibility(View.GONE);
        }
        // The tags hold the row position for the shared listeners; num_contrnt_null uses the
        // listener from setNum_delsListener, which has no getter.
        holder.num_contrnt_null.setTag(position);
        holder.num_contrnt_null.setOnClickListener(num_delsListener);
        holder.num_del.setTag(position);
        holder.num_del.setOnClickListener(num_delListener);
        holder.num_add.setTag(position);
        holder.num_add.setOnClickListener(num_addListener);
        // No separator is drawn under the last row.
        if (position == getCount() - 1) {
            holder.item_lins.setVisibility(View.GONE);
        } else {
            holder.item_lins.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public void setNum_delsListener(View.OnClickListener num_delsListener) {
        this.num_delsListener = num_delsListener;
    }

    public View.OnClickListener getNum_delListener() {
        return num_delListener;
    }

    public void setNum_delListener(View.OnClickListener num_delListener) {
        this.num_delListener = num_delListener;
    }

    public View.OnClickListener getNum_addListener() {
        return num_addListener;
    }

    public void setNum_addListener(View.OnClickListener num_addListener) {
        this.num_addListener = num_addListener;
    }

    class ViewHolder {
        private SimpleDraweeView item_iamg; // 图片
        private TextView item_name; // 商品名
        private TextView item_price; // 价格
        private TextView num_contrnt; // 数量
        private TextView item_delse; // 称重
        private ImageView num_del; // 减
        private ImageView num_add; // 加
        private TextView num_contrnt_null; // 所有数量为0显示删除
        private TextView item_null_num; // 已下架
        private LinearLayout num_contrnt_layout; // 数量加减
        private View item_lins;
    }

}
