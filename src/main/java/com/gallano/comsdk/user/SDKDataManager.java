/*
 * Holds a log tag plus process-wide mutable player id and token strings, initially empty.
 */
package com.gallano.comsdk.user;

import com.gallano.comsdk.JoinPlatform.IDataManager;

public class SDKDataManager implements IDataManager{
    public static final String LOG_KEY = "MCSDK";
    public static String SdkPlayerId = "";
    public static String SdkToken = "";

}
