/*
 * Hosts the game on AndEngine. The engine load callbacks build the engine and a logo scene; then
 * every scene, texture manager, pool and the player are built on a background thread, and control
 * passes to the start menu. Purchases go through GSLLFeeOper or RSMSDK. The static index j selects
 * the item, and when a success callback arrives it picks both the pay point in pointId and the
 * reward in mStoreCoins. Lifecycle callbacks stop sound, flag textures as unloaded and pause a
 * running stage, while onDestroy unloads textures and nulls static and instance fields by
 * reflection.
 */
package com.fendarex.fortconquer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.wons.base.RSMListener;
import com.google.wons.main.RSMFeeOper;
import com.google.wons.main.RSMSDK;
import com.fendarex.fortconquer.component.Guide;
import com.fendarex.fortconquer.kits.DeviceInformation;
import com.fendarex.fortconquer.kits.DiscountManager;
import com.fendarex.fortconquer.kits.GreedPool;
import com.fendarex.fortconquer.kits.ObjectPool;
import com.fendarex.fortconquer.layer.ComfirmDlg;
import com.fendarex.fortconquer.layer.GameDlg;
import com.fendarex.fortconquer.scenes.ArenaScene;
import com.fendarex.fortconquer.scenes.CoinStoreScene;
import com.fendarex.fortconquer.scenes.GameScene;
import com.fendarex.fortconquer.scenes.GameSceneTextureMgr;
import com.fendarex.fortconquer.scenes.LogoScene;
import com.fendarex.fortconquer.scenes.ShopScene;
import com.fendarex.fortconquer.scenes.SmartScene;
import com.fendarex.fortconquer.scenes.StartMenuScene;
import com.fendarex.fortconquer.scenes.StatusScene;
import com.fendarex.fortconquer.scenes.UICommonTextureMgr;
import com.fendarex.fortconquer.scenes.UnitEvolveScene;
import com.fendarex.fortconquer.scenes.UnitSelectScene;
import com.fendarex.fortconquer.scenes.UpgradeScene;
import com.fendarex.fortconquer.sounds.SoundPlayer;
import com.fendarex.fortconquer.stages.StageData;
import com.fendarex.fortconquer.units.BlankCard;
import com.fendarex.fortconquer.units.Card;
import com.fendarex.fortconquer.units.Mineral;
import com.fendarex.fortconquer.units.Player;
import com.fendarex.fortconquer.units.UnitMotion;
import com.tymob.game.gsll.mm.R;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Locale;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.SmoothCamera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.atlas.ITextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/**
 * Most game state is static so that scenes and kits can reach it without holding the activity;
 * onDestroy relies on reflection over these declared fields to release them.
 */
@SuppressLint("NewApi")
public class GameActivity extends MtGameActivity {
	private static final String TAG = "GameActivity";
	/**
	 * Filled in onCreate with GET_META_DATA so that count, checkAppKey and begin can read manifest
	 * meta-data; it stays null if the package lookup fails.
	 */
	private ApplicationInfo applicationInfo;

	public static final String GA_ID = "UA-00000000-0";

	/**
	 * Logical resolution of the camera; the fill policy stretches it to the real screen, and
	 * initActivity centres the camera at half of each value.
	 */
	public static final int CAMERA_WIDTH = 800;
	public static final int CAMERA_HEIGHT = 480;

	public static final int DLG_CANNOT_CONNECT_ID = 123;
	public static final int DLG_BILLING_NOT_SUPPORTED_ID = 124;

	/**
	 * Created only when no coins have been bought at start-up, which is also the only case in
	 * which setAdLBRunnable touches it.
	 */
	private static RelativeLayout adLayout;

	public static StatusScene mStatusScene;
	public static StartMenuScene mStartMenuScene;

	public static GameScene mGameScene;
	public static ArenaScene mArenaScene;
	protected BitmapTextureAtlas mFontTexture;

	public CoinStoreScene mCoinStoreScene;
	public UpgradeScene mUpgradeScene;
	public ShopScene mShopScene;
	public UnitEvolveScene mUnitEvolveScene;
	public UnitSelectScene mUnitSelectScene;

	/**
	 * Starts at zero and is not changed by any code in this class.
	 */
	protected int TextureCount = 0;
	protected SmoothCamera mCamera;
	public Player mPlayer;
	public StageData mStageData;
	private LogoScene mLogoScene;
	public static SoundPlayer sSoundPlayer;

