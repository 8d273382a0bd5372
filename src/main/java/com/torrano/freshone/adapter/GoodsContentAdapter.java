/*
 * Shows a list of Goods with image, name, member price and retail price, and highlights one of the
 * two prices according to type_Vip. Each row marks goods that are out of stock and can show an end
 * marker at one configured position. Its clickable views are tagged with the row position so the
 * two listeners set from outside can find the goods. Flags and listeners are read when a row is
 * bound, so they should be set before the list is shown or followed by a refresh.
 */
package com.torrano.freshone.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torrano.freshone.R;
import com.torrano.freshone.beans.Goods;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表的adapter
 */
public class GoodsContentAdapter extends BaseAdapter {
    /**
     * The constructor replaces this with the caller's list, which is then used directly.
     */
    private List<Goods> cates =new ArrayList<>();
    private Activity activity;
    private View.OnClickListener item_addspingListener;
    private View.OnClickListener item_LayoutListener;

    /**
     * true colours the member price green and the retail price grey; false swaps the two colours.
     * Both prices are shown in either case.
     */
    private boolean type_Vip = true;
    /**
     * At -1 no row matches in getView, since position+1 is at least 1.
     */
    private int items=-1;

    /**
     * 设置底部的线主题
     * @param items
     */
    public void setitem_position(int items) {
        this.items=items;
    }
    /**
     * 设置
     * @param type_Vip true是会员价格 false 普通人价格
     */
    public void settype_Vip(boolean type_Vip) {
        this.type_Vip=type_Vip;
    }

    public GoodsContentAdapter(Activity activity,List<Goods> cates) {
        this.activity = activity;
        this.cates=cates;
    }

    @Override
    public int getCount() {
        return cates.size();
    }

    @Override
    public Goods getItem(int position) {
        return cates.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are looked up once per inflated row and cached in the tag; recycled rows reuse the
        // holder, so every view is reset below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.item_goods_content, null);
            holder.item_iamg = (SimpleDraweeView) convertView.findViewById(R.id.item_imag);
            holder.item_addsping = (ImageView) convertView.findViewById(R.id.item_addsping);
            holder.item_specifications = (TextView) convertView.findViewById(R.id.item_specifications);
            holder.item_price = (TextView) convertView.findViewById(R.id.item_price);
            holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
            holder.item_layout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
            holder.item_exhausted = (TextView) convertView.findViewById(R.id.item_exhausted);
            holder.item_end = (TextView) convertView.findViewById(R.id.item_end);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Goods cate = getItem(position);
        // A fixed suffix is appended to the image URL before it is passed to the view.
        holder.item_iamg.setImageURI(Uri.parse(cate.getImage_url()+"@1e_150w_150h_1c"));
        holder.item_name.setText(""+ cate.getGoods_name());
        holder.item_price.setText("会员价 ￥"+cate.getDiscount_price());
        holder.item_specifications.setText("零售价 ￥"+cate.getPrice());
        if(!type_Vip){
            holder.item_price.setTextColor(activity.getResources().getColor(R.color.gray_middle));
            holder.item_specifications.setTextColor(activity.getResources().getColor(R.color.green));
        }else {
            holder.item_price.setTextColor(activity.getResources().getColor(R.color.green));
            holder.item_specifications.setTextColor(activity.getResources().getColor(R.color.gray_middle));
        }

        // With items set to 8, the row at position 7 shows item_end and all others hide it.
        if (items == position+1) {
            holder.item_end.setVisibility(View.VISIBLE);
        }else {
            holder.item_end.setVisibility(View.GONE);
        }
        // Goods with an amount below 1 show the out-of-stock label and hide the add button; the
        // amount must parse as an integer or Integer.valueOf throws NumberFormatException.
        if (Integer.valueOf(cate.getAmount())<1) {//无货
            holder.item_exhausted.setVisibility(View.VISIBLE);
            holder.item_addsping.setVisibility(View.GONE);
        }
        else {
            holder.item_exhausted.setVisibility(View.GONE);
            holder.item_addsping.setVisibility(View.VISIBLE);
        }

        // Both listeners read the position from the tag of the clicked view; the image and the
        // whole row share item_LayoutListener, and the add button has its own.
        holder.item_addsping.setTag(position);
        holder.item_addsping.setOnClickListener(item_addspingListener);

        holder.item_iamg.setTag(position);
        holder.item_iamg.setOnClickListener(item_LayoutListener);

        holder.item_layout.setTag(position);
        holder.item_layout.setOnClickListener(item_LayoutListener);
        return convertView;
    }

    public View.OnClickListener getItem_addspingListener() {
        return item_addspingListener;
    }

    public void setItem_addspingListener(View.OnClickListener item_addspingListener) {
        this.item_addspingListener = item_addspingListener;
    }

    public View.OnClickListener getItem_LayoutListener() {
        return item_LayoutListener;
    }

    public void setItem_LayoutListener(View.OnClickListener item_LayoutListener) {
        this.item_LayoutListener = item_LayoutListener;
    }

    class ViewHolder {
        private SimpleDraweeView item_iamg;
        private TextView item_name;
        private TextView item_price;
        private TextView item_specifications;
        private ImageView item_addsping;
        private RelativeLayout item_layout;
        private TextView item_exhausted;
        private TextView item_end;
    }
}
