/*
 * Sends the float window A/B request to the server and passes the result to the given helper.
 */
package com.quavafen.stepaward.business.floatwindow;

import android.content.Context;

import com.quavafen.stepaward.business.net.base.NetworkRequest;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;

public class FloatWindowAbRequest extends NetworkRequest {

    protected FloatWindowAbRequest(Context context) {
        super(context);
    }

    public void requestFloatWindowAb(NetworkResultHelper<FloatWindowAbInfo> helper) {
        // The host and the request mechanics come from NetworkRequest, and the third argument is
        // passed as null.
        request("tool-step-service/api/abtest/floatingWindow", host, null, helper);
    }
}
