/*
 * Holds emoji data and builds the emoji UI. A single shared instance, made with the first Context
 * passed to getInstance, fills a ViewPager with six seven-column grids wired to the click and
 * touch listeners. It also turns bracketed tags in text into ImageSpans. Index-parallel tables
 * link emojiTexts to gridIconIds for insertion from the grid, and emojiKeys to keyIconIds for
 * parsing text. currentPage is shared state: the click listener reads it to map a cell to an
 * overall index.
 */
package com.ixvivel.libs.device;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;

import com.ixvivel.libs.adapter.EmojiGridAdapter;
import com.ixvivel.libs.adapter.EmojiPagerAdapter;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @desc 表情处理
 */
public final class EmojiManager {
    /**
	 * 每页要显示的表情个数
	 */
    static final int ITEM_COUNT = 20;
    /**
     * 上一次显示的是第几页
     */
    int currentPage;
    /**
     * Matches one bracketed tag of at least one character with no brackets inside, such as "[ab]".
     * "[]" never matches, and a whole "[a[b]" fails a full match.
     */
    final Pattern emojiPattern = Pattern.compile("\\[[^\\[\\]]+\\]");
    private Context context;

    /**
     * Set by the first getInstance call; later calls return it and ignore their Context.
     */
    private static EmojiManager instance;

    private EmojiManager(Context context) {
        this.context = context;
    }

    public static EmojiManager getInstance(Context context) {
        if (instance == null) {
            instance = new EmojiManager(context);
        }
        return instance;
    }

    public static final String[] emojiTexts = {
        "","","","","","","","","","",
        "","","","","","","","","","",
        "","","","","","","","","","",
        "","","","","","","","","","",
        "","","","","","","","","","",
        "","","","","","","","","","",
        "","","","","","","","","","",
        "","","","","","","","","","",
        "","","","","","","","","","",
        "","","","","","","","","","",
        "","","","",""
    };
    /**
     * 按索引存储emoji表情的id
     */
    public static final int[] gridIconIds = {};

    public static final String[] emojiKeys = {
        "","","","","","","","","","",
        "","","","","","","","","","",
        "","","","","","","","","","",
        "","","","","","","","","","",
        "","","","","","","","","","",
        "","","","","","","","","","",
        "","","","","","","","","","",
        "","","","","","","","","","",
        "","","","","","","","","","",
        "","","","","","","","","","",
        "","","","","","","",""
    };

    public static final int[] keyIconIds = {};

    public final int getCurrentPage() {
        return currentPage;
    }

    public final void getEmojiView(ViewPager vagp, EditText editText) {
        ArrayList<GridView> gridviewList = new ArrayList<>();
        int verticalSpace = getGridViewVerticalSpacing();

        // Six pages are built. Each gets its own adapter given the page index i, plus fresh
        // listeners that share this manager and the same EditText.
        for (int i = 0; i < 6; i++) {
            GridView gv = new GridView(context);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            gv.setLayoutParams(params);
            gv.setNumColumns(7);
            gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gv.setBackgroundColor(Color.TRANSPARENT);
            gv.setCacheColorHint(0);
            gv.setGravity(Gravity.CENTER);
            gv.setVerticalSpacing(verticalSpace);

            gv.setAdapter(new EmojiGridAdapter(context, i));
            gv.setOnTouchListener(new EmojiTouchListener(this));
            gv.setOnItemClickListener(new EmojiItemClickListener(this, editText));
            gridviewList.add(gv);
        }

        EmojiPagerAdapter av = new EmojiPagerAdapter(gridviewList);
        vagp.setAdapter(av);
        // The pager opens on the page last stored in currentPage.
        vagp.setCurrentItem(currentPage);
        av.notifyDataSetChanged();
    }

    public final int getGridViewVerticalSpacing() {
		float emojiWidth = DensityUtil.dip2px(context, 30);
		float padding = DensityUtil.dip2px(context, 10);
		float columns = 7.0f;
		float rows = 6.0f;
		int sw = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();
		// The width left after seven 30dp icons and 10dp padding is split over six rows and
		// halved. For example, a width of 1080 px with dip2px giving 90 and 30 yields (1080 - 630
		// - 30) / 6 / 2 = 35.
		return (int) (((sw - emojiWidth * columns - padding) / rows) / 2);
	}

    public final Spannable getSpannableforEmoji(int position, String text) {
        SpannableString spannableString = new SpannableString(text);
        // position indexes gridIconIds in step with emojiTexts. The span covers all of text, so
        // the text is drawn as a single 30dp square image aligned to the line bottom.
        Drawable drawable = context.getResources().getDrawable(gridIconIds[position]);
        int size = (int) DensityUtil.dip2px(context, 30);
        drawable.setBounds(0, 0, size, size);
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        spannableString.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public final void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public final Spannable text2Emoji(CharSequence text) {
        // Empty or null input returns null rather than an empty Spannable.
        Spannable spannableString = null;
        if (!TextUtils.isEmpty(text)) {
            spannableString = SpannableString.valueOf(text);
            Matcher matcher = emojiPattern.matcher(spannableString);
            while (matcher.find()) {
                String key = matcher.group(0);
                int start = matcher.start();
                int end = matcher.end();
                // Only matches shorter than eight characters, brackets included, are looked up;
                // longer matches stay plain text.
                if (end - start < 8) {
                    int resId = -1;
                    // A linear search in which the first equal key wins, and its index picks the
                    // icon from keyIconIds. A key not found leaves resId at -1, so that tag keeps
                    // its plain text.
                    for (int i = 0; i < emojiKeys.length; i++) {
                        if (key.equals(emojiKeys[i])) {
                            resId = i;
                            break;
                        }
                    }
                    if (resId != -1) {
                        Drawable drawable = context.getResources().getDrawable(keyIconIds[resId]);
                        int size = (int) DensityUtil.dip2px(context, 30);
                        drawable.setBounds(0, 0, size, size);
                        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                        spannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }
            }
        }
        return spannableString;
    }
}
