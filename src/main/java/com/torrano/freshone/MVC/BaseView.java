/*
 * Lets a view receive the presenter of type T that drives it.
 */
package com.torrano.freshone.MVC;

public interface BaseView<T> {
    void setPresenter(T presenter);

}
