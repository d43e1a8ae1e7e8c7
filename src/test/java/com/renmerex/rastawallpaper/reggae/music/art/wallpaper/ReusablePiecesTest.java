/*
 * Exercises small reusable pieces on their own: AspectRatioImageView measuring, the column grid
 * with its detaching list, the checkbox preference's title, colour and dimension helpers,
 * AudioItem parcelling and Glide's manifest configuration. The image() helper builds a view from
 * attributes around a 300 x 100 drawable, and grid() adds a four-item list of a given width to a
 * root layout. Each test builds its own views, so no state is shared between them.
 */
package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.preference.PreferenceViewHolder;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ReusablePiecesTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * aspectFit is always set; when extra values are given, the first is the width ratio and the
	 * second the ancestor id it is capped by. The 300 x 100 drawable is 3:1, so a fitted height is
	 * a third of the width.
	 */
	private AspectRatioImageView image(final String fit, final String... ratioAndAncestor) {
		final Robolectric.AttributeSetBuilder attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.aspectFit, fit);
		if (ratioAndAncestor.length > 0) {
			attrs.addAttribute(R.attr.aspectWidthRatio, ratioAndAncestor[0])
					.addAttribute(R.attr.aspectParentId, ratioAndAncestor[1]);
		}
		final AspectRatioImageView view = new AspectRatioImageView(context, attrs.build());
		final GradientDrawable drawable = new GradientDrawable();
		drawable.setSize(300, 100);
		view.setImageDrawable(drawable);
		return view;
	}

	private static int spec(final int size) {
		return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
	}

	@Test
	public void aspectRatioImageViewFitsDrawableWithinBoundAndAncestorCap() {
		final AspectRatioImageView both = image("width|height");
		both.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
		// Under AT_MOST 600 x 400 the full width fits, and 600 / 3 = 200 stays under 400.
		assertEquals(600, both.getMeasuredWidth());
		assertEquals(200, both.getMeasuredHeight());

		// Same 600 x 400 size but exact, with 10 px side padding and a 0.5 ratio tied to an
		// ancestor two levels up whose layout params are 1000 x 800; the height comes out 160, not
		// the 200 of the uncapped view below.
		final AspectRatioImageView capped = image("width", "0.5", "@id/contentAdLayout");
		capped.setPadding(10, 0, 10, 0);
		final FrameLayout ancestor = new FrameLayout(context);
		ancestor.setId(R.id.contentAdLayout);
		ancestor.setLayoutParams(new ViewGroup.LayoutParams(1000, 800));
		final FrameLayout parent = new FrameLayout(context);
		parent.addView(capped);
		ancestor.addView(parent);
		capped.measure(spec(600), spec(400));
		assertEquals(600, capped.getMeasuredWidth());
		assertEquals(160, capped.getMeasuredHeight());

		// No ancestor has the id: the walk ends at the window root and no cap applies.
		final AspectRatioImageView uncapped = image("width", "0.5", "@id/contentAdLayout");
		// setContentView gives the view real parents up to the window's decor view.
		Robolectric.buildActivity(Activity.class).setup().get().setContentView(uncapped);
		uncapped.measure(spec(600), spec(400));
		assertEquals(200, uncapped.getMeasuredHeight());
	}

	@Test
	@Config(qualifiers = "w1080dp-h1920dp-mdpi")
	public void columnGridWidensSpansAfterLayoutAndDetachingListDropsAdapter() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final LinearLayout root = new LinearLayout(activity);
		final RecyclerView wide = grid(root, 1600), narrow = grid(root, 400);
		activity.setContentView(root);
		// Before layout the span count is still the 2 passed to the constructor; after the looper
		// runs layout, the 1600 px grid widens to 3 while the 400 px one keeps 2.
		assertEquals(2, ((ColumnGridLayoutManager) wide.getLayoutManager()).getSpanCount());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, ((ColumnGridLayoutManager) wide.getLayoutManager()).getSpanCount());
		assertEquals(2, ((ColumnGridLayoutManager) narrow.getLayoutManager()).getSpanCount());

		assertNotNull(wide.getAdapter());
		root.removeView(wide);
		// Detaching from the window drops the adapter.
		assertNull(wide.getAdapter());
	}

	private static RecyclerView grid(final ViewGroup root, final int width) {
		final DetachingRecyclerView view = new DetachingRecyclerView(root.getContext());
		view.setLayoutManager(new ColumnGridLayoutManager(root.getContext(), 2));
		view.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
			@Override public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup p, final int t) {
				return new RecyclerView.ViewHolder(new View(p.getContext())) { };
			}
			@Override public void onBindViewHolder(final RecyclerView.ViewHolder h, final int i) { }
			// Four blank items give the grid something to lay out.
			@Override public int getItemCount() { return 4; }
		});
		root.addView(view, new LinearLayout.LayoutParams(width, 300));
		return view;
	}

	@Test
	public void customCheckboxPreferenceLetsTitleWrap() {
		final LinearLayout row = new LinearLayout(context);
		final TextView title = new TextView(context);
		title.setId(android.R.id.title);
		row.addView(title);
		final CustomCheckboxPreference preference = new CustomCheckboxPreference(context);
		preference.setTitle("A long preference title");
		// Even with singleLineTitle requested, binding leaves the title free to wrap.
		preference.setSingleLineTitle(true);
		preference.onBindViewHolder(PreferenceViewHolder.createInstanceForTests(row));
		assertEquals("A long preference title", title.getText().toString());
		assertFalse(title.isSingleLine());
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void colorAndDimensionRules() {
		// Gray 128 counts as dark and 130 as light, so the threshold lies between them.
		assertTrue(ColorUtils.isColorDark(Color.rgb(128, 128, 128)));
		assertFalse(ColorUtils.isColorDark(Color.rgb(130, 130, 130)));
		final float[] hsv = new float[3];
		Color.colorToHSV(ColorUtils.darkenColor(Color.HSVToColor(new float[] {120f, 0.5f, 1f})), hsv);
		// Darkening keeps hue 120 and saturation 0.5 and lowers value from 1.0 to 0.8.
		assertArrayEquals(new float[] {120f, 0.5f, 0.8f}, hsv, 0.01f);
		final double[] lab = {50, 2.6772, -79.7751};
		// Identical Lab colours differ by 0; the second pair must give 2.0425 to within 1e-4.
		assertEquals(0, ColorUtils.ciede2000Difference(lab, lab.clone()), 1e-9);
		assertEquals(2.0425, ColorUtils.ciede2000Difference(lab, new double[] {50, 0, -82.7485}), 1e-4);

		// hdpi is density 1.5: 10 dp gives 15 px, and 10.4 dp gives 15.6, rounded to 16.
		assertEquals(15, DimensionUtils.dpToPx(context, 10));
		assertEquals(16, DimensionUtils.dpToPx(context, 10.4f));
	}

	@Test
	public void audioItemParcelsToNewEmptyItem() {
		final Parcel parcel = Parcel.obtain();
		final AudioItem item = AudioItem.CREATOR.createFromParcel(parcel);
		// An item read from an empty parcel writes nothing back, and reading the parcel again
		// yields a new instance.
		item.writeToParcel(parcel, 0);
		assertEquals(0, parcel.dataSize());
		parcel.setDataPosition(0);
		assertNotSame(item, AudioItem.CREATOR.createFromParcel(parcel));
		assertEquals(2, AudioItem.CREATOR.newArray(2).length);
		parcel.recycle();
	}

	@Test
	public void glideReadsConfigurationModuleFromManifest() {
		// Tearing down the Glide singleton makes Glide.get build it again, reading the
		// configuration module declared in the manifest.
		ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
		final DecodeFormat format = ReflectionHelpers.callInstanceMethod(Glide.get(context), "getDecodeFormat");
		assertEquals(DecodeFormat.PREFER_ARGB_8888, format);
	}
}
