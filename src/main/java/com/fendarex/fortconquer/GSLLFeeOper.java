/*
 * Runs purchases for the game through the RSM billing SDK from one shared instance. init stores
 * the activity, starts the SDK and creates a handler bound to the calling thread. start then loads
 * one catalogue item from GSLLFeeData into fields by index and posts a start message, and handling
 * that message calls RSMFeeOper.start with those fields. The fields are read only when the message
 * is handled, so a second start before then replaces the first item. Other messages report success
 * to the stored listener or pass a gift to the GameActivity.
 */
package com.fendarex.fortconquer;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.google.wons.main.RSMFeeOper;
import com.google.wons.main.RSMSDK;

public class GSLLFeeOper {
	/**
	 * Created on the first getInstance call and then reused for every later call.
	 */
	private static GSLLFeeOper instance = null;
	
	/**
	 * Public so callers can post it through sendDelayMessage. It must stay different from ID_START
	 * and ID_SUCCESS, which are handled in the same switch.
	 */
	public final static int ID_GIFT = 3;
	
	private static final int ID_START = 2;
	private static final int ID_SUCCESS = 1;
	
	private Handler handler = null;
	private Activity activity = null;
	
	private RSMFeeOper.RSMFeeListener listener = null;
	private String content = null;
	private String fee_content = null;
	private int fee = 0;
	private int pointId = 0;
	private String orderNo = null;
	private boolean isNeedDefaultProcess = false;
	private boolean isNeedDialog = true;
	
	private static final boolean isFree = false;
	
	public static GSLLFeeOper getInstance(){
		if(instance==null){
			instance = new GSLLFeeOper();
		}
		return instance;
	}
	
	/**
	 * A null activity skips SDK setup and keeps any earlier activity. The handler is built only
	 * once, with no Looper given, so it binds to the thread of the first init call and every
	 * message runs there. Until init has run, start posts nothing.
	 */
	public void init(Activity activity){
		RSMSDK.setDebugSwitch(false);
		if(activity!=null){
			this.activity = activity;
			RSMSDK.init(activity, "YOUR_APP_ID", "YOUR_APP_KEY");
		}
		if(handler==null){
			handler = new GsllHandler();
		}
	}
	
	public void start(int index,RSMFeeOper.RSMFeeListener listener,boolean isNeedDialog){
		this.isNeedDialog = isNeedDialog;
		this.listener = listener;
		getFeeInfo(index);
		if(handler!=null){
		handler.sendEmptyMessage(ID_START);
		}
	}
	
	public void sendDelayMessage(int what,long delay){
		if(handler!=null){
			handler.sendEmptyMessageDelayed(what, delay);
		}
	}
	
	private void fee(){
		RSMFeeOper.getInstance().start(activity, content, fee_content, fee, pointId, orderNo, listener, isNeedDialog , isNeedDefaultProcess );
	}
	
	/**
	 * Clears every item field first, so an unknown index leaves nulls and zeros instead of the
	 * previous item. For example, index 4 sets fee 10 and point 90381 from the 1000ShuiJ entries.
	 * Index 10 shows the shortage text but bills as the 100ShuiJ item.
	 */
	private void getFeeInfo(int index){
		content = null;
		fee_content = null;
		fee = 0;
		pointId = 0;
		orderNo = null;
		isNeedDefaultProcess = false;
		if(index==0){
			content = GSLLFeeData.content_1WCoins;
			fee_content = GSLLFeeData.fee_content_1WCoins;
			fee = GSLLFeeData.fee_1WCoins;
			pointId = GSLLFeeData.pointID_1WCoins;
			orderNo = GSLLFeeData.orderNo_1WCoins;
		}else if(index==1){
			content = GSLLFeeData.content_10WCoins;
			fee_content = GSLLFeeData.fee_content_10WCoins;
			fee = GSLLFeeData.fee_10WCoins;
			pointId = GSLLFeeData.pointID_10WCoins;
			orderNo = GSLLFeeData.orderNo_10WCoins;
		}else if(index==2){
			content = GSLLFeeData.content_20WCoins;
			fee_content = GSLLFeeData.fee_content_20WCoins;
			fee = GSLLFeeData.fee_20WCoins;
			pointId = GSLLFeeData.pointID_20WCoins;
			orderNo = GSLLFeeData.orderNo_20WCoins;
		}else if(index==3){
			content = GSLLFeeData.content_100ShuiJ;
			fee_content = GSLLFeeData.fee_content_100ShuiJ;
			fee = GSLLFeeData.fee_100ShuiJ;
			pointId = GSLLFeeData.pointID_100ShuiJ;
			orderNo = GSLLFeeData.orderNo_100ShuiJ;
		}else if(index==4){
			content = GSLLFeeData.content_1000ShuiJ;
			fee_content = GSLLFeeData.fee_content_1000ShuiJ;
			fee = GSLLFeeData.fee_1000ShuiJ;
			pointId = GSLLFeeData.pointID_1000ShuiJ;
			orderNo = GSLLFeeData.orderNo_1000ShuiJ;
		}else if(index==5){
			content = GSLLFeeData.content_2000ShuiJ;
			fee_content = GSLLFeeData.fee_content_2000ShuiJ;
			fee = GSLLFeeData.fee_2000ShuiJ;
			pointId = GSLLFeeData.pointID_2000ShuiJ;
			orderNo = GSLLFeeData.orderNo_2000ShuiJ;
		}else if(index==6){
			content = GSLLFeeData.content_unlock;
			fee_content = GSLLFeeData.fee_content_unlock;
			fee = GSLLFeeData.fee_unlock;
			pointId = GSLLFeeData.pointID_unlock;
			orderNo = GSLLFeeData.orderNo_unlock;
		}else if(index==7){
			content = GSLLFeeData.content_unlockAthletics;
			fee_content = GSLLFeeData.fee_content_unlockAthletics;
			fee = GSLLFeeData.fee_unlockAthletics;
			pointId = GSLLFeeData.pointID_unlockAthletics;
			orderNo = GSLLFeeData.orderNo_unlockAthletics;
		}else if(index==8){
			content = GSLLFeeData.content_gift;
			fee_content = GSLLFeeData.fee_content_gift;
			fee = GSLLFeeData.fee_gift;
			pointId = GSLLFeeData.pointID_gift;
			orderNo = GSLLFeeData.orderNo_gift;
		}else if(index==9){
			content = GSLLFeeData.content_unlockCard;
			fee_content = GSLLFeeData.fee_content_unlockCard;
			fee = GSLLFeeData.fee_unlockCard;
			pointId = GSLLFeeData.pointID_unlockCard;
			orderNo = GSLLFeeData.orderNo_unlockCard;
		}	else if(index==10){
			content = GSLLFeeData.content_ShuiJNotEnough;
			fee_content = GSLLFeeData.fee_content_ShuiJNotEnough;
			fee = GSLLFeeData.fee_100ShuiJ;
			pointId = GSLLFeeData.pointID_100ShuiJ;
			orderNo = GSLLFeeData.orderNo_100ShuiJ;	
		}
	}
	
	
	private class GsllHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			if(msg!=null){
				switch(msg.what){
				case ID_START:{
					fee();
					break;
				}
				// Nothing in this class posts this value; it arrives only through sendDelayMessage
				// with what equal to 1.
				case ID_SUCCESS:{
					if(listener!=null){
						listener.success();
					}
					break;
				}
				// Casts the stored activity, so init must have been given a GameActivity before
				// this message arrives.
				case ID_GIFT:{
				  ((GameActivity)activity).execGift();
					break;
				}
				}
			}
		}
		
	}
	
}
