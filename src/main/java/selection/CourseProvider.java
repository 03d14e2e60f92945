package selection;

import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.inst.ui.select.media.iListener.eShowSelectType;

import callback.FinishCallback;

/** Takes the shares (books, shows, papers) that a picker's pages choose. */
public interface CourseProvider {
    /** The mark the cells show (exam or video), or null for none. */
    eShowSelectType getShowSelectType();

    /** Takes a picked share; the outcome reaches the callback. */
    boolean selectShare(SShare share, FinishCallback callback);

    /** Takes a picked book or show share as media. */
    boolean selectShareMedia(SShare share, FinishCallback callback);

    /** Whether picks add up (a tap marks the item) instead of returning at once. */
    boolean isMultiSelect();

    /** Whether picks only add up (a picked item stays picked); most pickers also take picks back. */
    default boolean isAddOnly() {
        return false;
    }

    /** Whether the picker picks lessons for a course: a pick is added and stays, shown with the course's mark. */
    default boolean isSelectingCourse() {
        return false;
    }
}
