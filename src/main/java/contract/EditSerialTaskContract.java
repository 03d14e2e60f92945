package contract;

import com.quanevan.common.UI.base.IBaseView;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.SWorkcell;

/** What the serial task card editor's presenter tells its view (EditSerialTaskView). */
public interface EditSerialTaskContract extends IBaseView {
    /** Shows the cover picture (hide: none was chosen yet). */
    void showCoverImage(boolean hide, String imageUrl);

    /** The card's days, as the card was loaded. */
    void showCompletedDays(int days);

    /** The card's days, after the user changed them. */
    void showCompletedDaysCount(int days);

    /** Shows the kind buttons while no content was edited, the content entry after. */
    void refreshButtons();

    void setCardTitle(String title);

    void setCardExplain(String cardExplain);

    void setNoteInfo(String noteInfo);

    void showShortToast(String msg);

    void showLongToast(String msg);

    /** The content entry reads the presenter's content count again. */
    void refreshContentState();

    void onContentCountChanged(int count);

    /** The card has no content to preview or save. */
    void onEmptyContent();

    /** Opens the content editor of the kind for the workcell. */
    void openEditor(eTaskType taskType, SWorkcell workcell);
}
