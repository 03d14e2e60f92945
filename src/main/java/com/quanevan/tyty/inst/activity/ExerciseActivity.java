package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.ActivityHost;
import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.inst.R;

import java.io.Serializable;

import web.WebPageController;

/** An exercise (exam paper) as its web page; the opener hears when it closes. */
public class ExerciseActivity extends BaseActivity {
    /** The exercise's page and the kind of content it is. */
    public static class Parameter implements Serializable {
        public final String url;
        public final eContentType contentType;

        /** The content (a homework task) and the kind of homework the exercise is done for, if any. */
        public String contentId;
        public eWorkcellType workcellType;

        public Parameter(String url, eContentType contentType) {
            this.url = url;
            this.contentType = contentType;
        }

        public Parameter(String url, eContentType contentType, String contentId, eWorkcellType workcellType) {
            this(url, contentType);
            this.contentId = contentId;
            this.workcellType = workcellType;
        }
    }

    public static void start(ActivityHost host, Parameter parameter, ActivityResults.ActivityResultListener listener) {
        host.startActivityForResult(new Intent(host.getActivity(), ExerciseActivity.class).putExtra("parameter", parameter), listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_contest_dt_layout);
        Parameter parameter = (Parameter) getIntent().getSerializableExtra("parameter");
        new WebPageController(this, R.id.home_parent, R.id.homepage_webview).load(parameter.url);
    }
}
