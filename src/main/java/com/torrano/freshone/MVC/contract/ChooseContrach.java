/*
 * Pairs a view and a presenter for a screen that shows a list of Cates; the view reports loading
 * state and supplies URL, data and tag strings, and the presenter loads when asked.
 */
package com.torrano.freshone.MVC.contract;

import com.torrano.freshone.MVC.BasePresenter;
import com.torrano.freshone.MVC.BaseView;
import com.torrano.freshone.ens.Cates;

import java.util.List;

public interface ChooseContrach {
    interface View extends BaseView<Presenter> {
        void showUserInfo(List<Cates> list);

        void showLoading();

        void dismissLoading();

        String loadUrlData();

        String getUrl();

        String getTag();
    }

    interface Presenter extends BasePresenter {
        void loadUserInfo();
    }
}
