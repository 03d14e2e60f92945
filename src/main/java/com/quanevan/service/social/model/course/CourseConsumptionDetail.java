/*
 * Serializable record of one course consumption entry: who consumed it, how much and at what
 * price, for which course, group and lecture, and which operator handled it, together with the
 * orders and groups it draws on. Amounts, counts and date-times are kept as unparsed strings and
 * statuses or types as enums, so formatting and arithmetic happen in callers. The two nested DTO
 * classes hold the entries of the group and order lists and also implement Serializable, so Java
 * serialization can write the whole object graph.
 */
package com.quanevan.service.social.model.course;

import android.text.TextUtils;

import com.quanevan.service.order.model.eGoodsSourceType;
import com.quanevan.service.order.model.ePeriodType;

import java.io.Serializable;
import java.util.List;

/**
 * Without a declared serialVersionUID the JVM derives one from the class structure, so adding,
 * removing or retyping fields changes it and copies serialized earlier can no longer be read.
 * Every field is private with a plain getter and setter and no validation, so any field may be
 * null until it is set.
 */
public class CourseConsumptionDetail implements Serializable {

    /**
     * The assistant, operator and teacher fields each pair an id with a display name, and nothing
     * here keeps the two in step.
     */
    private String assistantId;
    private String assistantName;
    /**
     * Typed as eDataOper, the same enum that LectureRemarkContent uses for its lecture and
     * attendance states.
     */
    private eDataOper classStatus;
    private String comment;
    /**
     * All date-time fields are raw strings, so their format is whatever the source supplied, and
     * comparing or sorting them here would be by text, not by time.
     */
    private String consumeDateTime;
    /**
     * Count and price stay Strings, so a value such as "1.5" is passed through exactly as written;
     * any parsing, summing or rounding is left to callers.
     */
    private String consumeNum;
    private String consumePrice;
    /**
     * Enum fields are serialized by constant name, so renaming or removing a constant breaks
     * reading objects serialized before the change.
     */
    private eConsumeSourceType consumeSourceType;
    private String consumeType;
    /**
     * The unit enum comes from the order package, the same ePeriodType that order models use.
     */
    private ePeriodType consumeUnitType;
    private String courseEndDateTime;
    private String courseId;
    private String courseName;
    private String courseStartDateTime;
    private String createDateTime;
    private eGoodsSourceType goodsSourceType;
    private String groupId;
    /**
     * No default list is created, so this stays null until setGroupListV2 is called and callers
     * must check for null before iterating.
     */
    private List<GroupListV2DTO> groupListV2;
    private String groupTitle;
    private eLectureStatus lectureStatus;
    private String nickname;
    private String operateDateTime;
    private String operatorId;
    private String operatorName;
    /**
     * Like groupListV2, this is null until set, and an empty list is different from a missing one.
     */
    private List<OrderInfoListDTO> orderInfoList;
    private String teacherId;
    private String teacherName;
    /**
     * userId identifies the consumer; nickname and username are the two names getShowName chooses
     * from.
     */
    private String userId;
    private String username;


    /**
     * Prefers nickname when it is neither null nor empty and otherwise falls back to username,
     * even if that is null or empty; for example nickname "" and username "u1" gives "u1".
     */
    public String getShowName() {
        return !TextUtils.isEmpty(nickname) ? nickname : username;
    }

    public String getAssistantId() {
        return assistantId;
    }

    public String getAssistantName() {
        return assistantName;
    }

    public eDataOper getClassStatus() {
        return classStatus;
    }

    public String getComment() {
        return comment;
    }

    public String getConsumeDateTime() {
        return consumeDateTime;
    }

    public String getConsumeNum() {
        return consumeNum;
    }

    public String getConsumePrice() {
        return consumePrice;
    }

    public eConsumeSourceType getConsumeSourceType() {
        return consumeSourceType;
    }

    public String getConsumeType() {
        return consumeType;
    }

    public ePeriodType getConsumeUnitType() {
        return consumeUnitType;
    }

