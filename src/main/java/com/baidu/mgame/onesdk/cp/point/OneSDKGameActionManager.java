/*
 * Splits a game action between MTA and BI reporting by the bits of its type_track value.
 */
package com.baidu.mgame.onesdk.cp.point;

import android.content.Context;

import com.baidu.mgame.onesdk.utils.LogUtils;

import java.util.Map;

public class OneSDKGameActionManager {

	public static final int MTA_Tracking = 1;
	public static final int Bi_Tracking = 2;
	public static final int MTA_Bi_Tracking = 3;

	public static void gameActionStatistics(Context context, Map<String, Object> param) {
		// type_track must be present as an Integer or unboxing throws; it is removed so neither
		// reporter sends it.
		int typeTrack = (Integer) param.get("type_track");
		param.remove("type_track");
		// 第一位为1 mta上报  第二位为1 bi上报 
		if ((typeTrack & 1) == 1) {
			LogUtils.i("mta 上报");
			// MTA runs first and adds eventId to the shared map, so with type_track 3 the BI JSON
			// carries eventId too.
			MtaActionPoint.gameActionStatistics(context, param);
		}
		if (((typeTrack >> 1) & 1) == 1) {
			LogUtils.i("Bi 上报");
			BiActionPoint.gameActionStatistics(param);
		}
		if (((typeTrack >> 2) & 1) == 1) {
			LogUtils.i("其他扩展上报");
			//在此处构建自己的扩展上报
		}
	}

}
