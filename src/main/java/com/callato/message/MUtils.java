/*
 * Serves as a single shared bridge for the game side: it triggers payments, reports stat events,
 * redeems exchange codes and keeps a persisted list of pending orders for recovery. AddPayOrder
 * records an order, CheckLouDan queries one pending order through OneSDK, and LouDanCallBack
 * delivers that order's item to Unity and marks it settled. The user id and level live on the
 * instance and feed the stat reports. All order methods do nothing unless OneSDK supports
 * queryOrderDetail.
 */
package com.callato.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mgame.onesdk.OneSDK;
import com.giftsdk.sdk.HttpUtil;
import com.herocraft.game.free.superfarmers.MainActivity;
import com.tencent.stat.StatGameUser;
import com.tencent.stat.StatService;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MUtils {
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static MUtils m_utils;
	public static MUtils getInstance(){
		if(m_utils == null){
			m_utils = new MUtils();
		}
		return m_utils;
	}
	/**
	 * pay and payByThird differ only in the boolean passed to MainActivity.Pay, which is true
	 * here.
	 */
	public void pay(String moneyValue, String itemName, String serverName, String payLevel) {
		MainActivity.Pay(moneyValue,itemName,serverName,true,payLevel);
	}
	/**
	 * Used as the account in SetPlayer, so SetUserID should run before SetPlayer.
	 */
	private String m_userId;
	public void SetUserID(String userID) {
		m_userId = userID;
	}

	public String GetUserId(){
		return m_userId;
	}
	public void payByThird(String moneyValue, String itemName, String serverName, String payLevel) {
		MainActivity.Pay(moneyValue,itemName,serverName,false,payLevel);
	}
	public void ShowVideo(String gameObj){
		Log.d("GameLog","ShowVideo gameObj = "+gameObj);
		MainActivity.getActivity().ShowVideo(gameObj);
	}
	public void moreGame(){
		Log.d("GameLog","moreGame");
	}

	public void exitGame(){
		Log.d("GameLog","msg exitGame");
		MainActivity.getActivity().quitMsg();
	}
	/**
	 * A flag outside 0..14 returns early. itemName stays empty for flags 9 to 11. For example,
	 * flag 3 picks "payEvent3" and "item3", while flag 10 picks "payEvent10" and leaves itemName
	 * as "".
	 */
	public void PayEvent(int flag){
		String [] eventNames = new String[]
				{"payEvent0","payEvent1","payEvent2","payEvent3","payEvent4","payEvent5","payEvent6","payEvent7",
						"payEvent8","payEvent9","payEvent10","payEvent11","payEvent12","payEvent13","payEvent14"};
		String[] itemNames = new String[]
				{"item0","item1","item2","item3","item4","item5","item6","item7","item8","item6",
						"item7","item8","item9","item10","item11"};
		if(flag < 0 || flag > 14){
			return ;
		}
		String eventName = eventNames[flag];
		Log.d(MainActivity.m_myTag, "Umeng event" + eventName);
		String itemName = "";
		if(flag < 9 || flag>11){
			itemName = itemNames[flag];
		}
	}
	public void sendUmengEvent(String eventName,String parm0,String parm1,String parm2,String parm3){
		// Any event whose name contains "298" also calls createRole with parm1 before the event is
		// tracked.
		if(eventName != null && eventName.contains("298")){
			MainActivity.getActivity().createRole(parm1);
		}
		Properties properties = null;
		// Properties nest: ext1 is set only when ext0 is, and ext2 only when both are. For
		// example, parm1 "a", parm2 "" and parm3 "c" give only ext0=a, and an empty parm1 sends
		// the event with no properties.
		if(!parm1.equals("")){
			properties = new Properties();
			properties.setProperty("ext0", parm1);
			if(!parm2.equals("")){
				properties.setProperty("ext1", parm2);
				if(!parm3.equals("")){
					properties.setProperty("ext2", parm3);
				}
			}
		}
		if(properties != null){
			StatService.trackCustomKVEvent(MainActivity.getActivity(), eventName, properties);
		} else{
			//统计自定义事件  
			StatService.trackCustomKVEvent(MainActivity.getActivity(), eventName, null);
		}
	}
	/**
	 * Stored as text and starts at "1" until SetPlayer runs.
	 */
	private String m_playerLevel = "1";
	public void SetPlayer(int level){
		Log.d("GameLog", "level = " + level);
		m_playerLevel = "" + level;
		StatGameUser gameUser = new StatGameUser();
		// The world name is always reported as "test"; the account is whatever SetUserID last
		// stored, possibly null.
		gameUser.setWorldName("test");
		gameUser.setAccount(m_userId);
		gameUser.setLevel(""+level);
		StatService.reportGameUser(MainActivity.getActivity(), gameUser);
	}
	public String GetPlayerLevel(){
		return m_playerLevel;
	}

	/**
	 * Checks run in order: network first, then an empty code, each failing with a toast. The
	 * lookup is a blocking HTTP GET on the calling thread, while the toasts are posted to the UI
	 * thread.
	 */
	public void NewRequestExchangeCode(final String gameObjName,final String callBackFunName,final String exchangeCode)
	{
		Context context = MainActivity.getActivity();
		if(isNetworkConnected(context) == false){
			MainActivity.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(MainActivity.getActivity(), "请检查网络", Toast.LENGTH_LONG).show();
				}
			});
			return;
		}

		if("".equals(exchangeCode) || exchangeCode == null){
			MainActivity.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(MainActivity.getActivity(), "请输入兑换码", Toast.LENGTH_LONG).show();
				}
			});
			return;
		}
		Log.d("GameLog","exCode is : "+exchangeCode);
		// The host comes from the exchange.host system property, with a fixed default, and the
		// code is appended to the query unchanged.
		String getUrl = System.getProperty("exchange.host", "http://203.0.113.10:8080")+"/Game/VerifyCodeService?verifycode="+exchangeCode;

		String result = null;
		try{
			result = HttpUtil.get(getUrl);
		} catch (Exception e){
			Log.d("GameLog","Exception is : "+e.getStackTrace());
			result = "0";
		}
		Log.d("GameLog","result is : "+result);

		// Only a non-empty answer other than "0" counts as success; that answer is passed
		// unchanged to the given Unity object and method.
		if(!"".equals(result) && result != null && !"0".equals(result) ){
			if(result == null){
				result = "0";
				UnityPlayer.UnitySendMessage(gameObjName,callBackFunName,result);
			}else{
				UnityPlayer.UnitySendMessage(gameObjName,callBackFunName,result);
				MainActivity.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(MainActivity.getActivity(), "兑换成功", Toast.LENGTH_LONG).show();
					}
				});
			}
		}else {
			MainActivity.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(MainActivity.getActivity(), "兑换码错误！", Toast.LENGTH_LONG).show();
				}
			});
		}
	}
	/**
	 * Returns false for a null context or no active network; otherwise it returns whether the
	 * active network is available.
	 */
	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
	public int HadAdState(){
		return 0;
	}
	public void ShowBanner(boolean showBanner){
		MainActivity.getActivity().ShowBanner(showBanner);
	}
	public void ShowNative(boolean showNative){
	}
	public void ShowCP(boolean show){
	}
	public void ScanFile(String filePath){
		MainActivity.getActivity().ScanFile(filePath);
	}
	public String getMusicState(){
		return "0";
	}
	public String getAboutInf(){
		return "ii";
	}
	public int showMoreGame(){
		return 0;
	}
	public int showAboutGame(){
		return 0;
	}
	public void setLevelState(int index,String state){

	}
	public int getOnLineState(){
		return 0;
	}
	public int getHykbState(){
		return 0;
	}

	/**
	 * Next free slot number. Keys run from "order0" to "order<count-1>", and slots are never
	 * reused or deleted.
	 */
	private int m_orderCount = 0;
	/**
	 * Values are stored as orderId + "," + itemId + "a" + itemInfo while pending, e.g. "A1,5agem",
	 * and as orderId + "OK" once settled. They are mirrored in the orderData preferences.
	 */
	private HashMap<String,String> m_orderItemData = new HashMap<String, String>();//orderKey -> "orderId,itemInfo"
	/**
	 * ReadOrderDatas should run first; otherwise the counter starts at 0 and new orders overwrite
	 * saved slots.
	 */
	public void AddPayOrder(String orderId,String itemId,String itemInfo)
	{
		if (!OneSDK.getInstance().isSupportFunction("queryOrderDetail")) {
			return;
		}
		Log.d("GameLog","AddPayOrder_++++");
		String itemData = orderId+","+itemId+"a"+itemInfo;
		String orderKey = "order"+m_orderCount;
		Log.d("GameLog","order = "+orderId+"itemData = "+itemData);
		boolean hadSame = false;

		//判断是否有同样的orderID
		for(String key : m_orderItemData.keySet()){
			String orderData = m_orderItemData.get(key);
			// An order id already present, whether pending or settled, blocks a second entry.
			if(orderData.startsWith(orderId+",") || orderData.equals(orderId+"OK")){
				hadSame = true;
				break;
			}
		}
		if(hadSame == false && ! m_orderItemData.containsKey(orderKey)){
			m_orderItemData.put(orderKey,itemData);
			m_orderCount ++;
			// The slot and the updated count are committed together so the saved list stays
			// consistent with orderCount.
			SharedPreferences.Editor editor = MainActivity.getActivity()
					.getSharedPreferences("orderData", 0).edit();
			editor.putString(orderKey, itemData);
			editor.putInt("orderCount",m_orderCount);
			editor.commit();
		}
	}
	/**
	 * A missing slot is read as the text "null", which has no comma, so CheckLouDan skips it.
	 */
	public void ReadOrderDatas(){
		if (!OneSDK.getInstance().isSupportFunction("queryOrderDetail")) {
			return;
		}
		Log.d("GameLog","ReadOrderDatas------------");
		SharedPreferences sharedPreferences = MainActivity.getActivity().getSharedPreferences("orderData", 0);
		m_orderCount = sharedPreferences.getInt("orderCount",0);
		Log.d("GameLog","m_orderCount = "+m_orderCount);
		for(int i = 0 ; i != m_orderCount ; i++){
			String orderKey = "order"+i;
			String orderData = sharedPreferences.getString(orderKey,"null");
			m_orderItemData.put(orderKey,orderData);
			Log.d("GameLog","orderKey = "+orderKey+" order data = "+orderData);
		}
	}
	/**
	 * Every matching entry is rewritten in memory as orderId + "OK", and the last matching key is
	 * saved. orderCount is left as is, so the slot stays in place.
	 */
	public void RemoveOrderDatas(String orderId){
		if (!OneSDK.getInstance().isSupportFunction("queryOrderDetail")) {
			return;
		}
		String removeKey = "";
		for(String key : m_orderItemData.keySet()){
			String orderData = m_orderItemData.get(key);
			if(orderData.startsWith(orderId+",") || orderData.equals(orderId+"OK")){
				m_orderItemData.put(key,orderId+"OK");
				removeKey = key;
			}
		}
		if(removeKey != ""){
			Log.d("GameLog","remove orderId = "+orderId+"removeKey = "+removeKey);
			SharedPreferences.Editor editor = MainActivity.getActivity()
					.getSharedPreferences("orderData", 0).edit();
			editor.putString(removeKey, orderId+"OK");
			editor.commit();
		}
	}

	public int HadExit(){
		// Returns 1 when OneSDK supports exitSDK and 0 otherwise.
		if (OneSDK.getInstance().isSupportFunction("exitSDK")){
			return 1;
		}else{
			return 0;
		}
	}
	public void SaveData(){

		UnityPlayer.UnitySendMessage("GUI","SaveDataFromAndroidQuit","Save");
	}
	/**
	 * Key of the order last sent for query by CheckLouDan; LouDanCallBack reads it.
	 */
	private String m_curCheckOrderKey = "0";
	public void CheckLouDan(){
		Log.d("GameLog","CheckLouDan");
		if (!OneSDK.getInstance().isSupportFunction("queryOrderDetail")) {
			return;
		}

		// Only one pending entry, meaning one still containing a comma, is queried per call
		// because of the break. HashMap iteration order decides which one.
		for(String key : m_orderItemData.keySet()){
			String orderData = m_orderItemData.get(key);
			if(!orderData.contains(",")){
				continue;
			}
			String [] infos = orderData.split(",");
			String orderId = infos[0];
			String itemInfo = infos[1];
			m_curCheckOrderKey = key;
			Map<String,String> queryMap = new HashMap<>();
			queryMap.put("orderNumber", orderId);
			OneSDK.getInstance().callStringFunction("queryOrderDetail", queryMap);
			Log.d("GameLog","CheckLouDan order id = "+orderId);
			break;
		}
	}
	/**
	 * Must follow a CheckLouDan query, since it relies on the key stored there. itemInfos[1] is
	 * the text after the first comma up to any next comma, e.g. "5agem", which is sent to Unity
	 * before the order is marked settled.
	 */
	public void LouDanCallBack(){
		String orderData = m_orderItemData.get(m_curCheckOrderKey);
		String [] itemInfos = orderData.split(",");
		String orderID = itemInfos[0];
		Log.d("GameLog","orderId = "+orderID);
		LouDanSuccess(orderID,itemInfos[1]);

		RemoveOrderDatas(orderID);
	}
	public void LouDanSuccess(String orderId,String goodsID){
		Log.d("GameLog","lou dan Success item Inf = "+goodsID);
		Context context = MainActivity.getActivity();
		// The toast is shown directly rather than posted, so this must be called on the UI thread.
		Toast.makeText(context, "补单成功", Toast.LENGTH_SHORT).show();
		UnityPlayer.UnitySendMessage("GUI","LouDanSuccess",goodsID);
	}
}
