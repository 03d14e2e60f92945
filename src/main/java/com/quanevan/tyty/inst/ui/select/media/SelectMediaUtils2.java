/*
 * Declares an empty final class with no members or behavior.
 */
package com.quanevan.tyty.inst.ui.select.media;

public final class SelectMediaUtils2 {
}
