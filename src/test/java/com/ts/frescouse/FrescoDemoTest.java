/*
 * Walks the demo app through MainActivity's drawer rows, starting each demo screen with the intent
 * its row produced. It presses the screen's buttons and checks what they set on SimpleDraweeView
 * instances: the requested URI, the resource behind each hierarchy layer, rounding, tap-to-retry
 * and the controller listener. Helpers inspect requests and hierarchy layers rather than pixels,
 * call protected controller getters by reflection, and pass fake canvases or animations to watch
 * drawing and playback. Drawer row numbers and layer indexes are fixed, so reordering either
 * breaks these tests.
 */
package com.ts.frescouse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.app.res.R;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.references.ResourceReleaser;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.components.RetryManager;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.FadeDrawable;
import com.facebook.drawee.drawable.ForwardingDrawable;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.decoder.ProgressiveJpegConfig;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ts.frescouse.config.PipelineConfigProvider;
import com.ts.frescouse.widget.BarProgressDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/**
 * Each demo screen reached through the demo MainActivity's drawer menu, and what its buttons set
 * on the drawees (images do not decode under Robolectric).
 */
@RunWith(RobolectricTestRunner.class)
public class FrescoDemoTest {
	private static final String PHOTO = "http://img1.mydrivers.com/img/20130518/b38e1a36b28c47b8bdd81d2fb1792ef8.jpg";
	/**
	 * BROKEN is PHOTO with one path segment dropped; the tests only check which views request it
	 * and which failure and retry layers those views carry.
	 */
	private static final String BROKEN = "http://img1.mydrivers.com/20130518/b38e1a36b28c47b8bdd81d2fb1792ef8.jpg";
	// Hierarchy layers of GenericDraweeHierarchy.
	private static final int PLACEHOLDER = 1, PROGRESS = 3, RETRY = 4, FAILURE = 5, OVERLAY = 6;

	private MainActivity main;

