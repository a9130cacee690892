/*
 * Base activity that plugs three ad libraries (ironSource MobileCore, the Facebook ads library and
 * Google AdMob) and a few UI helpers into its subclasses. onCreate sets up MobileCore and preloads
 * its main-menu interstitial, creates the Facebook interstitial and starts loading the AdMob
 * interstitial. The public load and show methods then drive each network through a listener
 * installed just before each load. Work on the loading dialog and the start of background tasks is
 * posted through a Handler, so it runs in posting order on the thread that created the activity.
 * Stickee ads run in a loop: each dismissal schedules a delayed reload, and onDestroy cancels any
 * pending one.
 */
package com.draveto.mylibs;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.ironsource.mobilcore.AdUnitEventListener;
import com.ironsource.mobilcore.AdUnitEventListener.EVENT_TYPE;
import com.ironsource.mobilcore.MobileCore;
import com.ironsource.mobilcore.MobileCore.AD_UNITS;
import com.ironsource.mobilcore.MobileCore.AD_UNIT_TRIGGER;
import com.ironsource.mobilcore.MobileCore.EStickeezPosition;
import com.ironsource.mobilcore.MobileCore.LOG_TYPE;
import com.draveto.mylibs.asyntask.AsyncCallBack;
import com.draveto.mylibs.asyntask.AsyncTaskLoader;
import com.draveto.mylibs.asyntask.IDoBackGround;
import com.draveto.mylibs.asyntask.IHandler;

/**
 * Implements InterstitialAdListener itself, but of those callbacks only onAdLoaded does anything:
 * it shows interstitialAd.
 */
