/*
 * Runs one paid request. start stores the request fields on a shared singleton, then either shows
 * a confirmation dialog or calls exec, which goes straight to RSMSDK.start. The dialog's ok button
 * leads to exec and its close button to fail. exec turns the SDK's onSuccess and onFailed
 * callbacks into calls on the stored RSMFeeListener. Because the fields live on the one shared
 * instance, a second start before the first ends replaces the activity, listener and order number
 * that later callbacks read. The screen size is cached in static fields after the first successful
 * read.
 */
package com.google.wons.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.wons.base.RSMListener;

public class RSMFeeOper {
	private static RSMFeeOper instance = null;
	
	private Activity activity = null;
	private RSMFeeListener listener = null;
	
	private String content = null;
	private String fee_content = null;
	private int fee = 0;
	private int pointId = 0;
	private String orderNo = null;
	private boolean isNeedDefaultProcess = false;
	
	private static final boolean isFree = false;
	
	private static int width = 0;
	private static int height = 0;
	
	private void success() {
		if (listener != null) listener.success();
	}
	
	private void fail() {
		if (listener != null) listener.fail();
	}
	
	/**
	 * The instance is created lazily on the first call and reused afterwards.
	 */
	public static RSMFeeOper getInstance() {
		if (instance == null) instance = new RSMFeeOper();
		return instance;
	}
	
	public void start(Activity activity, String content, String fee_content, int fee, 
			int pointId, String orderNo, RSMFeeListener listener, 
			boolean isNeedFeeDialog, boolean isNeedDefaultProcess) {
		this.activity = activity;
		this.listener = listener;
		this.content = content;
		this.fee_content = fee_content;
		this.fee = fee;
		this.pointId = pointId;
		this.orderNo = orderNo;
		this.isNeedDefaultProcess = isNeedDefaultProcess;
		
		if (activity != null) {
			if (isNeedFeeDialog) {
				// With no text to show, no dialog opens and the request fails.
				if (!dialog()) fail();
			} else {
				exec();
			}
		} else {
			// With no activity, neither a dialog nor the SDK can run, so the request fails at
			// once.
			if (this.listener != null) this.listener.fail();
		}
	}
	
	/**
	 * Reads activity, pointId, fee, orderNo and isNeedDefaultProcess from the instance fields when
	 * it runs, not when start was called.
	 */
	private void exec() {
		RSMSDK.start(activity, pointId, fee, orderNo, new RSMListener() {
			@Override
			public void onSuccess(String orderNo) {
				RSMSDK.Debug("onSuccess orderNo:" + orderNo);
				RSMFeeOper.this.success();
			}				
			@Override
			public void onFailed(String orderNo) {
				RSMSDK.Debug("onFailed orderNo:" + orderNo);
				RSMFeeOper.this.fail();
			}
		}, isNeedDefaultProcess);
	}
	
	/**
	 * Returns false, and shows nothing, unless an activity is set and content is non-empty. start
	 * treats false as a failed request.
	 */
	private boolean dialog() {
		boolean result = false;
		
		if (activity != null && content != null && content.length() > 0) {
			LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			final Dialog dialog = new Dialog(activity,
					getStyleId(activity, "rsm_common_dialog_style"));
			
			// Each id helper returns 0 when no resource of that name exists, so findViewById may
			// return null. That is why every view is null-checked below.
			View layout = inflater.inflate(getLayoutId(activity, "rsm_pop"), null); 

			dialog.addContentView(layout, new ViewGroup.LayoutParams(-1, -1));
			
			
			ImageView close = (ImageView)layout.findViewById(
					getId(activity, "rsm_pop_close"));
			ImageView ok = (ImageView)layout.findViewById(
					getId(activity, "rsm_pop_ok"));
			
			TextView text = (TextView)layout.findViewById(
					getId(activity, "rsm_pop_text"));

			TextView fee_text = (TextView)layout.findViewById(
					getId(activity, "rsm_pop_fee"));
			
			if (text != null && content != null) {
				text.setText(content);
			}
			
			if (fee_text != null && fee_content != null) {
				fee_text.setText(fee_content);
			}
			
			if (ok != null) {
				ok.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						dialog.dismiss();
						
						RSMSDK.Debug("dialog onClickListener ok");
						
						exec();
					}                                                       
				});
			}

			if (close != null) {
				close.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v) {
						dialog.dismiss();
												
						RSMSDK.Debug("dialog onClickListener close");
						
						fail();
					}      
				});
			}

			dialog.setContentView(layout);
			dialog.setCanceledOnTouchOutside(false);
			// The dialog cannot be dismissed by touching outside it or pressing back, so only the
			// ok and close buttons end it.
			dialog.setCancelable(false);
			dialog.show();

			getScreenSize(activity);
			
			if (width > 0 && height > 0) {
				WindowManager.LayoutParams para = dialog.getWindow().getAttributes();
				
				// Takes two thirds of the cached screen size. For example, 1280x720 gives
				// (1280*2)/3 = 853 by (720*2)/3 = 480 after integer division.
				para.width = (width*2)/3;
				para.height = (height*2)/3; //高

				dialog.getWindow().setAttributes(para);
			} else {
				WindowManager.LayoutParams para = dialog.getWindow().getAttributes();
				
				// -1 is ViewGroup.LayoutParams.MATCH_PARENT, used when the screen size could not
				// be read.
				para.width = -1; 
				para.height = -1;

				dialog.getWindow().setAttributes(para);				
			}
		
			
			result = true;
		}
		
		return result;
	}

	private static void getScreenSize(Activity actiivty) {
		// Reads the display only while either cached value is still zero. After that the first
		// size is kept, so later rotation or display changes are not picked up.
		if (width == 0 || height == 0) {
			WindowManager wm = actiivty.getWindowManager();
			if (wm != null) {
				Display dp = wm.getDefaultDisplay();
				if (dp != null) {
					width = dp.getWidth();
					height = dp.getHeight();
					
					RSMSDK.Debug("width:"+width+", height:"+height);
				}
			}
		}
	}
	
	private static int getLayoutId(Context context, String resName) {
		// Looks up the resource by name in the app's own package and returns 0 when there is no
		// match, as do the other helpers below.
		return context.getResources().getIdentifier(resName, "layout",
				context.getPackageName());
	}
	private static int getStringId(Context context, String resName) {
		return context.getResources().getIdentifier(resName, "string",
				context.getPackageName());
	}
	private static int getDrawableId(Context context, String resName) {
		return context.getResources().getIdentifier(resName, "drawable",
				context.getPackageName());
	}
	private static int getStyleId(Context context, String resName) {
		return context.getResources().getIdentifier(resName, "style",
				context.getPackageName());
	}
	private static int getId(Context context, String resName) {
		return context.getResources().getIdentifier(resName, "id",
				context.getPackageName());
	}
	private static int getColorId(Context context, String resName){
		return context.getResources().getIdentifier(resName, "color",
				context.getPackageName());
	}
	
	private static int getAnimId(Context context, String resName){
		return context.getResources().getIdentifier(resName, "anim",
				context.getPackageName());
	}

	/**
	 * Callbacks through which start, the dialog and exec report the end of a request.
	 */
	public interface RSMFeeListener {
		public void success();
		public void fail();
	}
}
