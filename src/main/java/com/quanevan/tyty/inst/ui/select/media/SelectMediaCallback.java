/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package com.quanevan.tyty.inst.ui.select.media;

public interface SelectMediaCallback {
}