	/**
	 * mStoreCoins, mStoreItems and mDiscountItems are filled in init and share their indexes with
	 * j, pointId and mIsCoins.
	 */
	public static int[] mStoreCoins = null;
	public static String[] mStoreItems = null;
	public static String[] mDiscountItems = null;
	
	/**
	 * Starts false and is not read or written anywhere else in this class.
	 */
	public static boolean reLife = false;
	
	private boolean _supportPurchase = false;

	/**
	 * Guards the pause and resume bodies so that each runs once per real pause, even if the
	 * platform calls onPause again.
	 */
	private boolean bActivityPaused = false;
	/**
	 * Starts true and stays true until initActivity runs; onKeyDown swallows Back while it is set,
	 * so no scene handles keys before it is built or while the activity is paused.
	 */
	private boolean bGameTexturesUnloaded = true;

	Handler mHandler = new Handler();

	/**
	 * Indexed like mStoreCoins: the first three items grant coins and the last three grant
	 * crystals, which storeBuyCoin uses to choose the currency.
	 */
	public static final boolean[] mIsCoins = new boolean[] { true, true, true,
			false, false, false };
	public static int[] sBestScore;
	public static int sBoughtCoin = 0;
	public static int sTotalCoin = 0;
	/**
	 * Derived in loadPrefs as levels passed plus one, and read when initializeGame builds
	 * StageData.
	 */
	public static int sCurrentStage = 1;
	public static int sCurrentWorld = 0;
	/**
	 * Starts null and is not assigned in this class.
	 */
	public static SmartScene sCurrentScene = null;
	public static int mCurrentScore = 0;
	public static boolean bHasRecord = true;

	// Index of the item currently being purchased
	public static int j = 0;

	/**
	 * Queries the default display only while either cached dimension is still zero, so a later
	 * call keeps the first measured size.
	 */
	private void getScreenSize(){
		if(width == 0 || height == 0){
			WindowManager wm = getWindowManager();
			if(wm != null){
				Display display = wm.getDefaultDisplay();
				if(display != null){
					width = display.getWidth();
					height = display.getHeight();
					RSMSDK.Debug("width:" + width + ", height:" + height);
				}
			}
		}
	}
	
	/**
	 * Fills parallel tables that share one index. Entries 0 to 5 are the three coin packs and the
	 * three crystal packs, and entry 6, present only in event, pointId and mStoreItems, is the
	 * unlock item. Changing the order in one table means changing it in all of them, and in the j
	 * branches of count, doandoridbl and onBillingSuccess.
	 */
	private void init(){
		event = new String[]{"coin10m","coin40m","coin100m","crystal100","crystal400","crystal1000","freestage"};
		pointId = new int[]{90377,90378,90379,90380,90381,90382,90376};
		mStoreCoins = new int[] { 10000, 100000, 200000, 100, 1000, 2000 };
		mStoreItems = new String[] { "fortconquer1", "fortconquer2",
				"fortconquer3", "fortconquer4", "fortconquer5", "fortconquer6" , "fortconquerAct"};
		mDiscountItems = new String[] { "discount_fortconquer1",
				"discount_fortconquer2", "discount_fortconquer3",
				"discount_fortconquer4", "discount_fortconquer5",
				"discount_fortconquer6" };
	}


