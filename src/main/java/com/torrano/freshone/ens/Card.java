/*
 * Serializable holder for one card's balance, point balance, printed number, status and storage.
 * Each is kept as a String behind a plain getter and setter. Nothing is checked or converted, so
 * callers must parse amounts such as the balance themselves, and every field is null until its
 * setter runs.
 */
package com.torrano.freshone.ens;

import java.io.Serializable;

/**
 * Serializable with only String fields, so Java serialization can write an instance whole, for
 * example as an Intent extra.
 */
public class Card  implements Serializable{


    /**
     * card_balance : 0.00
     * card_point_balance : 0.00
     * card_printed_num : 0
     * card_status : 2
     * card_storage : 认养
     */

    private String card_balance;
    private String card_point_balance;
    private String card_printed_num;
    private String card_status;
    private String card_storage;

    public String getCard_balance() {
        return card_balance;
    }

    public void setCard_balance(String card_balance) {
        this.card_balance = card_balance;
    }

    public String getCard_point_balance() {
        return card_point_balance;
    }

    public void setCard_point_balance(String card_point_balance) {
        this.card_point_balance = card_point_balance;
    }

    public String getCard_printed_num() {
        return card_printed_num;
    }

    public void setCard_printed_num(String card_printed_num) {
        this.card_printed_num = card_printed_num;
    }

    public String getCard_status() {
        return card_status;
    }

    public void setCard_status(String card_status) {
        this.card_status = card_status;
    }

    public String getCard_storage() {
        return card_storage;
    }

    public void setCard_storage(String card_storage) {
        this.card_storage = card_storage;
    }
}
