package listener;

import com.quanevan.service.media.model.SPointReadItem;

/** Told of a point-read sentence: a tap on its play button, or its row being drawn; answers whether it is taken (checked). */
public interface PointReadClickListener {
    boolean onItemClick(SPointReadItem item);
}
