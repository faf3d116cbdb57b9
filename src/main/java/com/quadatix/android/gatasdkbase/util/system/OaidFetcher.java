/*
 * Requests the OAID from the MSA SDK and reports it through OaidCallback. The answer comes either
 * synchronously, from the init return code, or later through OaidListenerAdapter. A null callback
 * is allowed, and every delivery path checks for it.
 */
package com.quadatix.android.gatasdkbase.util.system;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.quadatix.android.gatasdkbase.util.GATALogger;

public class OaidFetcher {

    /**
     * 初始化 MSA SDK 请求 OAID，结果通过回调返回；不支持的厂商或设备、加载配置文件失败或反射调用出错时回调 null。
     */
    public void requestOaid(Context context, OaidCallback callback) {
        GATALogger.d("oaid get");

        // The error codes call back here, synchronously with null. The asynchronous code relies on
        // OaidListenerAdapter.
        switch (MdidSdkHelper.InitSdk(context, true, new OaidListenerAdapter(this, callback))) {
            case 1008611:
                GATALogger.d("不支持的厂商");
                if (null != callback) {
                    callback.onResult(null);
                }
                break;
            case 1008612:
                GATALogger.d("不支持的设备");
                if (null != callback) {
                    callback.onResult(null);
                }
                break;
            case 1008613:
                GATALogger.d("加载配置文件失败");
                if (null != callback) {
                    callback.onResult(null);
                }
                break;
            case 1008614:
                GATALogger.d("获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
                break;
            case 1008615:
                GATALogger.d("反射调用出错");
                if (null != callback) {
                    callback.onResult(null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives the OAID, or null when it could not be obtained.
     */
    public interface OaidCallback {
        void onResult(String oaid);
    }
}