    public String getCourseEndDateTime() {
        return courseEndDateTime;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseStartDateTime() {
        return courseStartDateTime;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public eGoodsSourceType getGoodsSourceType() {
        return goodsSourceType;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<GroupListV2DTO> getGroupListV2() {
        return groupListV2;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public eLectureStatus getLectureStatus() {
        return lectureStatus;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOperateDateTime() {
        return operateDateTime;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    /**
     * Same as getGroupListV2: the live list is returned, not a copy.
     */
    public List<OrderInfoListDTO> getOrderInfoList() {
        return orderInfoList;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public void setAssistantId(String assistantId) {
        this.assistantId = assistantId;
    }

    public void setAssistantName(String assistantName) {
        this.assistantName = assistantName;
    }

    public void setClassStatus(eDataOper classStatus) {
        this.classStatus = classStatus;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setConsumeDateTime(String consumeDateTime) {
        this.consumeDateTime = consumeDateTime;
    }

    public void setConsumeNum(String consumeNum) {
        this.consumeNum = consumeNum;
    }

    public void setConsumePrice(String consumePrice) {
        this.consumePrice = consumePrice;
    }

    public void setConsumeSourceType(eConsumeSourceType consumeSourceType) {
        this.consumeSourceType = consumeSourceType;
    }

    public void setConsumeType(String consumeType) {
        this.consumeType = consumeType;
    }

    public void setConsumeUnitType(ePeriodType consumeUnitType) {
        this.consumeUnitType = consumeUnitType;
    }

    public void setCourseEndDateTime(String courseEndDateTime) {
        this.courseEndDateTime = courseEndDateTime;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseStartDateTime(String courseStartDateTime) {
        this.courseStartDateTime = courseStartDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public void setGoodsSourceType(eGoodsSourceType goodsSourceType) {
        this.goodsSourceType = goodsSourceType;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Stores the given reference without copying it, so later changes to the caller's list are
     * seen here too.
     */
    public void setGroupListV2(List<GroupListV2DTO> groupListV2) {
        this.groupListV2 = groupListV2;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setLectureStatus(eLectureStatus lectureStatus) {
        this.lectureStatus = lectureStatus;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOperateDateTime(String operateDateTime) {
        this.operateDateTime = operateDateTime;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    /**
     * Keeps the caller's list reference, as setGroupListV2 does.
     */
    public void setOrderInfoList(List<OrderInfoListDTO> orderInfoList) {
        this.orderInfoList = orderInfoList;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Entry of groupListV2 that links a group id and title to a course lesson id; it must stay
     * Serializable, or serializing the outer object fails with NotSerializableException once the
     * list holds entries.
     */
    public static class GroupListV2DTO implements Serializable{

        private String courseLessonId;
        private String id;
        private String title;

        public String getCourseLessonId() {
            return courseLessonId;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public void setCourseLessonId(String courseLessonId) {
            this.courseLessonId = courseLessonId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Entry of orderInfoList, also Serializable for the same reason; its amounts are Strings like
     * those of the outer class, and courseGoodsType reuses the eGoodsSourceType enum of the outer
     * goodsSourceType field.
     */
    public static class OrderInfoListDTO implements Serializable{

        private String courseGoodsId;
        private eGoodsSourceType courseGoodsType;
        private String courseName;
        /**
         * exceed, gift and rollin are kept as raw strings with no derived accessors.
         */
        private String exceed;
        /**
         * expensesPrice and price are separate strings, and nothing here relates one to the other.
         */
        private String expensesPrice;
        private String gift;
        private String orderNo;
        private String price;
        private String rollin;

        public String getCourseGoodsId() {
            return courseGoodsId;
        }

        public eGoodsSourceType getCourseGoodsType() {
            return courseGoodsType;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getExceed() {
            return exceed;
        }

        public String getExpensesPrice() {
            return expensesPrice;
        }

        public String getGift() {
            return gift;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getPrice() {
            return price;
        }

        public String getRollin() {
            return rollin;
        }

        public void setCourseGoodsId(String courseGoodsId) {
            this.courseGoodsId = courseGoodsId;
        }

        public void setCourseGoodsType(eGoodsSourceType courseGoodsType) {
            this.courseGoodsType = courseGoodsType;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setExceed(String exceed) {
            this.exceed = exceed;
        }

        public void setExpensesPrice(String expensesPrice) {
            this.expensesPrice = expensesPrice;
        }

        public void setGift(String gift) {
            this.gift = gift;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setRollin(String rollin) {
            this.rollin = rollin;
        }
    }


}
