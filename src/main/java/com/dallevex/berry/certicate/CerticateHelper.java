/*
 * Looks up the HYBERRY_SCHEME meta-data through ArkValue.gContext, so the context must be set
 * first, as HuyaBerry.init does before anything else.
 */
package com.dallevex.berry.certicate;

import com.duowan.auk.ArkValue;
import com.duowan.auk.util.ResourceUtils;

/**
 * What the certification service needs to know of the app.
 */
public class CerticateHelper {

    /** The URL scheme that leads back to the app, from the manifest's HYBERRY_SCHEME meta-data. */
    public static String getSchmeName() {
        return ResourceUtils.getMetaValue(ArkValue.gContext, "HYBERRY_SCHEME");
    }
}
