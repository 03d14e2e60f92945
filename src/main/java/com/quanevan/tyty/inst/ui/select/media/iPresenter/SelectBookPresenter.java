package com.quanevan.tyty.inst.ui.select.media.iPresenter;

import java.io.Serializable;

/** The book picker's presenter: which tabs the picker offers. */
public class SelectBookPresenter {
    /** The tabs a caller asks the picker for. */
    public static class Parameter implements Serializable {
        public boolean hasSelfmade;
        public boolean hasClassLesson;
        public boolean hasSelfDubbing;
        public boolean removeSchoolBookItem;
        public boolean hasNGbook;
        public boolean hasAmuseLearnBook;
        public boolean hasLoveWithWord;
        public boolean hasBigCat;
        public boolean HaiMaKnight;
        public boolean hasAttainment;
    }
}
