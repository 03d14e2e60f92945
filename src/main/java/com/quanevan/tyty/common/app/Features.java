package com.quanevan.tyty.common.app;

import com.quanevan.service.user.model.SInstitution;

/** The features that the signed-in user's institution has on, as the server names them. */
public class Features {
    /** Whether the signed-in user may evaluate (score) students' works: a teacher, where the institution evaluates. */
    public boolean canEvaluate() {
        return on("evaluate") && AppConfig.session.isTeacher();
    }

    /** Whether lists of works show their sharers' profile pictures (not the works' snapshots). */
    public boolean hasProfilePic() {
        return on("profilePic");
    }

    /** Whether the institution has sync learning (the sync tab is named after it). */
    public boolean isSyncEnabled() {
        return on("syncLearning");
    }

    /** Dubbing videos, a feature of the institution. */
    public boolean hasDubbing() {
        return on("dubbing");
    }

    /** Whether the user's own books (self-made) are offered beside the library's. */
    public boolean useOwnBooks() {
        return on("ownBooks");
    }

    /** Whether the institution has the public content (the shared library of books). */
    public boolean hasPublicContent() {
        return on("publicContent");
    }

    /** Whether the signed-in user may add music to playlists (a feature of the institution's). */
    public boolean canAddMusic() {
        return on("addMusic");
    }

    /** Whether the institution has the user's own playlists (lessons may be added to them). */
    public boolean isSupportPlaylist() {
        return on("playlist");
    }

    /** Whether the named feature is on (one the institution does not name is off, as is any before the session loads). */
    public boolean on(String name) {
        SInstitution institution = AppConfig.session.institution;
        return institution != null && institution.features != null && Boolean.TRUE.equals(institution.features.get(name));
    }

    /** Whether the institution bought the paid books of the type (a free book, of no type, is open to all). */
    public boolean canUserPaidBook(String paidBookType) {
        return paidBookType == null || paidBookType.isEmpty() || on("paidBook:" + paidBookType);
    }

    /** Sharing books and works with others (outside the class). */
    public boolean hasShareFeature() {
        return on("share");
    }

    /** Sharing books and works to the user's classes. */
    public boolean hasClassShareFeature() {
        return on("classShare");
    }

    /** The attainment (literacy) edition's look: lists leave out the plain edition's hints. */
    public boolean isAttainmentStyle() {
        return on("attainmentStyle");
    }

    /** Simple homework: a new homework is a custom task at once, without choosing a kind of task. */
    public boolean isSimpleHomework() {
        return on("simpleHomework");
    }

    /** Achievements: prizes that are sent to the student's receive address. */
    public boolean isHasAchievement() {
        return on("achievement");
    }

}
