/*
 * Empty holder class for select-media constants; declares no members.
 */
package com.quanevan.tyty.inst.ui.select.media;

public final class SelectMediaConstants2 {
}
