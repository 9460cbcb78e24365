/*
 * Two public fields with no checks. toString prints the level as a number and the text as given,
 * with a null text printed as null.
 */
package com.dallevex.berry.client.customui.model;

import com.dallevex.berry.common.framework.BaseCallback;

/**
 * A stream resolution to choose: its level and its description.
 */
public class OptionalResolution extends BaseCallback {
    public int resolution;
    public String desription;

    @Override
    public String toString() {
        return "OptionalResolution{" + "resolution=" + resolution + ", desription=" + desription + "}";
    }
}
