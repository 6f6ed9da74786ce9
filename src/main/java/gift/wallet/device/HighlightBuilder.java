package gift.wallet.device;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * Highlights a part of a text with a color and bold style
 */
public class HighlightBuilder {
    private Context context;
    private String text;
    private String highlight;
    private int colorRes;

    private int startIndex = 0;
    private int endIndex = 0;

    private int reserved1 = 0;
    private int reserved2 = 0;
    private int reserved3 = 0;
    private int reserved4 = 0;

    private SpannableStringBuilder spannable;

    /**
     * @param context   Context used to resolve the color
     * @param text      The text including the highlight text
     * @param highlight The shorter text that want ot get highlight
     * @param colorRes  Highlight color resource
     */
    public HighlightBuilder(Context context, String text, String highlight, int colorRes) {
        this.context = context;
        this.text = text;
        this.highlight = highlight;
        this.colorRes = colorRes;
    }

    /**
     * Returns null when text or highlight is empty or highlight is absent, so chained calls must
     * check for null.
     */
    public HighlightBuilder applySpans() {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(highlight)) {
            return null;
        }
        if (text.contains(highlight)) {
            // Only the first occurrence is highlighted.
            startIndex = text.indexOf(highlight);
            endIndex = startIndex + highlight.length();
            spannable = new SpannableStringBuilder(text);
            // colorRes is replaced by the resolved color, so this must run only once per builder.
            colorRes = context.getResources().getColor(colorRes);
            ForegroundColorSpan fcs = new ForegroundColorSpan(colorRes);
            // Exclusive bounds mean text inserted at either edge of the span is not styled.
            spannable.setSpan(fcs, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            StyleSpan style = new StyleSpan(Typeface.BOLD);
            spannable.setSpan(style, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }
        return null;
    }

    /**
     * Null until applySpans has succeeded.
     */
    public SpannableStringBuilder getSpannable() {
        if (spannable != null) {
            return spannable;
        }
        return null;
    }

}
