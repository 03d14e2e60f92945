package app.ui.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SMedia;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.media.model.eVoiceAssessType;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;

import resource.ResourceUtils;

/** The cell of a lesson in a lesson grid: its cover and title, a lock mark and a pick mark. */
public class LessonCellHolder {
    public ImageView snapshotView;
    public TextView titleView;
    public View lockView;
    public ImageView plusIcon;
    /** The pick mark (the same view as plusIcon). */
    public ImageView markView;
    public TextView ageView;
    /** The kind of the content (book, dubbing video, folder ...). */
    public TextView typeView;
    /** The exam or video mark of a picker that asks for one. */
    public TextView selectMode;
    /** The pick mark of a lesson (the same view as plusIcon). */
    public ImageView checkMark;
    /** The mark of a lesson's related lesson (tapped to open it). */
    public TextView relatedView;
    /** The lesson's voice assessment mark. */
    public TextView assessView;

    /** A new cell view, with its holder as the view's tag. */
    public static View inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.lesson_cell, parent, false);
        LessonCellHolder holder = new LessonCellHolder();
        holder.snapshotView = view.findViewById(R.id.lesson_cell_snapshot);
        holder.titleView = view.findViewById(R.id.lesson_cell_title);
        holder.lockView = view.findViewById(R.id.lesson_cell_lock);
        holder.plusIcon = holder.markView = view.findViewById(R.id.lesson_cell_plus);
        holder.ageView = view.findViewById(R.id.lesson_cell_age);
        holder.typeView = view.findViewById(R.id.lesson_cell_type);
        holder.selectMode = view.findViewById(R.id.lesson_cell_mode);
        holder.checkMark = holder.plusIcon;
        holder.relatedView = view.findViewById(R.id.lesson_cell_related);
        holder.assessView = view.findViewById(R.id.lesson_cell_assess);
        view.setTag(holder);
        return view;
    }

    /** Shows a content that has no lock: its title and cover. */
    public void bindUnlocked(String title, String snapshotUrl) {
        titleView.setText(title);
        loadSnapshot(snapshotUrl);
        lockView.setVisibility(View.GONE);
    }

    /** A new cell view (cellMode 1: a work of the user's own, shown without its kind). */
    public static View create(LayoutInflater inflater, ViewGroup parent, int cellMode) {
        return inflate(inflater, parent);
    }

    /** A new lesson cell view for a page (whose root view is given). */
    public static View create(android.content.Context context, ViewGroup parent, View pageRoot) {
        return inflate(LayoutInflater.from(context), parent);
    }

    /** The placeholder image of the cover (0: the default one). */
    public void setStyle(int placeholder) {
        snapshotView.setImageResource(placeholder == 0 ? R.drawable.ls_book_default : placeholder);
    }

    /** Shows the related lesson's mark, locked or not. */
    public void showRelated(boolean locked) {
        relatedView.setText(locked ? R.string.description_related_locked : R.string.description_related);
        relatedView.setVisibility(View.VISIBLE);
    }

    /** Marks a lesson that is assessed by voice, where the book asks for it. */
    public void bindAssess(SSimpleLesson lesson, eVoiceAssessType assessType) {
        assessView.setVisibility(assessType == eVoiceAssessType.ok && lesson.hasAudio ? View.VISIBLE : View.GONE);
    }

    /** Marks a lesson that has an exam (for a picker of exams). */
    public void showExamInfo(SSimpleLesson lesson) {
        selectMode.setText(R.string.description_has_exam);
        selectMode.setVisibility(lesson.hasExam ? View.VISIBLE : View.GONE);
    }

    /** Marks a lesson that has a video (for a picker of videos). */
    public void showVideoInfo(SSimpleLesson lesson) {
        selectMode.setText(R.string.description_has_video);
        selectMode.setVisibility(lesson.hasVideo ? View.VISIBLE : View.GONE);
    }

    /** Shows the media's lock. */
    public void setMedia(SMedia media) {
        lockView.setVisibility(media.isLocked() ? View.VISIBLE : View.GONE);
    }

    /** Shows the share's lock. */
    public void bindShare(SShare share) {
        lockView.setVisibility(share.isLock ? View.VISIBLE : View.GONE);
    }

    /** Marks a share that has an exam (for a picker of exams). */
    public void showShareStatus(SShare share) {
        selectMode.setText(R.string.description_has_exam);
        selectMode.setVisibility(share.showExam() ? View.VISIBLE : View.GONE);
    }

    /** Marks a media that has an exam (for a picker of exams). */
    public void showSelected(SMedia media) {
        selectMode.setText(R.string.description_has_exam);
        selectMode.setVisibility(media.hasExam ? View.VISIBLE : View.GONE);
    }

    /** Marks a dubbing video (for a picker of videos). */
    public void showAdded(SMedia media) {
        selectMode.setText(R.string.button_sppy);
        selectMode.setVisibility(media.bookType == eBookType.dubbing_video ? View.VISIBLE : View.GONE);
    }

    /** Names the kind of the content: a folder, or its book type. */
    public void setBookType(eBookType bookType, boolean folder) {
        typeView.setText(folder ? ResourceUtils.getString(R.string.description_folder) : bookType == null ? "" : bookType.name());
        typeView.setVisibility(folder || bookType != null ? View.VISIBLE : View.GONE);
    }

    /** Names the kind of the content by its content type where it has one. */
    public void setContentType(eContentType contentType, eBookType bookType) {
        if (contentType != null) {
            typeView.setText(contentType.name());
            typeView.setVisibility(View.VISIBLE);
        } else {
            setBookType(bookType, false);
        }
    }

    public void loadSnapshot(String url) {
        AppConfig.imageLoader.display(url, snapshotView, R.drawable.ls_book_default);
    }
}
