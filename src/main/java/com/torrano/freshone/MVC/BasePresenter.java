/*
 * Lifecycle pair that a presenter exposes so its owner can start and stop it.
 */
package com.torrano.freshone.MVC;

public interface BasePresenter {
    void start();

    void stop();

}
