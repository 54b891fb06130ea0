/*
 * Starts the MSA identifier SDK and tells the caller whether an answer can still arrive through
 * the listener.
 */
package com.selsalio.tools.utils;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.selsalio.tools.utils.log.RemoteLogManager;

/**
 * @description OAID获取相关方法
 */
public class OAIDUtils {
    public static boolean getOAID(Context context, IIdentifierListener identifierListener) {
        RemoteLogManager.collectLogInfo("oaid","oaid-msa -> invoke");
        try {
            int errCode = MdidSdkHelper.InitSdk(context.getApplicationContext(), true, identifierListener);
            RemoteLogManager.collectLogInfo("oaid","oaid-msa-result -> " + errCode);
            // The device-unsupported code, the three listed codes and any exception return false,
            // so Tools.msaAction answers empty at once; any other code returns true and leaves the
            // answer to the listener.
            if (errCode == MdidSdkHelper.INIT_ERROR_DEVICE_NOSUPPORT) {
                return false;
            } else if (errCode == 1008613) {
                return false;
            } else if (errCode == 1008611) {
                return false;
            } else if (errCode == 1008615) {
                return false;
            }
        } catch (Exception e) {
            RemoteLogManager.collectLogInfo("oaid","oaid-msa-error -> " + android.util.Log.getStackTraceString(e));
            return false;
        }
        return true;
    }

}
