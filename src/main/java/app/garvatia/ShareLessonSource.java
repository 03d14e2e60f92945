/*
 * Share source for lessons. It is always enabled, reports the show_lesson_agc query type, and
 * passes every share selection straight to the CourseProvider given at construction.
 */
package app.garvatia;

import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eQueryMeidaType;

import selection.CourseProvider;

import callback.FinishCallback;

public class ShareLessonSource implements ShareSource{

    CourseProvider shareHandler;

    public ShareLessonSource(CourseProvider callback) {
      this.shareHandler = callback;
    }

    @Override
    public boolean isEnabled() {
      return true;
    }

    @Override
    public void selectShare(SShare story, FinishCallback callback) {
      shareHandler.selectShare(story, callback);
    }

    @Override
    public eQueryMeidaType getType() {
      return eQueryMeidaType.show_lesson_agc;
    }
}
