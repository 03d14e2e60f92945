/*
 * Opens the given attachments, choosing by the first one's file type. A video first opens the
 * video player on that one URL alone; anything else copies every attachment into the attachment
 * viewer's list and opens it at the first.
 */
package attach;

import android.content.Context;

import com.quanevan.service.media.model.eFileType;
import com.quanevan.service.social.model.SAgcAttach;
import com.quanevan.tyty.inst.ui.homework.custom.CustomAttachesActivity;
import com.quanevan.tyty.inst.ui.homework.custom.VideoPlayer;

import java.util.List;

/**
 * Opens a task's file attachments: a video plays; photos show in the attachment viewer from the
 * first one given.
 */
public class AttachOpener {
    public void open(Context context, List<SAgcAttach> attaches) {
        // A null or empty list opens nothing.
        if (attaches == null || attaches.isEmpty()) return;
        SAgcAttach first = attaches.get(0);
        // Only the first attachment's type is checked, so a list that starts with a video shows
        // just that video.
        if (first.fileType == eFileType.PageVideo) {
            context.startActivity(new android.content.Intent(context, VideoPlayer.class).putExtra(VideoPlayer.URL, first.contentUrl));
            return;
        }
        CustomAttachesActivity.AttachList list = new CustomAttachesActivity.AttachList();
        for (SAgcAttach attach : attaches) {
            CustomAttachesActivity.Attach item = new CustomAttachesActivity.Attach();
            item.url = attach.contentUrl;
            item.previewUrl = attach.thumbnailUrl;
            item.fileType = attach.fileType;
            list.add(item);
        }
        // Index 0 opens the viewer at the first attachment; videos later in the list go into the
        // same list with their file type.
        CustomAttachesActivity.show(context, 0, list);
    }
}
