package com.quanevan.service.user.model;

import com.quanevan.common.app.SkinColor;

import java.util.List;
import java.util.Map;

/** An institution: its name and the features it has on (by name). */
public class SInstitution {
    public String id;
    public String title;
    public Map<String, Boolean> features;
    /** The institution's QR code, and its mini program's picture (QR code) and title. */
    public String qrCode;
    /** The institution's logo (photoUrl: a branch's own picture), and the QR codes its posters show: of its mini program, else of its ad page. */
    public String logoUrl;
    public String photoUrl;
    public String wcProgAddQrCodeUrl;
    public String adQrCodeUrl;
    public String wechatProgUrl;
    public String wechatProgTitle;
    /** The address of the institution's activity center (its web pages). */
    public String activityCenterUrl;
    /** The address of the institution's exam server (its exam pages). */
    public String examServerUrl;
    /** The kind of home page the institution uses. */
    public String homeTemplateType;
    public InstExtendConfig instExtendConfig;
    public Rates rates;
    /** The skins the institution can show its app in. */
    public List<SkinColor> skinColors;
    /** The institution's home template (its areas and their modules). */
    public com.quanevan.service.apppages.model.HomeTemplate homeTemplate;

    /** How many stars, flowers and thumbs make one point. */
    public static class Rates {
        public int rateStar;
        public int rateFlower;
        public int rateThumb;
    }

    /** The institution's settings. */
    public static class InstExtendConfig {
        public boolean hasOpenRegistration;
        /** Whether used hours are charged to a student's balance by themselves. */
        public boolean hasAutoDeduction;
        public boolean enableRegistrationReview;
        public boolean hasOpenCodeRegistration;
        public boolean enableCodeRegistrationReview;
        public boolean leaveNeedReviewed;
        public boolean wordsCannotManualMastered;
        public int wordsAssignmentNumLimit;
        public boolean assignmentNeedSpeedAndDrag;
        public boolean hideClassHours;
        public boolean hidePurchaseRecord;
        public boolean hideNumberOfDeductedClasses;
        /** The most students a one-to-many live course takes. */
        public int liveStudentUpperLimit;
        /** The title of the chosen skin. */
        public String skinColor;
    }

    /** Whether the institution runs the smart-campus edition (its "zhiHui" feature): editors there attach assets. */
    public boolean isInstToZhiHui() {
        return features != null && Boolean.TRUE.equals(features.get("zhiHui"));
    }
}
