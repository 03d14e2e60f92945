package share;

import com.quanevan.tyty.common.tools.share.ShareParamter;

/** Told of each content's share as it ends, then once when all have ended. */
public interface ShareFinishCallback {
    void onItemFinish(boolean success, ShareParamter paramter);

    void onFinish(boolean success);
}
