/*
 * Final class with no fields, methods or constructors.
 */
package com.quanevan.tyty.inst.ui.select.media;

public final class SelectMediaUtils {
}
