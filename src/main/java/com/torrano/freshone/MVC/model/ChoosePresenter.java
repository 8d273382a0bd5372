/*
 * Presenter for the Choose contract: the constructor keeps the view and activity and registers
 * itself on the view through setPresenter, so the view holds its presenter as soon as this object
 * exists.
 */
package com.torrano.freshone.MVC.model;

import android.app.Activity;

import com.torrano.freshone.MVC.contract.ChooseContrach;

public class ChoosePresenter implements ChooseContrach.Presenter {
    private ChooseContrach.View view;
    private Activity activity;

    private String Tag = "Login";


    public ChoosePresenter(Activity activity, ChooseContrach.View view) {
        this.view = view;
        // Registering here, before the activity is stored, means the view has its presenter by the
        // time the constructor returns.
        this.view.setPresenter(this);
        this.activity = activity;
    }


    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void loadUserInfo() {

    }



}
