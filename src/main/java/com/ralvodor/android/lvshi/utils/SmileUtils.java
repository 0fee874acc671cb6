/*
 * Maps 35 bracketed text keys to emoji characters and marks every key found in a Spannable with a
 * span that draws the emoji in the key's place. The text itself stays the key. A static block
 * fills two maps in the same order: key to emoji, queried by containsKey, and compiled literal
 * pattern to emoji, which addSmiles walks one key at a time. getSmiledText wraps any CharSequence
 * in a Spannable from the platform factory before marking it.
 */
package com.ralvodor.android.lvshi.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.style.ReplacementSpan;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情工具：ee_1..ee_35 是表情键（环信 EaseUI 的键，与对方客户端一致），消息正文里存的是键，
 * 显示时把键画成对应的 Unicode 表情。ChatActivity 用反射按名字读这些字段，不要混淆或改名。
 */
public class SmileUtils {
    /**
     * Messages carry these strings in their text, so changing a value changes what is recognised
     * in text written with the old one.
     */
    public static final String ee_1 = "[):]";
    public static final String ee_2 = "[:D]";
    public static final String ee_3 = "[;)]";
    public static final String ee_4 = "[:-o]";
    public static final String ee_5 = "[:p]";
    public static final String ee_6 = "[(H)]";
    public static final String ee_7 = "[:@]";
    public static final String ee_8 = "[:s]";
    public static final String ee_9 = "[:$]";
    public static final String ee_10 = "[:(]";
    public static final String ee_11 = "[:'(]";
    public static final String ee_12 = "[:|]";
    public static final String ee_13 = "[(a)]";
    public static final String ee_14 = "[8o|]";
    public static final String ee_15 = "[8-|]";
    public static final String ee_16 = "[+o(]";
    public static final String ee_17 = "[<o)]";
    public static final String ee_18 = "[|-)]";
    public static final String ee_19 = "[*-)]";
    public static final String ee_20 = "[:-#]";
    public static final String ee_21 = "[:-*]";
    public static final String ee_22 = "[^o)]";
    public static final String ee_23 = "[8-)]";
    public static final String ee_24 = "[(|)]";
    public static final String ee_25 = "[(u)]";
    public static final String ee_26 = "[(S)]";
    public static final String ee_27 = "[(*)]";
    public static final String ee_28 = "[(#)]";
    public static final String ee_29 = "[(R)]";
    public static final String ee_30 = "[({)]";
    public static final String ee_31 = "[(})]";
    public static final String ee_32 = "[(k)]";
    public static final String ee_33 = "[(F)]";
    public static final String ee_34 = "[(W)]";
    public static final String ee_35 = "[(D)]";

    /** 表情键 -> 显示的表情字符 */
    private static final Map<String, String> emoticons = new LinkedHashMap<>();
    /**
     * Same insertion order as emoticons; each key is a quoted pattern, so its brackets and other
     * regex characters match literally.
     */
    private static final Map<Pattern, String> patterns = new LinkedHashMap<>();

