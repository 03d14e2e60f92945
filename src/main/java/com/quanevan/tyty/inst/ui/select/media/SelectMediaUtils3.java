/*
 * Declares a final class with no members, so it offers nothing.
 */
package com.quanevan.tyty.inst.ui.select.media;

public final class SelectMediaUtils3 {
}
