/*
 * Robolectric tests of what MainActivity inherits from BaseAppCompat, each run on a freshly set-up
 * activity and checked through thread identity, dialog state, finishing and layout. AppRun's await
 * and idle run the main looper, so posted callbacks, dialog changes and ad failures take effect
 * before the asserts.
 */
package com.draveto.mylibs;

import static com.draveto.newyear.photoframes.AppRun.await;
import static com.draveto.newyear.photoframes.AppRun.idle;
import static com.draveto.newyear.photoframes.AppRun.latestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.LinearLayout;

import com.draveto.mylibs.asyntask.IDoBackGround;
import com.draveto.newyear.photoframes.MainActivity;
import com.draveto.newyear.photoframes.R;
import com.google.android.gms.ads.AdSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** BaseAppCompat's ads and background work, through MainActivity, which extends it. */
@RunWith(RobolectricTestRunner.class)
public class BaseAppCompatTest {
	private static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void doBackGroundWorksOffTheMainThreadThenCompletesOnIt() {
		// Slots filled from inside the callbacks; an array lets the anonymous class write to them.
		final Thread[] threads = new Thread[2];
		start().doBackGround(new IDoBackGround() {
			@Override
			public void onDoBackGround(boolean isCancelled) {
				threads[0] = Thread.currentThread();
			}

			@Override
			public void onComplelted() {
				threads[1] = Thread.currentThread();
			}
		});
		// Waits on the completion slot, which is set only after the background step, while the
		// looper runs so the main-thread completion is delivered.
		await(() -> threads[1] != null);
		assertNotEquals(Looper.getMainLooper().getThread(), threads[0]);
		assertEquals(Looper.getMainLooper().getThread(), threads[1]);
	}

	@Test
	public void loadingDialogCannotBeCancelledAndASecondShowClosesIt() {
		MainActivity activity = start();
		activity.showLoading();
		idle();
		ProgressDialog loading = (ProgressDialog) latestDialog();
		assertTrue(loading.isShowing());
		assertFalse(shadowOf(loading).isCancelable());
		// A second showLoading while one dialog is up closes it rather than stacking another.
		activity.showLoading();
		idle();
		assertFalse(loading.isShowing());
		// dismissLoading closes the dialog that showLoading just opened.
		activity.showLoading();
		activity.dismissLoading();
		idle();
		assertFalse(latestDialog().isShowing());
	}

	@Test
	public void interstitialWithNoAdFinishesOnlyWhenAskedTo() {
		MainActivity stays = start();
		// Neither activity has an ad to show; only the finishing variant is expected to end its
		// activity.
		stays.loadInterstitialFaceNotFinish();
		MainActivity leaves = start();
		leaves.loadInterstitialFaceFinish();
		idle();
		assertFalse(stays.isFinishing());
		assertTrue(leaves.isFinishing());
	}

	@Test
	public void admobBannerGoesIntoItsLayoutAndCollapsesWithNoAd() {
		MainActivity activity = start();
		activity.setContentView(R.layout.activity_edit);
		// With no ad delivered in the test, the banner's container is expected to collapse to
		// height 0 once the looper runs.
		activity.addAdmobBaner(R.id.llBottomAds, "unit", AdSize.BANNER);
		LinearLayout banner = (LinearLayout) activity.findViewById(R.id.llBottomAds);
		assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
		idle();
		assertEquals(0, banner.getLayoutParams().height);
	}
}
