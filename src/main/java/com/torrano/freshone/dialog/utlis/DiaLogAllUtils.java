/*
 * Opens the choose-list dialog: the fragment returned by newInstance() is added to the activity's
 * fragment manager under the tag "ChooseSelser", and then the transaction is committed.
 */
package com.torrano.freshone.dialog.utlis;

import android.app.Activity;
import android.app.FragmentTransaction;

import com.torrano.freshone.dialog.frgment.ChooseSelserDialogFragment;

public class DiaLogAllUtils {
    //选择列表
    public static void ChooseSelserDialog(Activity activity){
        FragmentTransaction ft= activity.getFragmentManager().beginTransaction();
        ChooseSelserDialogFragment frgment=new ChooseSelserDialogFragment();

        ft.add(frgment.newInstance(),"ChooseSelser");
        ft.commit();
    }
}
