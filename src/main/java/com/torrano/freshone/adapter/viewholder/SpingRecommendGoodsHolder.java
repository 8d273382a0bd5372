package com.torrano.freshone.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torrano.freshone.R;
import com.torrano.freshone.adapter.RecommendGoodsAdapter;
import com.torrano.freshone.ens.Cates_goods;
import com.torrano.freshone.view.OnMeasureGridView;

import java.util.List;

/**
 * The last row of the cart: the recommended goods in a grid (at most six, see
 * RecommendGoodsAdapter). The row is hidden when there is nothing to recommend.
 */
public class SpingRecommendGoodsHolder extends RecyclerView.ViewHolder {

    private TextView recommend_title;
    private OnMeasureGridView recommend_gv;

    public SpingRecommendGoodsHolder(View itemView) {
        super(itemView);
        recommend_title = (TextView) itemView.findViewById(R.id.recommend_title);
        recommend_gv = (OnMeasureGridView) itemView.findViewById(R.id.recommend_gv);
    }

    public void bindHolder(List<Cates_goods> cates_goods, RecommendGoodsAdapter adapter) {
        // null and an empty list both hide the title and the grid together.
        boolean empty = cates_goods == null || cates_goods.isEmpty();
        recommend_title.setVisibility(empty ? View.GONE : View.VISIBLE);
        recommend_gv.setVisibility(empty ? View.GONE : View.VISIBLE);
        // With nothing to show the grid gets no adapter, so it does not keep showing an earlier
        // list.
        recommend_gv.setAdapter(empty ? null : adapter);
    }
}
