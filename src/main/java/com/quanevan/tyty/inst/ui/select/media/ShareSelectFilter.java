/*
 * Declares one check that accepts or rejects a share given its source and a completion callback.
 */
package com.quanevan.tyty.inst.ui.select.media;

import com.quanevan.service.social.model.SShare;

import callback.FinishCallback;

import app.garvatia.ShareSource;

public interface ShareSelectFilter {
    boolean accept(SShare share, ShareSource source, FinishCallback callback);
}
