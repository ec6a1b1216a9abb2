package app.util;

import base.utils.PrefsUtil;

import com.dalvino.agreement.UserAgreementHelper;

/**
 * Records that the user agreed: the agreement is not shown again, also after a restart.
 */
public class AppCodeProvider {

    private static final AppCodeProvider instance = new AppCodeProvider();

    public static AppCodeProvider getInstance() {
        return instance;
    }

    public void onAgreementAccepted() {
        UserAgreementHelper.saveVersion(true);
        PrefsUtil.setShowEule(false);
    }
}
