package com.quanevan.service.social.model.course;

import com.quanevan.service.order.model.eGoodsSourceType;

/** A course of the institution (or, sold by class hours, a course card). */
public class SCourseArgu implements IClassHourCommodity, ICoursePair {
    public String id;
    public String title;
    public eLectureType lectureType;
    /** The course's lecture times, and how they are arranged. */
    public java.util.List<ArrangeTime> arrangeTimes;
    public eArrangeTimeType arrangeTimeType;
    /** What it is sold as: a course, or a course card. */
    public eGoodsSourceType goodsType = eGoodsSourceType.course;
    /** A course on its own, or a series of courses. */
    public eCourseOpenType openType = eCourseOpenType.singleCourse;

    @Override
    public String getCommodityId() {
        return id;
    }

    @Override
    public String getCommodityTitle() {
        return title;
    }

    @Override
    public eGoodsSourceType getCommoditySourceType() {
        return goodsType;
    }

    @Override
    public String getCourseTitle() {
        return title;
    }

    @Override
    public eLectureType getCourseType() {
        return lectureType;
    }

    @Override
    public eCourseOpenType getOpenType() {
        return openType;
    }

    /** False for a closed course: it can no longer be renewed. */
    public boolean canUse = true;

    /** What is left of the course, one entry per order line with something left. */
    public java.util.List<Double> residueNumberList;

    public boolean isCanUse() {
        return canUse;
    }
}
