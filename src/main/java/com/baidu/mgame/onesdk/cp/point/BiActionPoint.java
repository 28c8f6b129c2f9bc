/*
 * Sends a game action to BI statistics: the map's action value names the event, and the whole map,
 * action included, becomes its JSON body.
 */
package com.baidu.mgame.onesdk.cp.point;

import com.baidu.mgame.onesdk.utils.PointUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BiActionPoint {

	public static void gameActionStatistics(Map<String, Object> map) {

		String actionPointEvent = (String) map.get("action");
		JSONObject jsonData= map2Json(map);
		if (jsonData != null) {
			PointUtils.dataStatisticsForGame(actionPointEvent,jsonData);
		}
	}

	private static JSONObject map2Json (Map<String,Object> map) {
		JSONObject jsonData = new JSONObject();
		try {
			for (String key : map.keySet()) {
				// Every value must be a String; any other type throws ClassCastException, which
				// the JSONException catch does not handle.
				jsonData.put(key,(String)map.get(key));
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonData;
	}
}
