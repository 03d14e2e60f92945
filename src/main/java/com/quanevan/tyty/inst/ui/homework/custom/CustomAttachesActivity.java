package com.quanevan.tyty.inst.ui.homework.custom;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.eFileType;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;

import java.io.Serializable;
import java.util.ArrayList;

/** Shows a list of attachments (photos), one at a time from the given one; a tap on it shows the next. */
public class CustomAttachesActivity extends BaseActivity {
    private static final String ATTACHES = "attaches", POSITION = "position";

    /** One attachment: its address, the address of its preview, and its kind. */
    public static class Attach implements Serializable {
        public String url;
        public String previewUrl;
        /** The same as previewUrl, as some callers set it. */
        public String thumbnailUrl;
        public eFileType fileType;
    }

    /** The same as Attach, under the name some callers use. */
    public static class AttachItem extends Attach {
    }

    public static class AttachList extends ArrayList<Attach> {
        /** The list itself, under the name some callers read it by. */
        public final java.util.List<Attach> items = this;
    }

    /** The same as AttachList. */
    public static class Folder extends AttachList {
    }

    private AttachList attaches;
    private int position;

    /** Opens the attachments at position (the screen only shows them; readOnly is kept for its callers). */
    public static void open(BaseActivity activity, int position, boolean readOnly, AttachList attaches, ActivityResults.ActivityResultListener listener) {
        Intent intent = new Intent(activity, CustomAttachesActivity.class)
                .putExtra(ATTACHES, attaches).putExtra(POSITION, position);
        activity.startActivityForResult(intent, listener);
    }

    /** Opens the attachments at position; the listener hears the viewer's result. */
    public static void start(android.content.Context context, int position, AttachList attaches, ActivityResults.ActivityResultListener listener) {
        open((BaseActivity) context, position, true, attaches, listener);
    }

    /** Opens the attachments at position, for no result. */
    public static void show(android.content.Context context, int position, AttachList attaches) {
        context.startActivity(new Intent(context, CustomAttachesActivity.class).putExtra(ATTACHES, attaches).putExtra(POSITION, position));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_attaches);
        attaches = (AttachList) getIntent().getSerializableExtra(ATTACHES);
        position = getIntent().getIntExtra(POSITION, 0);
        findViewById(R.id.attaches_image).setOnClickListener(v -> {
            position = (position + 1) % attaches.size();
            show();
        });
        show();
    }

    private void show() {
        Attach attach = attaches.get(position);
        AppConfig.imageLoader.display(attach.previewUrl != null ? attach.previewUrl : attach.thumbnailUrl != null ? attach.thumbnailUrl : attach.url, (ImageView) findViewById(R.id.attaches_image));
        ((TextView) findViewById(R.id.attaches_index)).setText(getString(R.string.attaches_index, position + 1, attaches.size()));
    }
}
