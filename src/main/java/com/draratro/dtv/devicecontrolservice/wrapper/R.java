package com.draratro.dtv.devicecontrolservice.wrapper;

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
