package photoshow;

import android.content.Intent;

import com.quanevan.service.media.model.SShow;
import com.quanevan.service.media.model.eVoiceAssessType;
import com.quanevan.tyty.common.model.bookview.BVPhotoshowParameter;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.inst.app.PageActivity;

/**
 * How the photo show (a picture book's player) opens a book: in which mode, with which of its
 * controls, and the show (a user's work) to play where one is given. Callers name the same switches
 * differently (preview / readOnly, hideShare / canShare / showShare ...).
 */
public class PhotoShowArgs {
    public final eBVShowType showType;
    public final BVPhotoshowParameter parameter;
    public boolean preview, readOnly, hideShare, canShare = true, showShare = true;
    public boolean canRecord = true, isRecord = true, showRecord = true;
    public boolean showScore = true, autoPlay = true, showTitle, isHomework, fromTask;
    public eVoiceAssessType voiceAssessType;
    public SShow show;

    public PhotoShowArgs(eBVShowType showType, BVPhotoshowParameter parameter) {
        this.showType = showType;
        this.parameter = parameter;
    }

    /** Whether the player offers recording: each caller's switch can turn it off. */
    public boolean recordable() {
        return canRecord && isRecord && showRecord;
    }

    /** Puts the arguments in the intent that opens the player. */
    public void writeTo(Intent intent) {
        PageActivity.hand(intent, "Book", parameter == null ? null : parameter.getTitle(), "Mode", showType,
                "Show", show == null ? null : show.title, "Record", recordable(),
                "Share", canShare && showShare && !hideShare, "Score", showScore);
    }

    /** The same as writeTo. */
    public void putTo(Intent intent) {
        writeTo(intent);
    }
}
