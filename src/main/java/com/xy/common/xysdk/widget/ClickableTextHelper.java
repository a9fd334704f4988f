/*
 * Turns a string into styled, tappable text on a TextView. Each of up to two character ranges gets
 * a clickable span that forwards taps to the one listener and paints itself in the given colour,
 * plus optional size and bold spans. The view is then switched to link movement so the spans
 * receive touches.
 */
package com.xy.common.xysdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

public class ClickableTextHelper {
    /**
     * Shows text with [start, end) clickable in the colour, underlined or not. A text size above 0
     * (sp) and bold apply to that part; [otherStart, otherEnd), when not empty, is clickable too.
     */
    public static void setClickableText(Context context, TextView textView, String text, boolean underline, String color,
                                        int start, int end, int textSize, boolean bold, int otherStart, int otherEnd,
                                        final View.OnClickListener listener) {
        SpannableString spannable = new SpannableString(text);
        int[][] ranges = {{start, end}, {otherStart, otherEnd}};
        for (int[] range : ranges) {
            // An empty or reversed range gets no spans, so equal offsets such as otherStart =
            // otherEnd = 0 leave only the first range clickable; offsets past the text length make
            // setSpan throw.
            if (range[0] >= range[1]) {
                continue;
            }
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onClick(widget);
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    // Runs on every draw, so an unparseable colour string throws from
                    // Color.parseColor while drawing, not when the spans are set.
                    paint.setColor(Color.parseColor(color));
                    paint.setUnderlineText(underline);
                }
            }, range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (textSize > 0) {
                // The true flag makes the size density-scaled: 14 becomes 42 px at density 3.
                spannable.setSpan(new AbsoluteSizeSpan(textSize, true), range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (bold) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD), range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(spannable);
        // Without link movement the ClickableSpan never gets the tap; the transparent highlight
        // hides the press colour on the tapped range.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }
}
