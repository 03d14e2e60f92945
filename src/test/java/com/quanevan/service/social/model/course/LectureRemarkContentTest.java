/*
 * Checks the remark's edit bookkeeping and its text coding. initTempMediaIds records the media ids
 * present, and after the list is edited getRmMediaIds fills rmMediaIds with the ids that went
 * missing. encodeContent changes the text, and decodeContent gives back the same Chinese, percent
 * sign, plus and emoji.
 */
package com.quanevan.service.social.model.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LectureRemarkContentTest {

    private static MediaItem media(String id) {
        MediaItem item = new MediaItem();
        item.mediaId = id;
        item.fileType = "image";
        return item;
    }

    @Test
    public void editedRemarkListsRemovedMediaAndKeepsItsText() {
        LectureRemarkContent remark = new LectureRemarkContent();
        remark.mediaContent = new ArrayList<>(Arrays.asList(media("a"), media("b"), media("c")));
        remark.content = "弹得好 100% + 😀";
        remark.initTempMediaIds();

        // Index 2 is removed first so that index 0 still names "a"; removing index 0 first would
        // shift "c" to index 1.
        remark.mediaContent.remove(2);
        remark.mediaContent.remove(0);
        remark.getRmMediaIds();
        assertEquals(Arrays.asList("a", "c"), remark.rmMediaIds);

        remark.encodeContent();
        assertNotEquals("弹得好 100% + 😀", remark.content);
        assertEquals("弹得好 100% + 😀", remark.decodeContent());
    }
}
