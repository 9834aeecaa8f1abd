package com.draratro.dtv.devicecontrolservice.core;

public final class R {

    private R() {
    }

    public static final class attr {

        private attr() {
        }
    }

    public static final class styleable {

        private styleable() {
        }
    }
}
