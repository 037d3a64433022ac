// Stand-in for the CSJ / GroMore ad SDK (com.bytedance.sdk.openadsdk), an ad service not served here:
// a plain stand-in that lets the project's ad code run on an Activity. Not the vendor's code.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationNativeManager extends MediationBaseManager {

    public MediationNativeManager(MediationAdEcpmInfo showEcpm) {
        super(showEcpm);
    }

    /** Every feed ad here is an express (template-rendered) ad. */
    public boolean isExpress() {
        return true;
    }
}