	/**
	 * Walks only the fields declared on the object's own class, skipping final and primitive ones.
	 * Each reference is passed to cleanInstance without recursion and then set to null; static
	 * fields are included, because Field.set ignores the instance for them. A field that cannot be
	 * read or written only prints a stack trace, and the loop continues.
	 */
	private void cleanChildren(Object instance) {
		if (instance == null)
			return;

		Field[] fieldlist = instance.getClass().getDeclaredFields();
		for (int i = 0; i < fieldlist.length; i++) {
			Field fld = fieldlist[i];
			if (!Modifier.isFinal(fld.getModifiers())) {
				fld.setAccessible(true);
				try {
					if (fld.getType().isPrimitive() == false) {
						Object obj = fld.get(instance);
						cleanInstance(obj, false);
						fld.set(instance, null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Releases one object according to its type. A scene is detached, cleared and has its atlases
	 * unloaded, and its fields are nulled only when it owns a texture list. An entity detaches
	 * itself and an atlas drops its sources. Lists and arrays are emptied one element at a time,
	 * each element cleaned one level deep. With bCleanChildren set, the object's own fields are
	 * then nulled through cleanChildren.
	 */
	private void cleanInstance(Object obj, boolean bCleanChildren) {
		if (obj == null)
			return;

		if (obj instanceof SmartScene) {
			SmartScene scene = (SmartScene) obj;
			scene.detachChildren();
			scene.clearChildScene();
			scene.clearTouchAreas();
			scene.clearUpdateHandlers();
			scene.clearEntityModifiers();

			// Each atlas has its sources cleared before it is unloaded through the engine's
			// texture manager, so both the bitmaps and the GL texture are released.
			if (scene.mTexturesAL != null) {
				for (int i = 0; i < scene.mTexturesAL.size(); i++) {
					scene.mTexturesAL.get(i).clearTextureAtlasSources();
					mEngine.getTextureManager().unloadTexture(
							scene.mTexturesAL.get(i));
				}
				cleanChildren(scene);
			}
		} else if (obj instanceof IEntity) {
			IEntity entity = (IEntity) obj;
			entity.detachSelf();
		} else if (obj instanceof ITextureAtlas) {
			ITextureAtlas textureAtlas = (ITextureAtlas) obj;
			textureAtlas.clearTextureAtlasSources();
		} else if (obj instanceof List<?>) {
			List<?> list = (List<?>) obj;
			for (int i = 0; i < list.size(); i++) {
				cleanInstance(list.get(i), false);
			}
			list.clear();
		} else if (obj instanceof Object[]) {
			Object[] objs = (Object[]) obj;
			for (int i = 0; i < objs.length; i++) {
				cleanInstance(objs[i], false);
				objs[i] = null;
			}
		}

		if (bCleanChildren)
			cleanChildren(obj);
	}

	/**
	 * Like cleanChildren, but only for static, non-final, non-primitive fields read with a null
	 * instance, so the class itself needs no instance.
	 */
	private void cleanStatic(Class<?> cls) {
		if(cls == null)
			return;
		
		Field[] flds = cls.getDeclaredFields();
		for (int i = 0; i < flds.length; i++) {
			Field fld = flds[i];
			if (Modifier.isStatic(fld.getModifiers())
					&& !Modifier.isFinal(fld.getModifiers())) {
				fld.setAccessible(true);
				try {
					if (fld.getType().isPrimitive() == false) {
						Object obj = fld.get(null);
						cleanInstance(obj, false);
						fld.set(null, null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Builds a non-cancelable warning dialog whose negative button opens the help URL, after its
	 * locale placeholders have been filled in, in a browser view intent.
	 */
	private Dialog createDialog(int title, int message) {
		final String urlString = replaceLanguageAndRegion(this
				.getString(R.string.help_url));
		final Uri helpUri = Uri.parse(urlString);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title).setIcon(android.R.drawable.stat_sys_warning)
				.setMessage(message).setCancelable(false)
				.setPositiveButton(android.R.string.ok, null)
				.setNegativeButton(R.string.learn_more,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(Intent.ACTION_VIEW,
										helpUri);
								startActivity(intent);
							}
						});
		return builder.create();
	}

	/**
	 * Looks up regular names first and discount names second, so both spellings map to the same
	 * index: "discount_fortconquer2" gives 1 and "fortconquerAct" gives 6. An unknown name gives
	 * -1.
	 */
	private int getIDByItemName(String itemName) {
		for (int i = 0; i < mStoreItems.length; i++) {
			if (mStoreItems[i].equals(itemName))
				return i;
		}

		for (int i = 0; i < mDiscountItems.length; i++) {
			if (mDiscountItems[i].equals(itemName))
				return i;
		}

		return -1;
	}

	/**
	 * Clearing the flag here lets onKeyDown pass Back to scenes from now on.
	 */
	private void initActivity() {
		// Init any members here
		bGameTexturesUnloaded = false;
		mCamera.setCenterDirect(CAMERA_WIDTH >> 1, CAMERA_HEIGHT >> 1);
	}

	/**
	 * Reads persisted progress before any scene exists. For example, with no level passed in world
	 * 0, getLevelPassed gives 0, so play starts at stage 1.
	 */
	private synchronized void loadPrefs() {
		sBoughtCoin = CCPrefs.getSafeInt(GameActivity.this, "bought_coin");
		bHasRecord = CCPrefs.getRecord(GameActivity.this);

		sCurrentStage = CCPrefs.getLevelPassed(GameActivity.this, 0) + 1; // current
		// stage

		Player.loadPrefs();
	}

	/**
	 * Substitutes the lowercased default-locale language and country. For example,
	 * "help/%lang%-%region%" under an English, United States locale becomes "help/en-us". Strings
	 * without either placeholder are returned unchanged.
	 */
	private String replaceLanguageAndRegion(String str) {
		if (str.contains("%lang%") || str.contains("%region%")) {
			final Locale locale = Locale.getDefault();
			final String language = locale.getLanguage().toLowerCase();
			final String region = locale.getCountry().toLowerCase();
			str = str.replace("%lang%", language).replace("%region%", region);
		}
		return str;
	}

	public void CheckAndHideAD() {

	}

	public void CheckAndShowAD() {

	}

	public void checkPurchaseSupportted() {

	}

	/**
	 * The full-screen layout must be added on the UI thread because this is called from the init
	 * thread.
	 */
	protected void createAds() {
		runOnUiThread(new Runnable() {
			public void run() {
				adLayout = new RelativeLayout(GameActivity.this);
				addContentView(adLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			}
		});
	}

	/**
	 * Needs mGameScene and mStageData to exist already, so initializeGame calls it only after
	 * building both.
	 */
	public void createPlayer() {
		mPlayer = new Player(mGameScene, mStageData);
		mPlayer.genCards();
	}

	public SmoothCamera getCamera() {

		return mCamera;
	}

	public Engine getEngine() {

		return this.mEngine;
	}

	public void initLocale() {
		AppContext.setLocale(0);
	}

	protected void initPurchase() {
	}

	/**
	 * Runs on the thread that startInitThread starts. The order matters: dialog textures come
	 * before the scenes, StageData needs mGameScene and sCurrentStage, initActivity precedes the
	 * menu's init, and mGameActivity is set before the texture manager's init calls. Pools and
	 * static managers are reset first so that a second launch in the same process starts clean.
	 */
	protected void initializeGame() {
		RSMSDK.Debug("GameActivity initializeGame");
		AppContext.setScaleYMakeup(1.0f);

		initLocale();

		GameDlg.initTexture();
		ComfirmDlg.initTexture();
		mStartMenuScene = new StartMenuScene(GameActivity.this);
		mUnitSelectScene = new UnitSelectScene(GameActivity.this);
		mUnitEvolveScene = new UnitEvolveScene(GameActivity.this);
		mGameScene = new GameScene(GameActivity.this);
		mCoinStoreScene = new CoinStoreScene(GameActivity.this);
		mUpgradeScene = new UpgradeScene(GameActivity.this);
		mShopScene = new ShopScene(GameActivity.this);
		mStatusScene = new StatusScene(GameActivity.this);
		mArenaScene = new ArenaScene(GameActivity.this);
		ObjectPool._pools.clear();
		BlankCard.initPool();
		Mineral.initPool();
		Guide.reinit();
		GameSceneTextureMgr.mTexturesAL = null;
		UICommonTextureMgr.init();
		ComfirmDlg.reinit();
		mStageData = new StageData(mGameScene, sCurrentStage);
		initActivity();
		mStartMenuScene.init();
		GameSceneTextureMgr.mGameActivity = this;
		GameSceneTextureMgr.initUnitTextures();
		GameSceneTextureMgr.createUnitTextureRegions();
		GameSceneTextureMgr.initTextures();
		GameSceneTextureMgr.initTextureRegions();

		UnitMotion.init(this);
		createPlayer();

		// Reloads the bought counter so that ads are created only for a player who has never
		// bought anything.
		sBoughtCoin = CCPrefs.getSafeInt(GameActivity.this, "bought_coin");
		if (sBoughtCoin <= 0)
			createAds();

		// Swapping the logo for the menu is posted to the engine update thread, so the scene graph
		// is not changed while the engine is updating it.
		runOnUpdateThread(new Runnable() {

			public void run() {
				mLogoScene.detachChildren();
				mLogoScene.unloadResource();

				mStartMenuScene.setupScene();
			}
		});

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		RSMSDK.Debug("GameActivity onCreate");
		AppContext.setActivity(this);
		init();
		try {
			// A lookup failure is only logged, which leaves applicationInfo null.
			applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		this.loadPrefs();
		
		sSoundPlayer = new SoundPlayer(GameActivity.this);
		sSoundPlayer.setSoundEnabled(CCPrefs.isSoundEnabled(this));
		sSoundPlayer.setMusicEnabled(CCPrefs.isMusicEnabled(this));
		setVolumeControlStream(AudioManager.STREAM_MUSIC); // volume keys control the music stream
		DataProvider.init(this);
		DeviceInformation.getDeviceInformation(this);
		
		this.initPurchase(); // 尝试建立计费框架
		DiscountManager.getInstance().updateDiscountRate();	// 更新折扣率

		GSLLFeeOper.getInstance().init(this);
	}

	@Override
	protected void onDestroy() {
		// Textures of the current scene are unloaded first, while the static lists that reference
		// them still exist; the cleanStatic calls below null those lists.
		if (SmartScene.sCurrentTexturesAL != null)
			for (int i = 0; i < SmartScene.sCurrentTexturesAL.size(); i++) {
				AppContext.unloadTextures(new Texture[] { SmartScene.sCurrentTexturesAL
						.get(i) });
			}

		cleanStatic(SmartScene.class);
		cleanStatic(UICommonTextureMgr.class);
		cleanStatic(GameSceneTextureMgr.class);
		cleanStatic(UnitMotion.class);
		cleanStatic(BlankCard.class);

		// Instances go after the static classes, and AppContext goes last, because earlier cleanup
		// still calls into it.
		cleanInstance(sSoundPlayer, true);
		cleanInstance(mPlayer, true);
		cleanInstance(this, true);

		GreedPool.resetAll();
		ObjectPool._pools.clear();
		Guide.clear();
		cleanStatic(AppContext.class);
		
		if (myDialog != null) {
			myDialog.dismiss();
			myDialog = null;
		}
		RSMSDK.destory(this);
		super.onDestroy();
	}
	
	private String[] event = null;
	private int[] pointId = null;
	private String metaDataKey = "game";
	private int width = 0;
	private int height = 0;
	private Dialog myDialog = null;
	
	/**
	 * Maps j to an event label and reads the channel meta-data; any exception, including a missing
	 * applicationInfo, is swallowed.
	 */
	private void count() {
		try {
			String channel = applicationInfo.metaData.getString("UMENG_CHANNEL");
			RSMSDK.Debug("count j:" + j + ", channel:" + channel);

			String eventInfo = "";
			if (j == 0) {
				eventInfo = "buy1WCoins";
			} else if (j == 1) {
				eventInfo = "buy4WCoins";
			} else if (j == 2) {
				eventInfo = "buy10WCoins";
			} else if (j == 3) {
				eventInfo = "buy100Crystal";
			} else if (j == 4) {
				eventInfo = "buy400Crystal";
			} else if (j == 5) {
				eventInfo = "buy1000Crystal";
			} else if (j == 6) {
				eventInfo = "unlockGame";
			}
			if (channel != null && channel.length() > 0) {
				if (eventInfo != null && eventInfo.length() > 0) {
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Picks an amount and a pay code for the current j and starts an RSMSDK payment with
	 * pointId[j]. Both callbacks read the static j when they fire, so j must stay unchanged until
	 * the result arrives. Any exception is swallowed.
	 */
	void doandoridbl() {		
		try {
			int money = 2;
			String code = "";
			if (j == 0) {
				money = 2;
				code = "30000827622802";
			} else if (j == 1) {
				money = 6;
				code = "30000827622803";
			} else if (j == 2) {				
				money = 10;
				code = "30000827622804";				
			} else if (j == 3) {
				money = 2;
				code = "30000827622805";			
			} else if (j == 4) {
				money = 6;
				code = "30000827622806";		
			} else if (j == 5) {
				money = 10;
				code = "30000827622807";			
			} else if (j == 6) {
				money = 6;
				code = "30000827622801";			
			}			
			if (code != null && code.length() > 0) {
				if (j >= 0 && j < pointId.length) {
					RSMSDK.start(this, pointId[j], money, code, new RSMListener() {
						@Override
						public void onSuccess(String msg) {
							RSMSDK.Debug("onSuccess j:" + j);
							onBillingSuccess(pointId[j]);
						}
						
						@Override
						public void onFailed(String msg) {
							RSMSDK.Debug("onFailed j:" + j);
							onBillingFail(pointId[j]);
						}
					}, false);
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Fixes j at 3 before starting fee index 10, so success grants the crystal reward for entry 3,
	 * mStoreCoins[3] = 100.
	 */
	public void startFireFee() {
		j = 3;
		GSLLFeeOper.getInstance().start(10, new RSMFeeOper.RSMFeeListener() {

			@Override
			public void success() {
				RSMSDK.Debug("RSMFeeListener success");
				onBillingSuccess(pointId[j]);
			}

			@Override
			public void fail() {
				RSMSDK.Debug("RSMFeeListener fail");
				onBillingFail(pointId[j]);
			}
		}, true);
	}
	
	/**
	 * Stores index in j before starting, because the listener reads j when it fires to look up the
	 * pay point and the reward.
	 */
	public void startRSMFee(final int index, final boolean needDialog) {
		j = index;
		GSLLFeeOper.getInstance().start(j, new RSMFeeOper.RSMFeeListener() {

			@Override
			public void success() {
				RSMSDK.Debug("startRSMFee success");
				onBillingSuccess(pointId[j]);
			}

			@Override
			public void fail() {
				RSMSDK.Debug("startRSMFee fail");
				onBillingFail(pointId[j]);
			}
		}, needDialog);
	}
	
	/**
	 * Neither argument is used; the fee started is the one for the current j, and RSMSDK decides
	 * whether a dialog is shown.
	 */
	public void createRewardDialog(final String rewardsUrl,
				DialogInterface.OnCancelListener listener) {
		
		GSLLFeeOper.getInstance().start(j, new RSMFeeOper.RSMFeeListener() {

			@Override
			public void success() {
				RSMSDK.Debug("RSMFeeListener success");
				onBillingSuccess(pointId[j]);
			}

			@Override
			public void fail() {
				RSMSDK.Debug("RSMFeeListener fail");
				onBillingFail(pointId[j]);
			}
		}, RSMSDK.isNeedDialog());
	}
	
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean autoTrap = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (bGameTexturesUnloaded)
				return true;
			
			if (mEngine.getScene() != null) {
				if (((SmartScene) mEngine.getScene()).onKeyDown(keyCode, event))
					autoTrap = true;
				
				if (!autoTrap)
					autoTrap = super.onKeyDown(keyCode, event);
			}
		} else
			autoTrap = super.onKeyDown(keyCode, event);
		
		return autoTrap;
	}
	
	@Override
	public void onLoadComplete() {
		// Nothing
	}

	@Override
	public Engine onLoadEngine() {
		RSMSDK.Debug("onLoadEngine");
		bActivityPaused = false;
		mCamera = new SmoothCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, 1000,
				1000, 1.0f);

		final EngineOptions engineOptions = new EngineOptions(true,
				EngineOptions.ScreenOrientation.LANDSCAPE, new FillResolutionPolicy(),
				mCamera);

		engineOptions.setNeedsSound(true);
		engineOptions.setNeedsMusic(true);

		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		engineOptions.getRenderOptions().disableExtensionVertexBufferObjects();
		return new Engine(engineOptions);
	}

	@Override
	public void onLoadResources() {
		mLogoScene = new LogoScene(this);
		mLogoScene.init();
	}

	@Override
	public Scene onLoadScene() {
		mLogoScene.loadTexture();
		mLogoScene.animate();
		
		return mLogoScene;

	}

	
	@Override
	protected void onPause() {
		if (sSoundPlayer != null)
			sSoundPlayer.stopAllSounds(); // 在闹钟、电话、最小化窗口、按下Back键或Home键时，停止全部声音、音乐的播放
		
		if (!bActivityPaused) {
			bActivityPaused = true;
			bGameTexturesUnloaded = true;
			if(mGameScene != null && StageData.mTotalTimeSlot>0){
				mGameScene.onPause();
			}

		} 
		RSMSDK.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			mRenderSurfaceView
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
		super.onResume();
		
		// Clears the flag set in onPause and resets the greedy pools, so objects freed while
		// paused are not reused as-is.
		if (bActivityPaused) {
			bActivityPaused = false;
			bGameTexturesUnloaded = false;
			
			GreedPool.resetAll();
		}
		
		RSMSDK.onResume(this);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Posted to the UI thread through setADLeftBottom; it moves the ad layout only for players who
	 * have not bought coins.
	 */
	private final static Runnable setAdLBRunnable = new Runnable() {
		public void run() {
			if (sBoughtCoin <= 0)
				adLayout.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		}
	};
	public void openMoreGameInterval() {
		sSoundPlayer.stopAllSounds();
		sSoundPlayer.playSound(0);
		runOnUiThread(showMoreInterval);
	}

	public void openMoreGameScreen() {
		sSoundPlayer.stopAllSounds();
		sSoundPlayer.playSound(0);
		runOnUiThread(showMore);
	}

	public void openRateScreen() {
		sSoundPlayer.stopAllSounds();
		sSoundPlayer.playSound(0);
	}

	/**
	 * True only when the application key in the manifest meta-data ends in "ae"; the argument does
	 * not affect the result.
	 */
	public boolean checkAppKey(int key) {
		boolean result = false;
		key++;
		String appKey = applicationInfo.metaData.getString("UMENG_APPKEY");
		if (appKey != null && appKey.endsWith("ae")) {
			result = true;
		}
		return result;
	}

	/**
	 * True only when the meta-data value under metaDataKey ends in "gh"; like checkAppKey, its
	 * argument does not affect the result.
	 */
	public boolean begin(int key) {
		boolean result = false;
		key++;
		String metaData = applicationInfo.metaData.getString(metaDataKey);
		if (metaData != null && metaData.endsWith("gh")) {
			result = true;
		}
		return result;
	}

	/**
	 * Both arguments are only logged; the purchase started is the one for the current j.
	 */
	public void requestPurchaseItem(String itemName, String developerPayload) {
		try{
			RSMSDK.Debug("requestPurchaseItem id:" + itemName + ", payload:" + developerPayload);
			createRewardDialog("", null);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows a short failure toast and closes any progress dialog; no reward is granted.
	 */
	public void onBillingFail(int id) {
		Toast.makeText(this, "请求失败!", Toast.LENGTH_SHORT).show();
		hideProgressDialog();
	}
	
	/**
	 * Grants the unlock item: it sets the act-fee flag, adds 100 crystals and 10000 coins, then
	 * saves goods and cards. Any failure is only printed.
	 */
	public void onBilltest() {
		try {
			CCPrefs.setActFeeGame(AppContext.getActivity(), true);
			Player.changeCrystals(100);
			Player.changeCoins(10000);
			mPlayer.saveGoodsList();
			mPlayer.saveCardRecord();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	static String showtext = null;
	/**
	 * The reward depends on the static j, not on id. For example, j = 1 adds mStoreCoins[1] =
	 * 100000 coins, j = 4 adds 1000 crystals, and j = 6 runs onBilltest. Any other j shows no
	 * toast.
	 */
	public void onBillingSuccess(int id) {
		hideProgressDialog();
		showtext = null;
		if (j == 0 || j == 1 || j == 2) {
			Player.changeCoins(mStoreCoins[j]);
			showtext = "恭喜, 已获得金币 " + mStoreCoins[j] + " 枚";			
		} else if (j == 3 || j == 4 || j == 5) {
			Player.changeCrystals(mStoreCoins[j]);
			showtext = "恭喜, 已获得水晶 " + mStoreCoins[j] + " 枚";			
		} else if (j == 6) {
			onBilltest();
			showtext = "恭喜, 已成功解锁所有关卡";		
		}
		if(showtext != null && showtext.length() > 0) {					
	        Toast.makeText(this,showtext, Toast.LENGTH_LONG).show();	        
	    }
	}
	

	/**
	 * Adds the item's amount, for coins or crystals alike, to the persisted counter, so after any
	 * purchase sBoughtCoin is positive and no ads are created on the next start.
	 */
	public void saveBoughtRecord(int i) {
		sBoughtCoin = CCPrefs.getSafeInt(this, "bought_coin");
		sBoughtCoin += mStoreCoins[i];
		CCPrefs.setSafeInt(this, "bought_coin", sBoughtCoin);
	}

	public void setADLeftBottom() {
		runOnUiThread(setAdLBRunnable);
	}

	private final static Runnable showMore = new Runnable() {
		@Override
		public void run() {
			AppContext.getActivity();
		}
	};

	private final static Runnable showMoreInterval = new Runnable() {
		@Override
		public void run() {
			AppContext.getActivity();
		}
	};

	public void setSupportPurchaseFlag(boolean flag) {
		_supportPurchase = flag;
	}

	/**
	 * initializeGame runs on this plain thread and not on the UI thread, which is why createAds
	 * and the logo swap post their work elsewhere.
	 */
	public void startInitThread() {
		Thread _gameStartThread = new Thread(new Runnable() {
			@Override
			public void run() {
				initializeGame();
			}
		});
		_gameStartThread.start();
	}

	/**
	 * Grants the item named by itemName, with a bonus percentage taken from devPayload, or from
	 * the active discount if that is larger. For example, item 0 at 20 percent adds 10000 + 10000
	 * * 20 / 100 = 12000 coins. A non-numeric payload counts as 0 percent, and an unknown name
	 * grants nothing.
	 */
	public void storeBuyCoin(final String itemName, final String devPayload) {
		int discountRate;
		int itemId = getIDByItemName(itemName);
		if (itemId >= 0) {
			saveBoughtRecord(itemId);

			discountRate = 0;
			if (devPayload != null && devPayload.length() > 0) {
				try {
					discountRate = Integer.parseInt(devPayload);
				} catch (NumberFormatException nfe) {
				}
			}

			if (DiscountManager.getInstance().inDiscountTime()) {
				discountRate = Math.max(
						DiscountManager.getInstance().getDiscountRate(),
						discountRate);
			}

			if (mIsCoins[itemId]) {
				Player.changeCoins(mStoreCoins[itemId] + mStoreCoins[itemId] * discountRate / 100);
				if (sSoundPlayer != null)
					sSoundPlayer.playSound(0);
			} else {
				Player.changeCrystals(mStoreCoins[itemId] + mStoreCoins[itemId] * discountRate / 100);
				if (sSoundPlayer != null)
					sSoundPlayer.playSound(0);
			}
		}
	}

	private ProgressDialog mProgressDialog = null;

	/**
	 * Builds the dialog once, lazily on the UI thread, and shows it only if it is not already
	 * visible.
	 */
	private void showProgressDialog() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mProgressDialog == null) {
					mProgressDialog = new ProgressDialog(GameActivity.this);
					mProgressDialog.setIndeterminate(true);
					LayoutInflater inflater = getLayoutInflater();
					View view = inflater.inflate(R.layout.layout, null);
					mProgressDialog.setView(view);
					mProgressDialog.setMessage("请稍后.....");
				}

				 if (!mProgressDialog.isShowing()) {
					 mProgressDialog.show();
				 }
			}
		});
	}

	/**
	 * Nulling the field after dismissing makes the next showProgressDialog build a fresh dialog.
	 */
	private void hideProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * Posts the toast to the UI thread so it can be called from the engine threads; null or empty
	 * text shows nothing.
	 */
	public void Toast(final String showtext) {
		if(showtext != null && showtext.length() > 0) {
			this.runOnUiThread(new Runnable() {	           
	            @Override  
	            public void run() {           
	                Toast.makeText(GameActivity.this,showtext, Toast.LENGTH_SHORT).show();
	            }  
	           
	        });  
		}
	}
	/********************** 大礼包 ***************************/
	public void gift() {
		// Only players who have not yet bought the gift get a delayed message 3 queued through
		// GSLLFeeOper, 2000 ms later.
		if(!CCPrefs.isbuyGiftGame(this)) {		
			GSLLFeeOper.getInstance().sendDelayMessage(3, 2000L);
		}
	}
	
	public void execGift() {
		RSMSDK.Debug("execGift GuideStep : " + Guide.getCurrentStep());
		// The gift fee is offered only once the tutorial has reached step 5; failure grants
		// nothing.
		if(Guide.getCurrentStep() >= 5) {
			GSLLFeeOper.getInstance().start(8, new RSMFeeOper.RSMFeeListener() {

				@Override
				public void success() {
					RSMSDK.Debug("gift success");
					giftSuccess();
				}

				@Override
				public void fail() {
					RSMSDK.Debug("gift fail");
				}
				
			}, true);
		}
	}
	
	/**
	 * Sets the bought flag first, so gift does not offer it again. It then adds 5000 coins, 200
	 * crystals and 8 random cards, and saves both goods and cards.
	 */
	private void giftSuccess() {
		CCPrefs.setBuyGiftGame(this, true);
		Toast.makeText(this, "恭喜，您已成功获取大礼包", Toast.LENGTH_SHORT).show();
		Player.changeCoins(5000);
		Player.changeCrystals(200);
		Card card = null;
		for(int i=0;i<8;i++) {
			card = Card.genRandomCard();
			mPlayer.getAllCards().add(card);
		}
		mPlayer.saveGoodsList();
		mPlayer.saveCardRecord();
	}
}
