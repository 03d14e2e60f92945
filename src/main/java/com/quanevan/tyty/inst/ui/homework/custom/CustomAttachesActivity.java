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
        public eFileType fileType;
    }

    public static class AttachList extends ArrayList<Attach> {
    }

    private AttachList attaches;
    private int position;

    /** Opens the attachments at position (the screen only shows them; readOnly is kept for its callers). */
    public static void open(BaseActivity activity, int position, boolean readOnly, AttachList attaches, ActivityResults.ActivityResultListener listener) {
        Intent intent = new Intent(activity, CustomAttachesActivity.class)
                .putExtra(ATTACHES, attaches).putExtra(POSITION, position);
        activity.startActivityForResult(intent, listener);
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
        AppConfig.imageLoader.display(attach.previewUrl != null ? attach.previewUrl : attach.url, (ImageView) findViewById(R.id.attaches_image));
        ((TextView) findViewById(R.id.attaches_index)).setText(getString(R.string.attaches_index, position + 1, attaches.size()));
    }
}
