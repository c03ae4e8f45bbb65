package com.bytedance.ttgame.module.gna.bridge;

public final class R {
    private R() {
        // This class is not publicly instantiated.
    }
}
