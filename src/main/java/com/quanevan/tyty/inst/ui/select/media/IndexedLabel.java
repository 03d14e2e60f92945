/*
 * Mutable holder that pairs a label and a value with an integer index.
 */
package com.quanevan.tyty.inst.ui.select.media;

public class IndexedLabel {
    public String label;
    public String value;
    public int index;
}
