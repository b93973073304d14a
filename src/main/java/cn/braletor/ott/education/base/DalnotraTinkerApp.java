package cn.braletor.ott.education.base;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * The manifest's application: Tinker's proxy application, which loads patches and forwards every
 * lifecycle call to {@link DalnotraApp}.
 */
public class DalnotraTinkerApp extends TinkerApplication {

    public DalnotraTinkerApp() {
        // The application is loaded by this name, so renaming or moving DalnotraApp means changing
        // this string.
        super(ShareConstants.TINKER_ENABLE_ALL, "cn.braletor.ott.education.base.DalnotraApp");
    }
}
