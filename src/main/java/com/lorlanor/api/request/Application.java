package com.lorlanor.api.request;

public class Application {

    /**
     * Empty body, so running this class starts nothing and returns at once.
     */
    public static void main(String[] args) {
    }

}
