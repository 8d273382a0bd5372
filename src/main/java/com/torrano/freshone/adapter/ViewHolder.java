/*
 * Minimal RecyclerView holder that only passes its item view to its superclass.
 */
package com.torrano.freshone.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }
}
