/*
 * Declares three operations: picking a share with a completion callback, an enabled flag, and the
 * media query type.
 */
package app.garvatia;

import callback.FinishCallback;

import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eQueryMeidaType;

public interface ShareSource {
    void selectShare(SShare share, FinishCallback callback);

    boolean isEnabled();

    eQueryMeidaType getType();
}
