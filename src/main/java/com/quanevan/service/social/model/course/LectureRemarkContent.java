/*
 * Editable remark on a lecture, carrying text, media, template items and flower counts between
 * screens and requests. decodeContent and encodeContent switch the text in place between its two
 * forms. Deleted media are found by calling initTempMediaIds before editing and getRmMediaIds
 * afterwards, and the flower check relies on copyServerFlower having captured the server value.
 */
package com.quanevan.service.social.model.course;

import android.text.TextUtils;

import codec.ContentCodec;

import com.quanevan.service.social.model.bookclass.eArrangeCourseSourseType;

import java.util.ArrayList;
import java.util.List;

public class LectureRemarkContent {

    public String recordId;//备注本身的id
    public String lectureId;
    public String groupId;
    public String evaluateDate;//标注日期
    public String instId;
    public String teacherId;
    public String teacherName;
    public String studentId;
    public String studentName;
    public List<String> studentIds;//所有学生id
    public int lessonIndex;
    public String courseTitle;
    public boolean isHasAllRemark;
    public String content;
    public List<MediaItem> mediaContent;
    public String templateId;
    public List<SRemarkTemplate.VdoingsBean> vdoings;
    public boolean readStatus;
    public int evaluateFlower;
    public List<String> tempMediaIds;//原有媒体的id
    public List<String> rmMediaIds;//被删除媒体的id
    public String templateTitle;
    public int serverFlower;//服务器鲜花数
    public eDataOper lectureStatus;//课程状态
    public eDataOper attendType;//学生听课状态
    public LectureUserAchieve userLiveAchieve;//上课备注接口返回的成就值
    public Boolean hasUpdTemplate;//是否修改了备注模板
    public eArrangeCourseSourseType arrangeCourseSourseType;//课程类型
    public boolean getSourseTypeIsReservation() {
        return false;
    }

    /**
     * Overwrites content with its decoded form and returns it, so a second call decodes again;
     * null or empty content returns "" and leaves the field as it is.
     */
    public String decodeContent() {
        if (TextUtils.isEmpty(content)) return "";

        this.content = ContentCodec.decode(content);
        return content;
    }

    /**
     * 备注内容是否有为空的
     */
    public boolean emptyVdoing() {
        // A null list counts as having no empty item, and the first item with a score of 0 ends
        // the search.
        if (vdoings != null) {
            for (SRemarkTemplate.VdoingsBean vdoing : vdoings) {
                if (vdoing.score == 0) return true;
            }
        }
        return false;
    }

    /**
     * 编码备注内容
     */
    public void encodeContent() {
        // Encodes content in place; null or empty content is left untouched, so a blank remark
        // stays blank.
        if (TextUtils.isEmpty(content)) return;

        this.content = ContentCodec.encode(content);
    }

    /**
     * 获取某种类型的資源
     */
    public ArrayList<MediaItem> getFile(String fileType) {
        // Builds a fresh list, empty when mediaContent is null, of the items whose fileType equals
        // the argument.
        ArrayList<MediaItem> matches = new ArrayList<MediaItem>();
        if (mediaContent != null) {
            for (MediaItem item : mediaContent) {
                if (item.fileType.equals(fileType)) matches.add(item);
            }
        }
        return matches;
    }

    /**
     * 计算被删除的媒体id：原有id中去掉仍然存在的
     */
    public void getRmMediaIds() {
        // Returns without touching rmMediaIds when tempMediaIds is null. Otherwise it removes from
        // tempMediaIds each id that is still present, so with a, b, c recorded and b, d now
        // present the result is a, c. rmMediaIds then refers to that same list object.
        if (tempMediaIds == null) return;
        if (mediaContent != null) {
            for (MediaItem media : mediaContent) {
                if (tempMediaIds.contains(media.mediaId))
                    tempMediaIds.remove(media.mediaId);
            }
        }
        rmMediaIds = tempMediaIds;
    }

    /**
     * 记录当前媒体的id
     */
    public void initTempMediaIds() {
        // Snapshots the current media ids into a new list; a null mediaContent leaves any earlier
        // snapshot in place.
        if (mediaContent != null) {
            tempMediaIds = new ArrayList<String>();
            for (MediaItem media : mediaContent) {
                tempMediaIds.add(media.mediaId);
            }
        }
    }

    public void setVdoings(SRemarkTemplate remarkTemplate) {
        // A null template changes nothing; otherwise this object takes the template's own vdoings
        // list, not a copy.
        if (null == remarkTemplate) {
            return;
        }
        this.templateTitle = remarkTemplate.title;
        this.templateId = remarkTemplate.templateId;
        vdoings = remarkTemplate.vdoings;
    }

    /**
     * True only while serverFlower is 0; for example, after copyServerFlower runs with
     * evaluateFlower at 3, this returns false.
     */
    public boolean canSendFlowerInEditRemark() {
        return serverFlower == 0;
    }

    public void copyServerFlower() {
        serverFlower = evaluateFlower;
    }

    public boolean isReservationForTimeTable() {
        // The null check makes a missing source type give false instead of an exception.
        return getArrangeCourseSourseType() != null
        && getArrangeCourseSourseType().equals(eArrangeCourseSourseType.reservation);
    }

    public eArrangeCourseSourseType getArrangeCourseSourseType() {
        return arrangeCourseSourseType;
    }

    public void setArrangeCourseSourseType(eArrangeCourseSourseType arrangeCourseSourseType) {
        this.arrangeCourseSourseType = arrangeCourseSourseType;
    }
}
