/*
 * Shows the goods of one order as image tiles, each with a quantity label. Rows are recycled
 * through a hand-filled ViewHolder kept in the view's tag. The screen width is read once in the
 * constructor and then used to size every image. Each getView call also builds a new Fresco
 * hierarchy with a placeholder and a failure image before it sets the image URI.
 */
package com.torrano.freshone.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torrano.freshone.R;
import com.torrano.freshone.ens.OrderGoods;

import java.util.List;

public class ItemGoodsListAdapter extends BaseAdapter {

    private Activity activity;
    private List<OrderGoods> order_goods;
    /**
     * Screen width in pixels, taken once when the adapter is built. It is not refreshed if the
     * display changes later.
     */
    int width1 = 0;

    public ItemGoodsListAdapter(Activity activity,List<OrderGoods> order_goods){
        this.activity=activity;
        this.order_goods=order_goods;
        //获取屏幕宽度
        WindowManager wm1 = activity.getWindowManager();
        width1 = wm1.getDefaultDisplay().getWidth();
    }

    @Override
    public  int getCount() {
        return order_goods.size();
    }

    @Override
    public OrderGoods getItem(int i) {
        return order_goods.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView==null){
            holder=new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.item_item_goods, null);
            holder.item_num = (TextView) convertView.findViewById(R.id.item_num);
            holder.item_iamg = (SimpleDraweeView) convertView.findViewById(R.id.item_iamg);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }

        OrderGoods orderGoods=getItem(i);
        // A weighed product, marked by exactly "Y", shows a fixed label instead of its amount. Any
        // other value shows the amount, and a null flag throws.
        if (orderGoods.getIsWeightPro().equals("Y")){
            holder.item_num.setText("称");
        }else {
            holder.item_num.setText(orderGoods.getAmount()+"");
        }

        // The height is a third of the screen width minus 100 px, while the width is the full
        // screen. For example, 1080 px gives a height of (1080 - 100) / 3 = 326 px after integer
        // division.
        ViewGroup.LayoutParams para = holder.item_iamg.getLayoutParams();
        para.height = (width1-100)/3;
        para.width = width1;
        holder.item_iamg .setLayoutParams(para);
        // The placeholder and the failure image use the same drawable with focus-crop scaling.
        // Because the hierarchy is rebuilt on every bind, recycled rows never keep an older one.
        GenericDraweeHierarchy mGenericDraweeHierarchy = new GenericDraweeHierarchyBuilder(activity.getResources())
                .setPlaceholderImage(ContextCompat.getDrawable(activity,R.drawable.iamg_null_1), ScalingUtils.ScaleType.FOCUS_CROP)
                .setFailureImage(ContextCompat.getDrawable(activity,R.drawable.iamg_null_1), ScalingUtils.ScaleType.FOCUS_CROP)
                .build();
        holder.item_iamg.setHierarchy(mGenericDraweeHierarchy);
        // A fixed suffix is appended to the image URL exactly as the order goods supply it.
        holder.item_iamg.setImageURI(Uri.parse(orderGoods.getImage_url()+"@1e_150w_150h_1c"));
        return convertView;
    }

    /**
     * 创建容器类
     */
    class ViewHolder {
        /**
         * Both views are looked up once per inflated row and reused while it is recycled.
         */
        private TextView item_num;
        private SimpleDraweeView item_iamg;

    }
}
