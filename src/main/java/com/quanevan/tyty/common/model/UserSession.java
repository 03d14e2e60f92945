package com.quanevan.tyty.common.model;

import com.google.gson.Gson;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.media.model.AuthorizedPaidContentResponse;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.SInstitution;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.app.CacheDir;
import com.quanevan.tyty.common.app.Features;
import com.quanevan.tyty.common.model.user.MyProfile;

import java.util.HashSet;
import java.util.Set;

import callback.FinishCallback;

/**
 * The signed-in account: filled from the server when the session loads. Until then its fields are
 * null, and every role, feature, paid-content or trial check that reads them answers no. Sign-in
 * is not rebuilt: the server names the signed-in account.
 */
public class UserSession {
    /** The signed-in user: once the session loads, the same object as profile. */
    public SUser user;
    /** The same object as user. */
    public SUser account, info, me;
    /** The signed-in user's own record, first as this device kept it, then as the server sends it. */
    public MyProfile profile;
    public SInstitution institution;
    /** The branch of the institution the user belongs to, when it has branches. */
    public SInstitution branchInfo;
    /** How many stars, flowers and thumbs make one point (the institution's). */
    public SInstitution.Rates rates = new SInstitution.Rates();
    /** The unread marks (red dots) and their badge. */
    public final Notices notices = new Notices();
    /** The same object as notices. */
    public final Notices noticeInfo = notices;
    /** The signed-in user's institution, as the group its users belong to (its id). */
    public String groupId;
    /** Keeps which screen the session's user is on. */
    public final tracking.ActivityTracker manager = tracking.ActivityTracker.instance;
    /** The institution's page configuration: its home template. */
    public final com.quanevan.service.apppages.model.PageConfig pageConfig = new com.quanevan.service.apppages.model.PageConfig();
    /** The most students a one-to-many live course takes, as the institution sets it. */
    public int liveStudentUpperLimit;
    /** Whether the institution has the friends feature. */
    public boolean hasFriend;
    /** Whether the institution keeps favourite (collected) books, a feature of its. */
    public boolean hasFavContent;
    /** Whether managers may operate on the public material (a feature of the institution). */
    public boolean hasPublicOperate;
    /** The signed-in user's own settings. */
    public SUser.Settings settings = new SUser.Settings();
    /** What the signed-in user may do: the institution's features (the same object as AppConfig.features). */
    public final Features permission = AppConfig.features;
    public final CacheDir recordCache = new CacheDir(AppConfig.appContext, "records");
    private boolean signedIn;
    private Set<String> paidContent = new HashSet<>();
    /** The book the user read last (none: empty). */
    private String currentBookId = "";
    private String currentLessonId = "";

    public UserSession() {
        profile = MyProfile.restore(AppConfig.appContext);
    }

    /** Dressing up the avatar (head pendants ...), a feature of the institution. */
    public boolean isDressEnabled() {
        return AppConfig.features.on("dress");
    }

    /** Whether the institution hides flower (like) counts. */
    public boolean isFlowerHidden() {
        return AppConfig.features.on("flowerHidden");
    }

    /** Whether a playlist item's play-through count is the one the server keeps on the item. */
    public boolean usesItemDoneTimes() {
        return AppConfig.features.on("itemDoneTimes");
    }

    /** Whether play-through counts are kept in the device's own records (where they are not kept on the item). */
    public boolean usesLocalTaskRecords() {
        return !usesItemDoneTimes();
    }

    /** Whether the server named a signed-in account. */
    public boolean isLogin() {
        return signedIn;
    }

    /** Whether the user may make their own content (self-made books), a feature of the institution. */
    public boolean canSelfmade() {
        return AppConfig.features.on("selfmade");
    }

    /** Whether the institution works in story mode: its users' works are stories, not shows. */
    public boolean isStoryMode() {
        return AppConfig.features.on("storyMode");
    }

    /** Whether teachers review (score) the works students share. */
    public boolean isReviewEnabled() {
        return AppConfig.features.on("review");
    }

    /** Whether the user may use the same paid contents as when last asked; keeps the answer's set. */
    public boolean isSamePaidContent(AuthorizedPaidContentResponse response) {
        Set<String> now = response.contents == null ? new HashSet<>() : new HashSet<>(response.contents);
        boolean same = now.equals(paidContent);
        paidContent = now;
        return same;
    }

    /** Whether the user of that id is the signed-in user. */
    public boolean isSelf(String userId) {
        return user != null && userId != null && userId.equals(user.userId);
    }

