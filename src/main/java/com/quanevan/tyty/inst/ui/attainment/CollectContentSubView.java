package com.quanevan.tyty.inst.ui.attainment;

/** The user's collected books of the attainment module. */
public class CollectContentSubView {
    /** normal: the books open; delete: each shows its delete button. */
    public enum PageState {
        normal, delete
    }
}
