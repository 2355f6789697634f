package app.text;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.BulletSpan;
import android.text.style.StrikethroughSpan;

import org.xml.sax.XMLReader;

/**
 * The HTML tags that Html.fromHtml leaves out on older Android: list items become bulleted lines,
 * and s / strike / del strike the text through.
 */
public class HtmlTagHandler implements Html.TagHandler {
    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        String t = tag.toLowerCase(java.util.Locale.ROOT);
        if (t.equals("li")) {
            if (opening) {
                if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') output.append('\n');
                start(output, new BulletSpan(12));
            } else {
                end(output, BulletSpan.class);
                output.append('\n');
            }
        } else if (t.equals("s") || t.equals("strike") || t.equals("del")) {
            if (opening) start(output, new StrikethroughSpan());
            else end(output, StrikethroughSpan.class);
        }
    }

    private static void start(Editable output, Object mark) {
        int at = output.length();
        output.setSpan(mark, at, at, Spannable.SPAN_MARK_MARK);
    }

    private static void end(Editable output, Class<?> kind) {
        Object[] marks = output.getSpans(0, output.length(), kind);
        for (int i = marks.length - 1; i >= 0; i--) {
            int from = output.getSpanStart(marks[i]);
            if (output.getSpanFlags(marks[i]) == Spannable.SPAN_MARK_MARK) {
                output.removeSpan(marks[i]);
                if (from != output.length()) output.setSpan(marks[i], from, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return;
            }
        }
    }
}
