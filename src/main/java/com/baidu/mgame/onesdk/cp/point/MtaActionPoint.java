/*
 * Forwards a game action to MTA, storing the action name under eventId in the same map before
 * passing it on.
 */
package com.baidu.mgame.onesdk.cp.point;

import android.content.Context;

import com.baidu.mgame.onesdk.model.MtaModel;

import java.util.Map;

public class MtaActionPoint {
	
	public static void gameActionStatistics(Context context,Map<String, Object> param) {
			String actionName = (String) param.get("action");
			param.remove(actionName);
			param.put("eventId",actionName);
			MtaModel.getInstance().mtaTrackCustomKVEvent(context,param);
	}

}
