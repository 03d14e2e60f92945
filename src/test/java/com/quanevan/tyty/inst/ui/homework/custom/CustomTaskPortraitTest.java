/*
 * Writes a new custom task in the portrait editor, attaches a photo taken with the camera, saves
 * it, and checks the stored row and the caller's report. A camera is marked as present on the
 * package manager before the job opens. PickerFlow.started yields the editor that the caller
 * started. The camera's result is delivered through the shadow with a small bitmap, and
 * PickerFlow.returnResult hands the editor's result back to the caller.
 */
package com.quanevan.tyty.inst.ui.homework.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.ui.select.PickerFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.profile.JobHost;
import backend.Server;

/** A new custom task written in the portrait editor, with a photo attached, and saved. */
@RunWith(RobolectricTestRunner.class)
public class CustomTaskPortraitTest {
    @Test
    public void aNewTaskWithAPhotoIsSaved() {
        JobHost.seed("{'account': {'userId': 't1'}, 'institutions': [{'id': 'i1'}],"
                + " 'users': [{'userId': 't1', 'nickname': 'Ms Li', 'role': 'groupAdmin', 'institutionId': 'i1'}]}");
        // The device is reported to have a camera before the editor is opened.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        HostActivity caller = JobHost.openJob("Homework: new custom task (portrait editor)");
        HostActivity host = (HostActivity) PickerFlow.started(caller);
        ((EditText) host.findViewById(R.id.custom_task_title_editv)).setText("Clap the rhythm");
        ((EditText) host.findViewById(R.id.custom_task_text_desc_edt)).setText("Clap it twice.");
        JobHost.tap(host.findViewById(android.R.id.content), R.id.custom_task_add_attaches);
        JobHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Take a photo");
        ShadowActivity.IntentForResult camera = shadowOf(host).getNextStartedActivityForResult();
        // A camera request with no output target returns its picture as a Bitmap in the "data"
        // extra, so an 8x8 bitmap stands in for that picture.
        shadowOf(host).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        JobHost.settle();
        RecyclerView attaches = host.findViewById(R.id.custom_task_attaches_recyclerview);
        // The photo adds exactly one attachment row.
        assertEquals(1, attaches.getAdapter().getItemCount());
        JobHost.tap(host.findViewById(android.R.id.content), R.id.custom_task_save);
        // No agcs rows were seeded, so row 0 is the task just saved.
        JsonObject saved = Server.table("agcs").rows().list.get(0);
        assertEquals("Clap the rhythm", saved.get("title").getAsString());
        // The description is stored as the first item of the first page.
        JsonObject text = saved.getAsJsonArray("pages").get(0).getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("Clap it twice.", text.get("content").getAsString());
        JsonObject photo = saved.getAsJsonArray("attachs").get(0).getAsJsonObject();
        assertEquals("PagePhotoMix", photo.get("fileType").getAsString());
        // The photo is stored as a PagePhotoMix attachment whose contentUrl lies under files/.
        assertTrue(photo.get("contentUrl").getAsString().startsWith("files/"));
        PickerFlow.returnResult(caller, host);
        // The caller's report names the contentId created by the save.
        assertEquals("Saved: task " + saved.get("contentId").getAsString(), JobHost.report(caller));
    }
}
