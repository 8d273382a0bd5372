package com.torrano.freshone;

import android.content.Intent;
import android.os.Bundle;

import com.torrano.freshone.activity.BaseActivity;
import com.torrano.freshone.ens.Cates;
import com.torrano.freshone.fragment.ChooseUtils;
import com.torrano.freshone.utils.CommonUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Goods detail by "goods_id" (the old category screen's entry): finds the goods in the stored
 * goods list of the current store and opens it in GoodsDataInfoActivity, the goods detail screen.
 */
public class GoodsDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String goods_id = getIntent().getStringExtra("goods_id");
        List<Cates> cates = ChooseUtils.getCates_goods(this);
        int size = cates == null ? 0 : cates.size();
        // A missing goods_id or an empty stored list skips the search and ends in the no-stock
        // toast.
        for (int i = 0; i < size && goods_id != null; i++) {
            int count = cates.get(i).getCates_goods() == null ? 0 : cates.get(i).getCates_goods().size();
            for (int j = 0; j < count; j++) {
                if (goods_id.equals(cates.get(i).getCates_goods().get(j).getGoods_id())) {
                    Intent intent = new Intent(this, GoodsDataInfoActivity.class);
                    // section and position index into the cates list sent with them, so all three
                    // must come from the same list.
                    intent.putExtra("section", i);
                    intent.putExtra("position", j);
                    intent.putExtra("cates", (Serializable) cates);
                    startActivity(intent);
                    finish();
                    return;
                }
            }
        }
        // This is reached whenever no goods in any category has this id.
        CommonUtil.toast(this, "很抱歉，该商品在本地区无货");
        finish();
    }
}
