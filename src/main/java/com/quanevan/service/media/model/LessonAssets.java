package com.quanevan.service.media.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a lesson as a page picker keeps it: checked whole, or (a point-read page) by its
 * picked sentences.
 */
public class LessonAssets extends SLessonAssets {
    private boolean checked;
    private List<SPointReadItem> selectItems = new ArrayList<>();
    private boolean fullScreen;

    public LessonAssets(SLessonAssets page) {
        copyData(page);
    }

    /** Takes the page and the picks of the other. */
    public void copyData(SLessonAssets page) {
        contentIndex = page.contentIndex;
        content = page.content;
        pointRead = page.pointRead;
        if (page instanceof LessonAssets) {
            checked = ((LessonAssets) page).checked;
            selectItems = new ArrayList<>(((LessonAssets) page).selectItems);
            fullScreen = ((LessonAssets) page).fullScreen;
        }
    }

    /** Checks the whole page (all its sentences), or unchecks it. */
    public void setAllChecked(boolean all) {
        checked = all;
        selectItems.clear();
        if (all && pointRead != null && pointRead.getItems() != null) selectItems.addAll(pointRead.getItems());
    }

    public boolean isAllChecked() {
        return checked && (pointRead == null || pointRead.getItems() == null || selectItems.size() == pointRead.getItems().size());
    }

    /** Whether the page, or any of its sentences, is picked. */
    public boolean hasChecked() {
        return checked || !selectItems.isEmpty();
    }

    /** Whether the page shows over the whole screen, where its sentences' play buttons are hidden. */
    public boolean isFullScreen() {
        return fullScreen;
    }

    public List<SPointReadItem> getSelectItems() {
        return selectItems;
    }

    public void setSelectItems(List<SPointReadItem> items) {
        selectItems = new ArrayList<>(items);
    }

    public void clearSelectItems() {
        selectItems.clear();
    }
}
