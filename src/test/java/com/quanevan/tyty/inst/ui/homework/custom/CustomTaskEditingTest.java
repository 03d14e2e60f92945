/*
 * Opens one plan's custom task, agc4, through four launcher entries: an editor and a portrait
 * editor, each also in a read-only form. It checks the task's title and text load and that a save
 * changes them. In every case the launched page starts the editor for a result. open keeps that
 * caller and the captured intent in fields, so saveTitle can hand the editor's result back to the
 * same caller. saveTitle therefore needs open to run first.
 */
package com.quanevan.tyty.inst.ui.homework.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.profile.JobHost;
import backend.Server;

/** A plan's custom task opened in either editor: its content shows, and a save changes it; read-only, it shows with no save. */
@RunWith(RobolectricTestRunner.class)
public class CustomTaskEditingTest {
    /**
     * Set by each call to open and read by saveTitle. A second open replaces both.
     */
    private HostActivity caller;
    private Intent started;

    @Before
    public void setUp() {
        // Plan w7 has one custom task setting that points at agc4, whose single text item is the
        // description.
        JobHost.seed("{'account': {'userId': 't1'}, 'institutions': [{'id': 'i1'}],"
                + " 'users': [{'userId': 't1', 'nickname': 'Ms Li', 'role': 'groupAdmin', 'institutionId': 'i1'}],"
                + " 'workcells': [{'workcellId': 'w7', 'title': 'Draw and tell', 'workcellType': 'plan',"
                + " 'taskSettings': [{'id': 't9', 'taskType': 'custom', 'contentType': 'CustomTask', 'contentId': 'agc4'}]}],"
                + " 'agcs': [{'contentId': 'agc4', 'contentType': 'CustomTask', 'title': 'Clap the beat', 'userId': 't1',"
                + " 'pages': [{'items': [{'fileType': 'PageText', 'content': 'Clap with the song.'}]}], 'attachs': [], 'assets': []}]}");
    }

    /** Opens the entry: the page it opens opens the editor for its result. */
    private HostActivity open(String entry) {
        caller = JobHost.openJob(entry);
        // The caller starts the editor for a result, and the shadow records the intent instead of
        // launching it.
        started = shadowOf(caller).getNextStartedActivityForResult().intent;
        HostActivity editor = Robolectric.buildActivity(HostActivity.class, started).setup().get();
        JobHost.settle();
        return editor;
    }

    private static String text(HostActivity editor, int id) {
        return ((EditText) editor.findViewById(id)).getText().toString();
    }

    /** Changes the title, saves, and hands the editor's result to the page that opened it. */
    private void saveTitle(HostActivity editor, String title) {
        ((EditText) editor.findViewById(R.id.custom_task_title_editv)).setText(title);
        // This tap finds the save control by id, not by its text.
        JobHost.tap(editor.findViewById(android.R.id.content), R.id.custom_task_save);
        // Handing back the result code and intent is what lets the caller report the save.
        shadowOf(caller).receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        JsonObject saved = Server.table("agcs").get("agc4");
        assertEquals(title, saved.get("title").getAsString());
        // Saving edits agc4 in place, so the table still holds only that one row.
        assertEquals(1, Server.table("agcs").rows().size());
        assertEquals("Saved: task agc4", JobHost.report(caller));
    }

    @Test
    public void theEditorShowsTheTaskAndSavesTheChange() {
        HostActivity editor = open("Homework: edit a custom task");
        assertEquals("Clap the beat", text(editor, R.id.custom_task_title_editv));
        assertEquals("Clap with the song.", text(editor, R.id.custom_task_text_desc_edt));
        saveTitle(editor, "Clap twice");
    }

    @Test
    public void thePortraitEditorShowsTheTaskAndSavesTheChange() {
        HostActivity editor = open("Homework: edit a custom task (portrait editor)");
        assertEquals("Clap the beat", text(editor, R.id.custom_task_title_editv));
        assertEquals("Clap with the song.", text(editor, R.id.custom_task_text_desc_edt));
        saveTitle(editor, "Clap slowly");
    }

    @Test
    public void readOnlyPagesShowTheTaskWithNoSave() {
        HostActivity page = open("Homework: a custom task, read-only");
        assertNotNull(JobHost.findByText(page.findViewById(android.R.id.content), "Clap with the song."));
        // Read-only pages have no save view, so the lookup returns null.
        assertNull(page.findViewById(R.id.custom_task_save));
        // The second open replaces the fields set by the first.
        page = open("Homework: a custom task, read-only (portrait editor)");
        assertNotNull(JobHost.findByText(page.findViewById(android.R.id.content), "Clap with the song."));
        assertNull(page.findViewById(R.id.custom_task_save));
    }
}
