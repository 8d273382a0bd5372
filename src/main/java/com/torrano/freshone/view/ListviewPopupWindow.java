/*
 * A popup holding a list of Country items, one third of the screen wide and as tall as its
 * content. The caller supplies the activity and the list, registers row clicks through
 * setitemclicklistener, and shows the window itself. A touch released above the list's top edge
 * dismisses it.
 */
package com.torrano.freshone.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.torrano.freshone.R;
import com.torrano.freshone.adapter.PopWinListViewAdapter;
import com.torrano.freshone.ens.Country;

import java.util.List;

public class ListviewPopupWindow extends PopupWindow{

    private  Activity context;
    private ListView listview;
    private  View rootview;
    private int viewid;
    private PopWinListViewAdapter adapter;
    private List<Country> countrylist;
    public ListviewPopupWindow(Activity context,List<Country> countrylist, int viewid){
        super(context);
        this.context = context;
        this.viewid = viewid;
        this.countrylist = countrylist;

        LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootview = inflater.inflate(R.layout.listviewpopupwindow_layout, null);
        listview = (ListView)rootview.findViewById(R.id.listview);
        adapter = new PopWinListViewAdapter(context,countrylist);
        listview.setAdapter(adapter);
        listview.setSelector(new ColorDrawable(0xff418301));
        // Example: on a display 1080 px wide, the popup is 360 px wide.
        int width = context.getWindowManager().getDefaultDisplay().getWidth() / 3;
        setContentView(rootview);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow可获得焦点
        setFocusable(true);
        // A fully transparent background, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        // 点击列表上方区域时关闭弹窗
        rootview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The list's top is in the root view's coordinates, like event.getY(). If the list
                // starts at 120 and the finger lifts at y 80, the popup closes.
                int height = rootview.findViewById(R.id.listview).getTop();
                int y = (int) event.getY();
                if(event.getAction() == MotionEvent.ACTION_UP){
                    if(y<height){
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root area, including touches below
                // the list's top.
                return true;
            }
        });


    }

    /**
     * Call this on a built instance to react to row taps; the listener is attached directly to the
     * inner ListView.
     */
    public void setitemclicklistener(AdapterView.OnItemClickListener itemclicklistener){
        listview.setOnItemClickListener(itemclicklistener);
    }

}
