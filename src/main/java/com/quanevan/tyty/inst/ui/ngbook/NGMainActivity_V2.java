package com.quanevan.tyty.inst.ui.ngbook;

import android.app.Activity;

import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.app.PageActivity;

/** The paid series' reader (National Geographic, Big Cat, Hai Ma Knight ...): a screen of the larger program; it shows what it is handed. */
public class NGMainActivity_V2 extends PageActivity {
    public static void start(Activity from, String mediaId, String lessonId, eActiveOrigin origin, String bookId, String seriesId, eMainItemActionType actionType, String title) {
        open(from, NGMainActivity_V2.class, "Title", title, "Series", seriesId, "Kind", actionType, "Resume at book", mediaId, "Lesson", lessonId);
    }

    /** The Big Cat series the institution bought. */
    public static boolean hasBigCatGrading() {
        return AppConfig.features.on("paidBook:Big_Cat_Grading");
    }

    public static boolean hasBigCatSpelling() {
        return AppConfig.features.on("paidBook:Big_Cat_Spelling");
    }

    public static boolean hasMultipleBigCatSeries() {
        return hasBigCatGrading() && hasBigCatSpelling();
    }

    /** The Hai Ma Knight series the institution bought. */
    public static boolean hasHaiMaKnight() {
        return AppConfig.features.on("paidBook:HaiMaKnight");
    }

    public static boolean hasHaiMaKnightG1() {
        return AppConfig.features.on("paidBook:HaiMaKnight_G1");
    }

    public static boolean hasMultipleHaiMaKnightSeries() {
        return hasHaiMaKnight() && hasHaiMaKnightG1();
    }
}