public class BaseAppCompat extends AppCompatActivity implements
		InterstitialAdListener {
	/**
	 * Holds the latest Facebook banner from loadBannerFace so that onDestroy can destroy it.
	 */
	private AdView adView;
	/**
	 * Holds the latest AdMob banner from addAdmobBaner so that onDestroy can destroy it.
	 */
	private com.google.android.gms.ads.AdView adViewAdmob;
	/**
	 * Public, and replaced on each doBackGround run, so it refers to the loader that started last.
	 */
	public AsyncTaskLoader asyncTaskLoader;
	/**
	 * Shared by both Facebook interstitial load methods, and each of them sets its own listener
	 * before loadAd. onDestroy calls destroy on it with no null check, and it relies on onCreate
	 * having created it.
	 */
	private InterstitialAd interstitialAd;
	/**
	 * Carries only the delayed stickee re-shows, so onDestroy can clear it with
	 * removeCallbacksAndMessages(null) without touching mIHandlerHandler.
	 */
	private final Handler stickeeHandler = new Handler();
	private com.google.android.gms.ads.InterstitialAd mInterstitialAdmob;

	/**
	 * progerss dialog
	 */
	private ProgressDialog mProgressDialog;

	/**
	 * These values match the cases in loadStickerPosition.
	 */
	protected int MIDD_LEFT = 1;
	public int MIDD_RIGHT = 2;
	public int TOP_LEFT = 3;
	public int TOP_RIGHT = 4;
	public int BOT_LEFT = 5;
	public int BOT_RIGHT = 6;

	/**
	 * Created with no Looper argument, so it is bound to the looper of the thread that constructs
	 * the activity, which is the UI thread. handlerDoWork posts to it, so IHandler work always
	 * runs on that thread, whichever thread asks for it.
	 */
	final Handler mIHandlerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message comes from handlerDoWork, whose obj is an IHandler; any other obj
			// would throw a ClassCastException here.
			IHandler mIHandler = (IHandler) msg.obj;
			mIHandler.doWork();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the interstitial and stickee units are set up, and those are the only MobileCore
		// units the other methods use.
		MobileCore.init(this, ConfigLibs.DEVELOPER_HASH, LOG_TYPE.DEBUG,
				AD_UNITS.INTERSTITIAL, AD_UNITS.STICKEEZ);

		MobileCore.loadAdUnit(AD_UNITS.INTERSTITIAL,
				AD_UNIT_TRIGGER.MAIN_MENU);

		asyncTaskLoader = new AsyncTaskLoader();

		interstitialAd = new InterstitialAd(this, ConfigLibs.PLACEMENT_ID);
		mInterstitialAdmob = new com.google.android.gms.ads.InterstitialAd(this);

		mInterstitialAdmob.setAdUnitId(ConfigLibs.ADMOB_FULL);
		// The first request is made before the listener is set; from then on, each close asks for
		// a fresh ad, so one is usually ready for showInterstitialAdmob.
		requestNewInterstitial();
		mInterstitialAdmob.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});
	}

	public void loadInterstitialMainMenu() {
		// The listener goes in before loadAdUnit so that the ready event from this load reaches
		// it.
		MobileCore.setAdUnitEventListener(new AdUnitEventListener() {

			@Override
			public void onAdUnitEvent(AD_UNITS adUnit, EVENT_TYPE eventType,
					AD_UNIT_TRIGGER... trigger) {
				// Acts only on a ready interstitial whose triggers include MAIN_MENU, and shows it
				// as soon as it has loaded.
				if (adUnit == AD_UNITS.INTERSTITIAL
						&& eventType == EVENT_TYPE.AD_UNIT_READY) {
					for (AD_UNIT_TRIGGER myTrigger : trigger) {
						if (myTrigger.equals(AD_UNIT_TRIGGER.MAIN_MENU)) {
							MobileCore.showInterstitial(BaseAppCompat.this,
									AD_UNIT_TRIGGER.MAIN_MENU, null);
						}
					}
				}
			}

		});
		MobileCore.loadAdUnit(AD_UNITS.INTERSTITIAL,
				AD_UNIT_TRIGGER.MAIN_MENU);
	}

	/**
	 * interstitial when back app exit
	 */
	public void loadInterstitialAppExit() {
		MobileCore.setAdUnitEventListener(new AdUnitEventListener() {

			@Override
			public void onAdUnitEvent(AD_UNITS adUnit, EVENT_TYPE eventType,
					AD_UNIT_TRIGGER... trigger) {

				// Reacts to the dismissal of an interstitial, not to its readiness. If APP_EXIT is
				// among the triggers, it calls showInterstitial for APP_EXIT.
				if (adUnit == AD_UNITS.INTERSTITIAL
						&& eventType == EVENT_TYPE.AD_UNIT_DISMISSED) {

					for (AD_UNIT_TRIGGER myTrigger : trigger) {
						if (myTrigger.equals(AD_UNIT_TRIGGER.APP_EXIT)) {
							MobileCore.showInterstitial(BaseAppCompat.this,
									AD_UNIT_TRIGGER.APP_EXIT, null);

						}
					}
				}

			}

		});
		MobileCore.loadAdUnit(AD_UNITS.INTERSTITIAL,
				AD_UNIT_TRIGGER.APP_EXIT);
	}

	/**
	 * shows the main menu interstitial and loads the app exit one once it is
	 * dismissed
	 */
	public void loadInterstitialAppExitWhenMainMenuClose() {
		// Nothing is loaded here before the show, so this relies on the MAIN_MENU preload from
		// onCreate or an earlier load.
		MobileCore.setAdUnitEventListener(new AdUnitEventListener() {

			@Override
			public void onAdUnitEvent(AD_UNITS adUnit, EVENT_TYPE eventType,
					AD_UNIT_TRIGGER... trigger) {

				if (adUnit == AD_UNITS.INTERSTITIAL
						&& eventType == EVENT_TYPE.AD_UNIT_DISMISSED) {
					for (AD_UNIT_TRIGGER myTrigger : trigger) {
						if (myTrigger.equals(AD_UNIT_TRIGGER.MAIN_MENU)) {
							// When the main-menu interstitial closes, the APP_EXIT interstitial is
							// loaded so that it is ready later.
							MobileCore.loadAdUnit(AD_UNITS.INTERSTITIAL,
									AD_UNIT_TRIGGER.APP_EXIT);

						}
					}
				}

			}

		});
		MobileCore.showInterstitial(this, AD_UNIT_TRIGGER.MAIN_MENU,
				null);
	}

	/**
	 * load Stickee
	 * 
	 * @param postition
	 *            : passed on to the timer when the stickee is dismissed
	 */
	public void loadStickerMainMenu(final int postition, final int time) {
		MobileCore.setAdUnitEventListener(new AdUnitEventListener() {
			public void onAdUnitEvent(AD_UNITS ad_units,
					EVENT_TYPE event_type, AD_UNIT_TRIGGER... ad_unit_triggers) {
				// Events from other ad units are ignored. A dismissal of any stickee, whatever its
				// trigger, starts the re-show timer.
				if (ad_units == AD_UNITS.STICKEEZ) {
					if (event_type == EVENT_TYPE.AD_UNIT_READY) {
						for (AD_UNIT_TRIGGER myTrigger : ad_unit_triggers) {
							if (myTrigger.equals(AD_UNIT_TRIGGER.MAIN_MENU)) {
								MobileCore.showStickee(
										BaseAppCompat.this,
										AD_UNIT_TRIGGER.MAIN_MENU);
							}
						}
					}
					if (event_type == EVENT_TYPE.AD_UNIT_DISMISSED) {
						// For example, time 30000 schedules loadStickerPosition about 30 seconds
						// after the dismissal, and that call installs this listener again, which
						// keeps the cycle going.
						showAdsStickeeTimer(postition, time);
					}
				}

			}
		});
		MobileCore.loadAdUnit(AD_UNITS.STICKEEZ,
				AD_UNIT_TRIGGER.MAIN_MENU);
	}

	/**
	 * show stickee at the given position (1..6, see MIDD_LEFT..BOT_RIGHT)
	 */
	public void loadStickerPosition(final int postition, final int  time) {
		loadStickerMainMenu(postition, time);
		// The position is set after the load has begun. For example, 4 selects TOP_RIGHT, while a
		// value outside 1 to 6 leaves the previous position unchanged.
		switch (postition) {
		case 1:
			MobileCore.setStickeezPosition(EStickeezPosition.MIDDLE_LEFT);
			break;
		case 2:
			MobileCore.setStickeezPosition(EStickeezPosition.MIDDLE_RIGHT);
			break;
		case 3:
			MobileCore.setStickeezPosition(EStickeezPosition.TOP_LEFT);
			break;
		case 4:
			MobileCore.setStickeezPosition(EStickeezPosition.TOP_RIGHT);
			break;
		case 5:
			MobileCore.setStickeezPosition(EStickeezPosition.BOTTOM_LEFT);
			break;
		case 6:
			MobileCore.setStickeezPosition(EStickeezPosition.BOTTOM_RIGHT);
			break;

		default:
			break;
		}
	}

	public void hideSticker() {

		MobileCore.hideStickee();
	}

	public void showLoading() {
		handlerDoWork(new IHandler() {

			@Override
			public void doWork() {
				// Works as a toggle: if a dialog is already showing, this call dismisses it
				// instead of showing a second one.
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				} else {
					mProgressDialog = new ProgressDialog(
							BaseAppCompat.this);
					// The dialog cannot be cancelled by the user, so only dismissLoading or
					// another showLoading call removes it.
					mProgressDialog.setCancelable(false);
					mProgressDialog.setMessage("Loading...");
					mProgressDialog.show();
				}

			}
		});
	}

	public void dismissLoading() {
		handlerDoWork(new IHandler() {

			@Override
			public void doWork() {
				// Does nothing when no dialog is showing, so extra calls are harmless.
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
		});
	}

	/**
	 * do backgound
	 */
	public void doBackGround(final IDoBackGround mIDoBackGround) {
		// Both creating and executing the loader happen inside the posted IHandler, so they run on
		// the handler's thread even when doBackGround is called from elsewhere.
		IHandler mIHandler = new IHandler() {

			@Override
			public void doWork() {
				asyncTaskLoader = new AsyncTaskLoader();
				asyncTaskLoader.execute(new AsyncCallBack(null) {

					@Override
					public void workToDo() {
						super.workToDo();
						// Passes in the cancel state of whichever loader the shared field holds
						// when workToDo runs.
						mIDoBackGround.onDoBackGround(asyncTaskLoader
								.isCancelled());
					}

					@Override
					public void onComplete() {
						super.onComplete();
						mIDoBackGround.onComplelted();
					}

					@Override
					public void onCancelled() {
						super.onCancelled();
					}

					@Override
					public void onCancelled(boolean result) {
						super.onCancelled(result);
					}

				});

			}
		};
		handlerDoWork(mIHandler);
	}

	public void handlerDoWork(IHandler mIHandler) {
		// Uses message code 0. The work runs later, after any messages already queued, and never
		// inside this call.
		Message message = mIHandlerHandler.obtainMessage(0, mIHandler);
		mIHandlerHandler.sendMessage(message);
	}

	public void showAdsStickeeTimer(final int postition,
			final int timeDelay) {
		// timeDelay is in milliseconds, as postDelayed expects. onDestroy removes a pending re-show.
		stickeeHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The position passed in is not used here. The next stickee position comes from
				// getRandomIndex(MIDD_LEFT, MIDD_RIGHT). Because loadStickerMainMenu schedules this
				// timer again on dismiss, the stickee keeps returning every timeDelay milliseconds.
				loadStickerPosition(ConfigLibs.getRandomIndex(MIDD_LEFT, MIDD_RIGHT), timeDelay);
			}
		}, timeDelay);
	}

	/**
	 * The view is added to the container before loadAd, so it takes its place in the layout while
	 * the ad is still loading. The listener's callbacks are empty.
	 */
	public void loadBannerFace(LinearLayout container, AdSize mAdSize) {
		// Instantiate an AdView view
		adView = new AdView(this, ConfigLibs.PLACEMENT_ID,
				mAdSize);
		adView.setBackgroundColor(Color.TRANSPARENT);
		container.addView(adView);
		adView.setAdListener(new com.facebook.ads.AdListener() {

			@Override
			public void onError(Ad ad, AdError adError) {
				// Ad error callback

			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Ad loaded callback
			}

			@Override
			public void onAdClicked(Ad ad) {
				// Ad clicked callback
			}

		});

		// Request an ad
		adView.loadAd();
	}

	public void loadInterstitialFaceNotFinish() {
		// The loaded ad is shown straight away, and dismissal and errors leave the activity open.
		interstitialAd.setAdListener(new InterstitialAdListener() {

			@Override
			public void onInterstitialDisplayed(Ad ad) {
				// Interstitial ad displayed callback

			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				// Interstitial dismissed callback

			}

			@Override
			public void onError(Ad ad, AdError adError) {
				// Ad error callback

			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Show the ad when it's done loading.
				interstitialAd.show();
			}

			@Override
			public void onAdClicked(Ad ad) {
				// Ad clicked callback
			}
		});
		interstitialAd.loadAd();
	}

	public void loadInterstitialFaceFinish() {
		interstitialAd.setAdListener(new InterstitialAdListener() {

			@Override
			public void onInterstitialDisplayed(Ad ad) {
				// Interstitial ad displayed callback

			}

			// The activity finishes whether the user closes the ad or the load fails, so the
			// caller ends up leaving the activity in both cases.
			@Override
			public void onInterstitialDismissed(Ad ad) {
				// when full ads is clossed and app close
				finish();
			}

			@Override
			public void onError(Ad ad, AdError adError) {
				// when server not response and app close
				finish();
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Show the ad when it's done loading.
				interstitialAd.show();
			}

			@Override
			public void onAdClicked(Ad ad) {
				// Ad clicked callback
			}
		});
		interstitialAd.loadAd();
	}

	@Override
	protected void onDestroy() {
		// Banners are destroyed before super.onDestroy. Either may be null if its load method was
		// never called. The Facebook interstitial and a pending stickee re-show go with the activity.
		interstitialAd.destroy();
		stickeeHandler.removeCallbacksAndMessages(null);
		if (adView != null) {
			adView.destroy();
		}
		if (adViewAdmob != null) {
			adViewAdmob.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {

	}

	@Override
	public void onInterstitialDismissed(Ad ad) {

	}

	@Override
	public void onError(Ad ad, AdError adError) {

	}

	@Override
	public void onAdLoaded(Ad ad) {
		interstitialAd.show();
	}

	@Override
	public void onAdClicked(Ad ad) {
	}

	private void requestNewInterstitial() {
		// Skips the request while an ad is still loading or already loaded, so the calls from
		// onCreate, onAdClosed and showInterstitialAdmob never stack up requests.
		if (mInterstitialAdmob.isLoading() || mInterstitialAdmob.isLoaded()) {
			return;
		}
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAdmob.loadAd(adRequest);
	}

	public void showInterstitialAdmob() {
		// If the ad is not ready, this call only starts a load, and a later call can then show it.
		if (mInterstitialAdmob != null && mInterstitialAdmob.isLoaded()) {
			mInterstitialAdmob.show();
		} else {
			requestNewInterstitial();
		}

	}

	public void addAdmobBaner(int viewId, String adUnitId, com.google.android.gms.ads.AdSize mAdSize) {
		// The view with viewId must be a LinearLayout, or this cast throws a ClassCastException.
		// It is final so the failure callback can capture it.
		final LinearLayout admob = (LinearLayout) findViewById(viewId);
		adViewAdmob = new com.google.android.gms.ads.AdView(this);
		adViewAdmob.setAdSize(mAdSize);
		adViewAdmob.setAdUnitId(adUnitId);

		AdRequest adrequest = new AdRequest.Builder().build();
		// The ad is requested before the listener is set and before the view is attached.
		adViewAdmob.loadAd(adrequest);
		adViewAdmob.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				Log.e("", "onAdClosed");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				// On a failed load, the container's height is set to 0 on the UI thread so that
				// the empty slot collapses.
				BaseAppCompat.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						admob.getLayoutParams().height = 0;
						Log.e("", "onAdFailedToLoad");
					}
				});
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				Log.e("", "onAdLeftApplication");
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				Log.e("", "onAdLoaded");
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
				Log.e("", "onAdOpened");
			}
		});
		admob.addView(adViewAdmob);
	}

}
