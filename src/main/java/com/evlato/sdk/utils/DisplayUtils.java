package com.evlato.sdk.utils;

/**
 * The same dp to px conversion as DensityUtils, under the name some views use.
 */
public class DisplayUtils extends DensityUtils {
}