    /** Whether the signed-in user teaches or runs the institution: an admin, teacher, head teacher or educator. */
    public boolean isTeacher() {
        if (user == null || user.role == null) return false;
        switch (user.role) {
            case groupAdmin:
            case groupTeacher:
            case groupHeadTeacher:
            case groupEducator:
                return true;
            default:
                return false;
        }
    }

    /** Whether the signed-in user is a student of the institution (a group member). */
    public boolean isStudent() {
        return user != null && user.role == eGroupRole.groupMember;
    }

    /** Whether the signed-in user runs the institution: its admin. */
    public boolean isAdmin() {
        return user != null && user.role == eGroupRole.groupAdmin;
    }

    /** Whether the app runs for an institution (the signed-in user belongs to one). */
    public boolean isInstEdition() {
        return institution != null;
    }

    /** Whether the signed-in user sees all of the institution's groups, not only those it made: its admin and managers. */
    public boolean canSeeAllInstGroups() {
        return isAdmin() || isManager();
    }

    /** Whether the signed-in user, outside an institution, sees all groups: an admin. */
    public boolean canSeeAllGroups() {
        return isAdmin();
    }

    public boolean isHeadTeacher() {
        return user != null && user.role == eGroupRole.groupHeadTeacher;
    }

    public boolean isEducator() {
        return user != null && user.role == eGroupRole.groupEducator;
    }

    /** Whether the institution has sales staff (a feature of its). */
    public boolean hasSalerFeature() {
        return AppConfig.features.on("saler");
    }

    /** Whether the signed-in user manages the institution's classes beside the admin: a head teacher or an educator. */
    public boolean isManager() {
        return user != null && (user.role == eGroupRole.groupHeadTeacher || user.role == eGroupRole.groupEducator);
    }

    /** Whether lists of teachers filter by role: for the admin and the managers. */
    public boolean canFilterByRole() {
        return isAdmin() || isManager();
    }

    /** Whether the institution uses the simple version (no periods, no moving students between classes). */
    public boolean isSimpleMode() {
        return AppConfig.isSimpleVersion();
    }

    /** Whether the signed-in user may give students the institution's names for them: a teacher or manager. */
    public boolean canEditNickname() {
        return isTeacher();
    }

    /** Whether the institution turned off taking users out of classes (a feature of the institution). */
    public boolean isRemoveDisabled() {
        return AppConfig.features.on("removeDisabled");
    }

    /** Whether the signed-in user manages classes without running the institution: a head teacher. */
    public boolean isClassManager() {
        return isHeadTeacher();
    }

    /** Whether the user may not be deleted by the signed-in user: itself or the super admin. */
    public boolean isProtectedUser(SUser other) {
        return isSelf(other.userId) || other.isSuperAdmin();
    }

    /** Whether the signed-in user heads the institution: its super admin. */
    public boolean isPrincipal() {
        return user != null && user.isSuperAdmin();
    }

    /** The server's record of the signed-in user becomes the profile (and is kept on the device). */
    public void setUser(SUser record) {
        Gson gson = new Gson();
        profile = gson.fromJson(gson.toJson(record), MyProfile.class);
        user = account = info = me = profile;
        if (record.settings != null) settings = record.settings;
        profile.save();
    }

    /** Asks the server for the signed-in account; the callback (if any) is told whether it came. */
    public void load(FinishCallback callback) {
        CommonServices.userService.getUserInfo("", (response, e) -> {
            signedIn = e == null && response != null && response.code == 0 && response.user != null;
            if (signedIn) {
                setUser(response.user);
                institution = response.institution;
                notices.dots.set(response.dots);
                if (response.remind != null) notices.remind = response.remind;
                AppConfig.userData.set(response.groups, institution == null ? null : institution.homeTemplateType);
                groupId = institution == null ? null : institution.id;
                if (institution != null && institution.rates != null) rates = institution.rates;
                if (institution != null && institution.homeTemplate != null) pageConfig.template = institution.homeTemplate;
                hasFriend = AppConfig.features.on("friend");
                hasFavContent = AppConfig.features.on("favContent");
                hasPublicOperate = AppConfig.features.on("publicOperate");
                liveStudentUpperLimit = institution == null || institution.instExtendConfig == null ? 0 : institution.instExtendConfig.liveStudentUpperLimit;
            }
            AppConfig.subjectConfig.load(signedIn && institution != null ? institution.features : null);
            if (callback != null) callback.onFinish(signedIn);
        });
    }

    public String getCurrentBookId() {
        return currentBookId;
    }

    /** The book and lesson the user read last (the grids mark them to go on with). */
    public void setCurrentBook(String bookId) {
        currentBookId = bookId;
    }

    public String getCurrentLessonId() {
        return currentLessonId;
    }

    public void setCurrentLesson(String lessonId) {
        currentLessonId = lessonId;
    }
}