    static {
        // Each value is an escaped Unicode emoji; some take a surrogate pair of chars and some a
        // single char.
        addPattern(ee_1, "\uD83D\uDE0A");
        addPattern(ee_2, "\uD83D\uDE03");
        addPattern(ee_3, "\uD83D\uDE09");
        addPattern(ee_4, "\uD83D\uDE2E");
        addPattern(ee_5, "\uD83D\uDE1B");
        addPattern(ee_6, "\uD83D\uDE0E");
        addPattern(ee_7, "\uD83D\uDE20");
        addPattern(ee_8, "\uD83D\uDE15");
        addPattern(ee_9, "\uD83D\uDE33");
        addPattern(ee_10, "\uD83D\uDE1E");
        addPattern(ee_11, "\uD83D\uDE22");
        addPattern(ee_12, "\uD83D\uDE10");
        addPattern(ee_13, "\uD83D\uDE07");
        addPattern(ee_14, "\uD83D\uDE2C");
        addPattern(ee_15, "\uD83E\uDD13");
        addPattern(ee_16, "\uD83E\uDD22");
        addPattern(ee_17, "\uD83E\uDD73");
        addPattern(ee_18, "\uD83D\uDE34");
        addPattern(ee_19, "\uD83E\uDD14");
        addPattern(ee_20, "\uD83E\uDD10");
        addPattern(ee_21, "\uD83D\uDE18");
        addPattern(ee_22, "\uD83D\uDE44");
        addPattern(ee_23, "\uD83D\uDE12");
        addPattern(ee_24, "\uD83D\uDE48");
        addPattern(ee_25, "\uD83D\uDC94");
        addPattern(ee_26, "\uD83C\uDF19");
        addPattern(ee_27, "\u2B50");
        addPattern(ee_28, "\u2600");
        addPattern(ee_29, "\uD83C\uDF08");
        addPattern(ee_30, "\uD83E\uDD17");
        addPattern(ee_31, "\uD83D\uDC50");
        addPattern(ee_32, "\uD83D\uDC8B");
        addPattern(ee_33, "\uD83C\uDF39");
        addPattern(ee_34, "\uD83E\uDD40");
        addPattern(ee_35, "\uD83C\uDF78");
    }

    private static void addPattern(String smile, String emoji) {
        emoticons.put(smile, emoji);
        // Quoting is required because the keys contain characters such as ( ) * + | $ that have a
        // meaning in regex.
        patterns.put(Pattern.compile(Pattern.quote(smile)), emoji);
    }

    /**
     * 给文本中的表情键加上表情显示
     *
     * @return 是否有改动
     */
    public static boolean addSmiles(Context context, Spannable spannable) {
        boolean hasChanges = false;
        // Patterns are tried in insertion order, ee_1 first, so a span set for an earlier key can
        // block a later overlapping match.
        for (Map.Entry<Pattern, String> entry : patterns.entrySet()) {
            Matcher matcher = entry.getKey().matcher(spannable);
            while (matcher.find()) {
                boolean set = true;
                // 已被更长的表情覆盖的位置不再重复设置
                for (EmojiSpan span : spannable.getSpans(matcher.start(), matcher.end(), EmojiSpan.class)) {
                    // A span lying wholly inside the match is removed so the new one replaces it;
                    // a span reaching outside the match makes this match get no span.
                    if (spannable.getSpanStart(span) >= matcher.start()
                            && spannable.getSpanEnd(span) <= matcher.end()) {
                        spannable.removeSpan(span);
                    } else {
                        set = false;
                        break;
                    }
                }
                // Running addSmiles again on the same text replaces every span with an equal one
                // and still returns true.
                if (set) {
                    hasChanges = true;
                    // EXCLUSIVE_EXCLUSIVE keeps text typed right at either edge of the key outside
                    // the span.
                    spannable.setSpan(new EmojiSpan(entry.getValue()), matcher.start(), matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return hasChanges;
    }

    /**
     * Returns the factory's Spannable with the emoji spans added; the context is only passed
     * along.
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
        addSmiles(context, spannable);
        return spannable;
    }

    /**
     * Exact lookup: true only for a whole key such as "[:D]", not for text that merely contains
     * one.
     */
    public static boolean containsKey(String key) {
        return emoticons.containsKey(key);
    }

    /**
     * 把表情键所占的文字画成一个表情字符，文字本身（键）不变，复制和发送的仍是键
     */
    private static class EmojiSpan extends ReplacementSpan {
        private final String emoji;

        EmojiSpan(String emoji) {
            this.emoji = emoji;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // Filling fm with the paint's own metrics gives the line normal text height, since the
            // emoji is drawn with that same paint.
            if (fm != null) {
                paint.getFontMetricsInt(fm);
            }
            // The width is the emoji's, not that of the key text it covers, so "[:-o]" takes up
            // one emoji's width.
            return Math.round(paint.measureText(emoji));
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
            // y is the baseline, so the emoji sits on the text baseline at the span's starting x.
            canvas.drawText(emoji, x, y, paint);
        }
    }
}
