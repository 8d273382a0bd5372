package com.torrano.freshone.ens;

/**
 * A step of OrderShipping.traces. people may be null.
 */
public class Traces {

    /**
     * Text as sent. With no setters, only the parsed reply fills these fields.
     */
    private String time;
    private String address;
    private String people;

    public String getTime() {
        return time;
    }

    public String getAddress() {
        return address;
    }

    public String getPeople() {
        return people;
    }
}
