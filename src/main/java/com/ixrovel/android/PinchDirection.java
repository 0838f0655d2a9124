package com.ixrovel.android;

/** A pinch: fingers closing (PINCH_IN) or spreading (PINCH_OUT). */
public enum PinchDirection {
    PINCH_IN,
    PINCH_OUT;

    public static PinchDirection fromScaleFactor(float scaleFactor) {
        return scaleFactor < 1.0F ? PINCH_IN : PINCH_OUT;
    }
}
