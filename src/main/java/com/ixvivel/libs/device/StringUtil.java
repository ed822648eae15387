/*
 * Static helpers for strings: cleaning and converting characters, building styled text whose begin
 * and end arguments are span start and end indices, short count labels, and empty-field checks
 * that warn the user with a toast. The span builders wrap the text in a new SpannableString or
 * SpannableStringBuilder and return it without touching any view, except controlColor, which sets
 * the result on the given TextView.
 */
package com.ixvivel.libs.device;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 处理String
 */
public final class StringUtil {

    /**
     * 对于特殊字符的过滤
     * 
     * @param str
     * @return
     * @throws PatternSyntaxException
     */
    public static String StringFilter(String str) throws PatternSyntaxException {
        // replaceAll takes a regex, but these brackets and the exclamation mark are plain literals
        // there; after swapping them, 『 and 』 are removed and the ends trimmed, so "【新】『书』！ "
        // becomes "[新]书!". A null str throws NullPointerException.
        String after = str.replaceAll("【", "[").replaceAll("】", "]")
                .replaceAll("！", "!");// 替换中文标号
        String regEx = "[『』]"; // 清除掉特殊字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(after);
        return m.replaceAll("").trim();
    }

    /**
     * 动态改变textview的内容，使内容变颜色--单个
     * 
     * @param textView 需要改变的textView
     * @param num 改变内容的结束地方，从头开始算数
     * @param color 需要改变成的颜色
     */
    public static void controlColor(TextView textView, String content,
                                    int num, int color) {
        SpannableStringBuilder style1 = new SpannableStringBuilder(content);
        // num is the exclusive end index and must lie within content; EXCLUSIVE_INCLUSIVE lets
        // text typed right after the coloured part take the colour too.
        style1.setSpan(new ForegroundColorSpan(color), 0, num,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(style1);
    }

    /**
     * 数字小于10，就显示数字，大于等于10，就显示9+
     * 
     * @param num
     * @return
     */
    public static String getLessTenNum(int num) {
        // Zero and negative counts give the empty string, 1 to 9 give the digit, and anything from
        // 10 up, e.g. 12, gives "9+".
        String go = "";
        if (num > 0 && num < 10) {
            go = String.valueOf(num);
        } else if (num >= 10) {
            go = "9+";
        }
        return go;
    }

    /**
     * Java picks this overload when atx is a float, stretching the text width between start and
     * end; an int last argument selects the colour overload below.
     */
    public static SpannableStringBuilder getString(String str, int start,
                                                   int end, float atx) {
        SpannableStringBuilder style1 = new SpannableStringBuilder(str);
        style1.setSpan(new ScaleXSpan(atx), start, end,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return style1;
    }

    /**
     * len is used as the span's end index, not a length, so begin 2 and len 5 colour characters 2
     * to 4 with the colour int ats.
     */
    public static SpannableStringBuilder getString(String a, int begin,
                                                   int len, int ats) {
        SpannableStringBuilder style = new SpannableStringBuilder(a);
        style.setSpan(new ForegroundColorSpan(ats), begin, len,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }

    public static SpannableString getStringBold(String a, int begin, int len) {
        SpannableString ss = new SpannableString(a);
        ss.setSpan(new StyleSpan(Typeface.BOLD), begin, len,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return ss;
    }

    public static SpannableString getStringForegroundColor(String a,
                                                           int begin1, int len1, int cor1, int begin2, int len2, int cor2) {
        SpannableString ss = new SpannableString(a);
        ss.setSpan(new ForegroundColorSpan(cor1), begin1, len1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(cor2), begin2, len2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public static SpannableString getStringForegroundColorUnderline(String a,
                                                                    int begin, int len, int cor) {
        SpannableString ss = new SpannableString(a);
        ss.setSpan(new ForegroundColorSpan(cor), begin, len,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new UnderlineSpan(), begin, len,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * The span only responds to taps if the TextView showing it uses a movement method such as
     * LinkMovementMethod.
     */
    public static SpannableString getStringUnderLine(String a, int begin,
                                                     int len, ClickableSpan clickableSpan) {
        SpannableString ss = new SpannableString(a);
        ss.setSpan(new UnderlineSpan(), begin, len,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(clickableSpan, begin, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * The background span is EXCLUSIVE_INCLUSIVE and the text colour is EXCLUSIVE_EXCLUSIVE, so
     * text appended at the range end in this builder gets the background but not the colour.
     */
    public static SpannableStringBuilder getStringbg(String a, int begin,
                                                     int len, int ats, int bgc) {
        SpannableStringBuilder style = new SpannableStringBuilder(a);
        style.setSpan(new BackgroundColorSpan(bgc), begin, len,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(ats), begin, len,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return style;
    }

    /**
     * Returns true for null or empty text and shows hint as a toast. If hint is empty, no toast is
     * shown, because ToastUtil returns early on empty text.
     */
    public static boolean isEmpty(Context context, String text, String hint) {
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showToastShort(context, hint);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The EditText must have a hint, because its hint is turned into a string and used as the
     * toast message.
     */
    public static boolean isEmpty(EditText editText) {
        return isEmpty(editText.getContext(),
                editText.getText().toString(),
                editText.getHint().toString());
    }

    /**
     * Trimming first means whitespace-only input, such as two spaces, counts as empty.
     */
    public static boolean isEmptyTrim(EditText editText) {
        return isEmpty(editText.getContext(),
                editText.getText().toString().trim(),
                editText.getHint().toString());
    }

    /**
     * 全角转半角
     * 
     * @param src
     * @return
     */
    public static String ToDBC(String src) {
        // 12288 is U+3000, the full-width space, which becomes an ASCII space; characters from
        // U+FF01 to U+FF5E move down by 65248 into ASCII 33 to 126, so '！' (65281) becomes '!'
        // (33). Null gives an empty string.
        if (src != null) {
            char[] c = src.toCharArray();
            for (int i = 0; i < c.length; i++) {
                if (c[i] == 12288) {
                    c[i] = (char) 32;
                    continue;
                }
                if (c[i] > 65280 && c[i] < 65375)
                    c[i] = (char) (c[i] - 65248);
            }
            return new String(c);
        } else {
            return "";
        }
    }

    /**
     * 判断字符串中是否存在空格
     * @param before
     * @return
     */
    public static boolean isExistSpaceInString(String before) {
        boolean geqi = false;
        // Only the ASCII space counts; tabs and the full-width space U+3000 do not. A null
        // argument throws NullPointerException.
        char[] chars = before.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == ' ') {
                geqi = true;
                break;
            }
        }
        return geqi;
    }

    /**
     * Text that is not a whole number gives 0.
     */
    public static int string2int(String str) {
        return ConvertUtil.string2int(str);
    }

}
