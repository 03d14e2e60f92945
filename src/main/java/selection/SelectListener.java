package selection;

import com.quanevan.service.media.model.LessonAssets;
import com.quanevan.service.social.model.SShare;

import java.util.List;
import java.util.Map;

import callback.FinishCallback;

/**
 * A listener that takes all a picker offers, in the older form: shares and shows, books and
 * lessons, with its own names for the lesson pickers' questions (single select, edit mode,
 * lesson assets), which the defaults here answer from.
 */
public interface SelectListener extends CourseProvider, LessonProvider, MediaSelectListener {
    /** Whether the picks are handed on together when the picker closes. */
    boolean isBatchSubmit();

    boolean canSelect();

    /** Told the pages picked of each lesson (by lesson id). */
    void onLessonAssets(Map<String, List<LessonAssets>> pagesByLesson);

    boolean isSingleSelect();

    /** Takes the shares picked together. */
    void submitShares(List<SShare> shares, FinishCallback callback);

    boolean isEditMode();

    void onLessonClick(com.quanevan.service.media.model.SSimpleLesson lesson, int position);

    /** Takes a picked show (a work shared to be watched or heard). */
    boolean selectShow(SShare share, FinishCallback callback);

    @Override
    default boolean isMultiSelect() {
        return !isSingleSelect();
    }

    @Override
    default boolean canSelectAll() {
        return canSelect() && !isSingleSelect();
    }

    @Override
    default boolean isPreviewMode() {
        return !canSelect();
    }

    @Override
    default void onLessonSelectChanged(com.quanevan.service.media.model.SSimpleLesson lesson, int position) {
    }

    @Override
    default void setCheckedPages(Map<String, List<LessonAssets>> pages) {
        onLessonAssets(pages);
    }

    @Override
    default boolean selectShareMedia(SShare share, FinishCallback callback) {
        return selectShow(share, callback);
    }
}
