package permission;

import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.tyty.common.app.AppConfig;

/** What the signed-in user's role allows. */
public final class UserPermissions {
    private UserPermissions() {
    }

    /** Whether the signed-in user keeps the institution's data (users, classes): its admin. */
    public static boolean isDataMaintainer() {
        return canDelete();
    }

    /** Only the institution's admin deletes shared things (categories ...). */
    public static boolean canDelete() {
        return AppConfig.session != null && AppConfig.session.user != null && AppConfig.session.user.role == eGroupRole.groupAdmin;
    }
}
