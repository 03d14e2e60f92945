package selection;

import android.content.Intent;

import com.quanevan.service.media.model.LessonAssets;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.tyty.inst.ui.select.media.iListener.SelectType;

import java.util.List;
import java.util.Map;

import callback.FinishCallback;

/** Takes the lessons that a picker's pages choose, and writes the choice into the picker's result. */
public interface LessonProvider {
    /** Whether taps add lessons up (marked) instead of returning one at once. */
    boolean isMultiSelect();

    boolean canSelectAll();

    /** Whether taps open lessons to look at instead of picking them (most pick them). */
    default boolean isPreviewMode() {
        return false;
    }

    /** Asks whether the lesson may be added (the answer reaches the callback), and adds it. */
    void checkLesson(SSimpleLesson lesson, int position, FinishCallback callback);

    /** Picks the lesson (a single pick returns it). */
    void selectLesson(SSimpleLesson lesson, SelectType type, int position, int tag, FinishCallback callback);

    /** Marks or unmarks the lesson (a provider that keeps no marks ignores it). */
    default void toggleLesson(SSimpleLesson lesson, int position) {
    }

    /** Told when a lesson's mark changed. */
    void onLessonSelectChanged(SSimpleLesson lesson, int position);

    /** The pages checked of each lesson (by lesson id). */
    void setCheckedPages(Map<String, List<LessonAssets>> pages);

    /** Writes the choice into the result intent. */
    void fillResult(Intent data);
}
