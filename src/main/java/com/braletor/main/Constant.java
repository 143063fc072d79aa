package com.braletor.main;

public class Constant {
    /** The preferences file of the app shell. */
    public static final String SP = "braletor_sp";
}
