package com.braletor.lib_billing;

public final class R {
    private R() {
    }
}
