package com.norvirex.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A rich text editor: an editable HTML page in a web view. Formatting commands go to the page's
 * document.execCommand; the page reports each edit back (html and plain text) and the formats active
 * at the cursor.
 */
public class RichEditor extends WebView {
    public enum Type {
        BOLD, ITALIC, SUBSCRIPT, SUPERSCRIPT, STRIKETHROUGH, UNDERLINE, H1, H2, H3, H4, H5, H6,
        ORDEREDLIST, UNORDEREDLIST, JUSTIFYCENTER, JUSTIFYFULL, JUSTIFYLEFT, JUSTIFYRIGHT
    }

    /** Formats active at the cursor changed; the screens override the name they use. */
    public interface OnDecorationChangeListener {
        default void onStateChangeListener(String text, List<Type> types) {
        }

        default void onStateChanged(String text, List<Type> types) {
        }

        default void onDecorationChanged(String text, List<Type> types) {
        }
    }

    public interface OnDecorationStateListener {
        void onStateChange(String text, List<Type> types);
    }

    /** The content changed: as HTML and as plain text. */
    public interface OnTextChangeListener {
        default void onHtmlChanged(String html) {
        }

        default void onPlainTextChanged(String plainText) {
        }

        default void onTextChanged(String plainText) {
        }
    }

    public interface TextChangeListener extends OnTextChangeListener {
    }

    private static final String PAGE = "<html><head><meta name='viewport' content='width=device-width'>"
            + "<style>#e{min-height:100%;outline:0}#e:empty:before{content:attr(placeholder);color:#9e9e9e}</style>"
            + "</head><body><div id='e' contenteditable='true'></div><script>"
            + "var e=document.getElementById('e');"
            + "function state(){var s=[];['bold','italic','subscript','superscript','strikeThrough','underline',"
            + "'insertOrderedList','insertUnorderedList','justifyCenter','justifyFull','justifyLeft','justifyRight']"
            + ".forEach(function(c){if(document.queryCommandState(c))s.push(c)});"
            + "var b=document.queryCommandValue('formatBlock');if(/^h[1-6]$/i.test(b))s.push(b);RE.onState(s.join(','));}"
            + "e.addEventListener('input',function(){RE.onInput(e.innerHTML,e.innerText);state();});"
            + "e.addEventListener('keyup',state);e.addEventListener('click',state);"
            + "function exec(c,v){e.focus();document.execCommand(c,false,v);RE.onInput(e.innerHTML,e.innerText);state();}"
            + "</script></body></html>";

    private final Handler main = new Handler(Looper.getMainLooper());
    private String html = "";
    private OnTextChangeListener textListener;
    private OnDecorationChangeListener decorationListener;
    private OnDecorationStateListener stateListener;

    public RichEditor(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "RE");
        loadDataWithBaseURL(null, PAGE, "text/html", "utf-8", null);
    }

    private final class Bridge {
        @JavascriptInterface
        public void onInput(String newHtml, String text) {
            main.post(() -> {
                html = newHtml;
                if (textListener != null) {
                    textListener.onHtmlChanged(newHtml);
                    textListener.onPlainTextChanged(text);
                    textListener.onTextChanged(text);
                }
            });
        }

        @JavascriptInterface
        public void onState(String names) {
            List<Type> types = new ArrayList<>();
            for (String n : TextUtils.split(names, ",")) {
                String key = n.toUpperCase(Locale.ROOT).replace("INSERT", "");
                for (Type t : Type.values()) if (t.name().equals(key)) types.add(t);
            }
            main.post(() -> {
                if (decorationListener != null) {
                    decorationListener.onStateChangeListener(names, types);
                    decorationListener.onStateChanged(names, types);
                    decorationListener.onDecorationChanged(names, types);
                }
                if (stateListener != null) stateListener.onStateChange(names, types);
            });
        }
    }

    private void js(String script) {
        evaluateJavascript(script, null);
    }

    private void exec(String command, String value) {
        js("exec('" + command + "'," + (value == null ? "null" : JSONObject.quote(value)) + ");");
    }

    public String getHtml() {
        return html;
    }

    /** The content as plain text, without its markup. */
    public String getPlainContents() {
        return android.text.Html.fromHtml(html, android.text.Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }

    public void setHtml(String contents) {
        html = contents == null ? "" : contents;
        js("e.innerHTML=" + JSONObject.quote(html) + ";");
    }

    /** Reports the current content and formats again. */
    public void refreshContent() {
        js("RE.onInput(e.innerHTML,e.innerText);state();");
    }

    /** refreshContent, under the name the job form calls. */
    public void refreshEditor() {
        refreshContent();
    }

    public void setPlaceholder(String placeholder) {
        js("e.setAttribute('placeholder'," + JSONObject.quote(placeholder) + ");");
    }

    public void setInputEnabled(boolean enabled) {
        js("e.contentEditable=" + enabled + ";");
    }

    public void setEditorHeight(int px) {
        js("e.style.minHeight='" + px + "px';");
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        js("document.body.style.padding='" + top + "px " + right + "px " + bottom + "px " + left + "px';");
    }

    public void setTextColor(int color) {
        exec("foreColor", String.format("#%06X", 0xFFFFFF & color));
    }

    public void setTextBackgroundColor(int color) {
        exec("hiliteColor", color == Color.TRANSPARENT ? "transparent" : String.format("#%06X", 0xFFFFFF & color));
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        textListener = listener;
    }

    public void setOnDecorationChangeListener(OnDecorationChangeListener listener) {
        decorationListener = listener;
    }

    public void setOnDecorationChangeListener(OnDecorationStateListener listener) {
        stateListener = listener;
    }

    public void focusEditor() {
        requestFocus();
        js("e.focus();");
    }

    public void undo() { exec("undo", null); }
    public void redo() { exec("redo", null); }
    public void setBold() { exec("bold", null); }
    public void setItalic() { exec("italic", null); }
    public void setSubscript() { exec("subscript", null); }
    public void setSuperscript() { exec("superscript", null); }
    public void setStrikeThrough() { exec("strikeThrough", null); }
    public void setUnderline() { exec("underline", null); }
    public void setHeading(int level) { exec("formatBlock", "H" + level); }
    public void setIndent() { exec("indent", null); }
    public void setOutdent() { exec("outdent", null); }
    public void setAlignLeft() { exec("justifyLeft", null); }
    public void setAlignCenter() { exec("justifyCenter", null); }
    public void setAlignRight() { exec("justifyRight", null); }
    public void setBlockquote() { exec("formatBlock", "blockquote"); }
    public void setBullets() { exec("insertUnorderedList", null); }
    public void setNumbers() { exec("insertOrderedList", null); }

    public void insertImage(String url, String alt) {
        exec("insertHTML", "<img src=\"" + TextUtils.htmlEncode(url) + "\" alt=\"" + TextUtils.htmlEncode(alt) + "\">");
    }

    public void insertLink(String href, String title) {
        exec("insertHTML", "<a href=\"" + TextUtils.htmlEncode(href) + "\">" + TextUtils.htmlEncode(title) + "</a>");
    }

    public void insertTodo() {
        exec("insertHTML", "<input type=\"checkbox\">&nbsp;");
    }
}