	@Before
	public void setUp() {
		// Fully set up, so the drawer list and the main drawee exist before each test touches
		// them.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Clicks through the list's own item listener using a freshly built row view; row serves as
	 * both position and id.
	 */
	private void clickMenu(int row) {
		ListView menu = main.findViewById(R.id.left_drawer);
		menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
	}

	/** Clicks a drawer row and starts the activity it asked for. */
	private <T extends Activity> T open(int row, Class<T> screen) {
		clickMenu(row);
		// Robolectric records the started intent instead of launching it. The test checks the
		// target class, then builds that screen from the same intent so any extras reach it.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * The top-level drawable is wrapped in forwarding drawables around the FadeDrawable that holds
	 * the layers. This unwraps down to it, takes the layer at index and unwraps that too, so
	 * callers get the bare placeholder, failure or progress drawable. Anything other than a
	 * FadeDrawable after unwrapping throws ClassCastException.
	 */
	private static Drawable layer(SimpleDraweeView view, int index) {
		Drawable drawable = view.getHierarchy().getTopLevelDrawable();
		while (drawable instanceof ForwardingDrawable) drawable = ((ForwardingDrawable) drawable).getDrawable();
		drawable = ((FadeDrawable) drawable).getDrawable(index);
		while (drawable instanceof ForwardingDrawable) drawable = ((ForwardingDrawable) drawable).getDrawable();
		return drawable;
	}

	private static int resourceOf(SimpleDraweeView view, int index) {
		// Robolectric's drawable shadow remembers the resource id it was created from, which lets
		// layers be compared with R.drawable ids.
		return shadowOf(layer(view, index)).getCreatedFromResId();
	}

	/**
	 * Builds a controller for url and asks whether it describes the same request as the view's
	 * controller, which works without any image loading.
	 */
	private static boolean requests(SimpleDraweeView view, String url) {
		return ((PipelineDraweeController) view.getController())
				.isSameImageRequest(Fresco.newDraweeControllerBuilder().setUri(url).build());
	}

	/** A protected getter of the view's controller. */
	private static Object controllerPart(SimpleDraweeView view, String getter) throws Exception {
		// getDeclaredMethod finds only methods declared on AbstractDraweeController itself, so
		// getter must name one of those; setAccessible allows calling it although it is protected.
		Method method = AbstractDraweeController.class.getDeclaredMethod(getter);
		method.setAccessible(true);
		return method.invoke(view.getController());
	}

	private static boolean tapToRetry(SimpleDraweeView view) throws Exception {
		return ((RetryManager) controllerPart(view, "getRetryManager")).isTapToRetryEnabled();
	}

	@SuppressWarnings("unchecked")
	private static boolean startsAnimation(SimpleDraweeView view) throws Exception {
		// A one-element array lets the anonymous Animatable record the start call.
		final boolean[] started = new boolean[1];
		// The fake animation is handed to the controller's own listener through onFinalImageSet,
		// as if the final image had arrived, to see whether that listener starts playback.
		Animatable animation = new Animatable() {
			public void start() { started[0] = true; }
			public void stop() { }
			public boolean isRunning() { return started[0]; }
		};
		((ControllerListener<Object>) controllerPart(view, "getControllerListener")).onFinalImageSet("id", null, animation);
		return started[0];
	}

	private static void assertBorder(RoundingParams rounding, int color, float width) {
		assertEquals(color, rounding.getBorderColor());
		assertEquals(width, rounding.getBorderWidth(), 0);
	}

	/**
	 * A Canvas that records the paint colour of each drawPath, so the last path's colour is
	 * returned; it stays 0 if nothing draws a path.
	 */
	private static int drawnColor(Drawable drawable) {
		final int[] color = new int[1];
		drawable.draw(new Canvas() {
			@Override
			public void drawPath(Path path, Paint paint) {
				color[0] = paint.getColor();
			}
		});
		return color[0];
	}

	@Test
	public void mainScreenLoadsItsImageWithOwnPlaceholderFailureAndRetry() throws Exception {
		SimpleDraweeView image = main.findViewById(R.id.drawee_one);
		assertTrue(requests(image, "http://att.3dmgame.com/att/forum/201211/17/002332bm7dsgbbjmzgbmbu.jpg"));
		// The main drawee has its own placeholder, failure and retry drawables, and tap-to-retry
		// is on.
		assertEquals(R.drawable.image_default, resourceOf(image, PLACEHOLDER));
		assertEquals(R.drawable.image_error, resourceOf(image, FAILURE));
		assertEquals(R.drawable.image_retry, resourceOf(image, RETRY));
		assertTrue(tapToRetry(image));
		// The controller listener is the app's ImageLoadLogger, reached through the reflective
		// getter.
		assertTrue(controllerPart(image, "getControllerListener") instanceof ImageLoadLogger);
	}

	@Test
	public void drawerArrowFollowsTheDrawerUntilAnimationIsOffAndSwitchesColour() {
		// Drawable levels run from 0 to 10000, so a 0.5 slide maps to 5000. After row 0 the arrow
		// sits at 10000 and ignores a slide, and row 1 returns it to 0. With row 2 clicked after
		// row 0 it follows again: 0.5 gives 5000 and opening gives 10000.
		Drawable arrow = main.toggleDelegate;
		clickMenu(0);
		assertEquals(10000, arrow.getLevel());
		main.drawerToggle.onDrawerSlide(null, 0.5f);
		assertEquals(10000, arrow.getLevel());
		clickMenu(1);
		assertEquals(0, arrow.getLevel());
		clickMenu(0);
		clickMenu(2);
		assertEquals(0, arrow.getLevel());
		main.drawerToggle.onDrawerSlide(null, 0.5f);
		assertEquals(5000, arrow.getLevel());
		main.drawerToggle.onDrawerOpened(null);
		assertEquals(10000, arrow.getLevel());

		// Each click on row 3 switches the arrow between the standard and alternate colours.
		assertEquals(ContextCompat.getColor(main, R.color.drawer_arrow_standard), drawnColor(arrow));
		clickMenu(3);
		assertEquals(ContextCompat.getColor(main, R.color.drawer_arrow_alternate), drawnColor(arrow));
		clickMenu(3);
		assertEquals(ContextCompat.getColor(main, R.color.drawer_arrow_standard), drawnColor(arrow));
	}

	@Test
	public void xmlConfigKeepsTheLayoutsHierarchyAndLoadsAllViews() throws Exception {
		// Row 4: the load button sets the URIs, while the failure image, circle rounding and retry
		// layers come from the layout and must survive loading.
		XmlConfigActivity screen = open(4, XmlConfigActivity.class);
		screen.findViewById(R.id.btn_load).performClick();
		assertTrue(requests(screen.xmlImage1, PHOTO));
		assertTrue(requests(screen.xmlImage10, PHOTO));
		assertTrue(requests(screen.xmlImage4, BROKEN));
		assertEquals(R.drawable.image_error, resourceOf(screen.xmlImage4, FAILURE));
		assertTrue(screen.xmlImage5.getHierarchy().getRoundingParams().getRoundAsCircle());
		assertTrue(requests(screen.xmlImage11, BROKEN));
		assertTrue(tapToRetry(screen.xmlImage11));
		assertEquals(R.drawable.image_retry, resourceOf(screen.xmlImage11, RETRY));
	}

	@Test
	public void codeConfigButtonsSetOverlayRetryAndRounding() throws Exception {
		// Row 5: each button changes one thing in code: a plain load, an overlay layer, a second
		// load with retry, circle rounding with a border, equal corners, and mixed corners with a
		// border.
		CodeConfigActivity screen = open(5, CodeConfigActivity.class);
		screen.findViewById(R.id.btn_load).performClick();
		assertTrue(requests(screen.plainImage, PHOTO));
		assertEquals(R.drawable.image_default, resourceOf(screen.plainImage, PLACEHOLDER));
		assertEquals(R.drawable.image_error, resourceOf(screen.plainImage, FAILURE));
		screen.findViewById(R.id.btn_overlay).performClick();
		assertEquals(R.drawable.image_overlay, resourceOf(screen.plainImage, OVERLAY));

		screen.findViewById(R.id.btn_load_second).performClick();
		assertTrue(requests(screen.retryImage, "http://img1.mydrivers.com/im/20130518/b38e1a36b28c47b8bdd81d2fb1792ef8.jpg"));
		assertTrue(tapToRetry(screen.retryImage));
		assertEquals(R.drawable.image_retry, resourceOf(screen.retryImage, RETRY));

		screen.findViewById(R.id.btn_circle).performClick();
		RoundingParams circle = screen.circleImage.getHierarchy().getRoundingParams();
		assertTrue(circle.getRoundAsCircle());
		assertBorder(circle, 0x77FFFFFF, 4);

		screen.findViewById(R.id.btn_round).performClick();
		RoundingParams round = screen.roundImage.getHierarchy().getRoundingParams();
		// getCornersRadii holds an x and a y radius for each of the four corners, so eight 14s
		// mean every corner is rounded by 14; no border is set here.
		assertArrayEquals(new float[]{14, 14, 14, 14, 14, 14, 14, 14}, round.getCornersRadii(), 0);
		assertEquals(0, round.getBorderWidth(), 0);

		screen.findViewById(R.id.btn_round_border).performClick();
		RoundingParams bordered = screen.borderedRoundImage.getHierarchy().getRoundingParams();
		// Fresco keeps the radii clockwise from the top left, so the bottom-left 28 comes last.
		assertArrayEquals(new float[]{14, 14, 0, 0, 0, 0, 28, 28}, bordered.getCornersRadii(), 0);
		assertBorder(bordered, Color.WHITE, 4);
	}

	@Test
	public void loadListenerShowsProgressOnTheButtonOrTheStockBar() {
		// Row 6: the first load puts the app's ProgressDrawable in the progress layer, and
		// hierarchy progress drives the button text. 0.25 shows as 2500/10000, a quarter of 10000,
		// and 1 shows the completion text.
		LoadListenerActivity screen = open(6, LoadListenerActivity.class);
		screen.loadButton.performClick();
		assertTrue(layer(screen.loadImage, PROGRESS) instanceof ProgressDrawable);
		screen.loadImage.getHierarchy().setProgress(0.25f, true);
		assertEquals("2500/10000", screen.loadButton.getText().toString());
		screen.loadImage.getHierarchy().setProgress(1f, true);
		assertEquals("加载完毕", screen.loadButton.getText().toString());

		// The second load uses Fresco's stock ProgressBarDrawable instead.
		screen.findViewById(R.id.btn_load_second).performClick();
		assertTrue(requests(screen.progressImage, PHOTO));
		assertTrue(layer(screen.progressImage, PROGRESS) instanceof ProgressBarDrawable);
	}

	@Test
	public void gifPlaysByItselfOrWaitsForTheToggleButton() throws Exception {
		// Row 7: the first gif's listener starts the animation as soon as the final image is set.
		// The second does not, and instead enables the toggle button, disabled until then, with
		// its start text.
		GifActivity screen = open(7, GifActivity.class);
		screen.findViewById(R.id.btn_load).performClick();
		assertTrue(startsAnimation(screen.gifImage));

		assertFalse(screen.toggleButton.isEnabled());
		screen.findViewById(R.id.btn_load_second).performClick();
		assertTrue(requests(screen.gifRetryImage, "http://img4.duitang.com/uploads/item/201206/19/20120619164039_dGskk.gif"));
		assertFalse(startsAnimation(screen.gifRetryImage));
		assertTrue(screen.toggleButton.isEnabled());
		assertEquals("开始动画", screen.toggleButton.getText().toString());
	}

	@Test
	public void progressiveJpegRequestsTheImageAndDecodesEverySecondScan() {
		JPEGProgressiveActivity screen = open(8, JPEGProgressiveActivity.class);
		screen.findViewById(R.id.btn_load).performClick();
		// Built from an ImageRequest (no render-time rotation), unlike the setUri loads.
		assertTrue(((PipelineDraweeController) screen.jpegImage.getController()).isSameImageRequest(Fresco.newDraweeControllerBuilder()
				.setImageRequest(ImageRequest.fromUri("http://progressive-jpeg.example/p/progjpeg/jpegload.cgi?o=3")).build()));
		// The progressive JPEG settings come from PipelineConfigProvider. After scan 1 the next to
		// decode is 3, so every second scan is decoded; quality is good enough from scan 5 on, and
		// even scan 9 is not full quality.
		ProgressiveJpegConfig scans = PipelineConfigProvider.getImagePipelineConfig(main).getProgressiveJpegConfig();
		assertEquals(3, scans.getNextScanNumberToDecode(1));
		assertFalse(scans.getQualityInfo(4).isOfGoodEnoughQuality());
		assertTrue(scans.getQualityInfo(5).isOfGoodEnoughQuality());
		assertFalse(scans.getQualityInfo(9).isOfFullQuality());
	}

	@Test
	public void listRowsShowProgressBarAndBorderedCircle() {
		// Row 9: a list of 150 rows. Row 1's first drawee loads the shared image and carries the
		// app's BarProgressDrawable.
		ListViewActivity screen = open(9, ListViewActivity.class);
		ListView list = screen.findViewById(R.id.list_view);
		assertEquals(150, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		SimpleDraweeView image = row.findViewById(R.id.drawee_one);
		assertTrue(requests(image, "http://att.3dmgame.com/att/forum/201211/17/002332bm7dsgbbjmzgbmbu.jpg"));
		Drawable progress = layer(image, PROGRESS);
		assertTrue(progress instanceof BarProgressDrawable);
		image.getHierarchy().setProgress(0.5f, true);
		// With bounds 200 wide and progress 0.5, the bar's right edge should fall at 0.5 × 200 =
		// 100, read through a Canvas that records drawRect.
		progress.setBounds(0, 0, 200, 100);
		final float[] barEnd = new float[1];
		progress.draw(new Canvas() {
			@Override
			public void drawRect(float left, float top, float right, float bottom, Paint paint) {
				barEnd[0] = right;
			}
		});
		assertEquals(100, barEnd[0], 0.01);

		// The row's second drawee is a circle with a 5-pixel border.
		RoundingParams circle = ((SimpleDraweeView) row.findViewById(R.id.drawee_two)).getHierarchy().getRoundingParams();
		assertTrue(circle.getRoundAsCircle());
		assertBorder(circle, 0xFF00FFFF, 5);
	}

	@Test
	public void gridCellsShowTheirUrlWithTheDefaultPlaceholder() {
		// Row 10: a grid of 300 cells whose getView returns the drawee itself; cell 5 loads its
		// own URL over the default placeholder.
		GridViewActivity screen = open(10, GridViewActivity.class);
		GridView grid = screen.findViewById(R.id.grid_view);
		assertEquals(300, grid.getAdapter().getCount());
		SimpleDraweeView cell = (SimpleDraweeView) grid.getAdapter().getView(5, null, grid);
		assertTrue(requests(cell, "http://d.lanrentuku.com/down/png/1512/2015shengdanjie-png-tubiao/reindeer.png"));
		assertEquals(R.drawable.image_default, resourceOf(cell, PLACEHOLDER));
	}

	@Test
	public void clearCachesEmptiesTheMemoryCache() {
		// A 4x4 bitmap goes straight into the bitmap memory cache under the key Fresco computes
		// for PHOTO, with a releaser that does nothing, so an entry exists without any download.
		ImagePipeline pipeline = Fresco.getImagePipeline();
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		ResourceReleaser<Bitmap> releaser = new ResourceReleaser<Bitmap>() {
			public void release(Bitmap value) { }
		};
		pipeline.getBitmapMemoryCache().cache(pipeline.getCacheKey(ImageRequest.fromUri(PHOTO), null),
				CloseableReference.<CloseableImage>of(new CloseableStaticBitmap(bitmap, releaser, ImmutableQualityInfo.FULL_QUALITY, 0)));
		assertTrue(pipeline.isInBitmapMemoryCache(Uri.parse(PHOTO)));
		// Row 11 clears the caches: the entry must be gone, and a toast shows the success text.
		clickMenu(11);
		assertFalse(pipeline.isInBitmapMemoryCache(Uri.parse(PHOTO)));
		assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
	}
}
