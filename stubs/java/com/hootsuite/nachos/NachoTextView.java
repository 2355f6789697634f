// Stand-in for Nachos (com.hootsuite.nachos, not served here), written from the app's calls: a text field that
// turns typed words into chips. Typing a terminator character (removed from the text) makes chips of the text
// around it as its behaviour says; illegal characters are dropped as they are typed; losing focus runs the
// validator; a tap on a chip reports it and, with edit-on-touch, turns it back into text at the end; deleting
// a chip's text reports its removal. Chips are spans drawn as rounded boxes.
package com.hootsuite.nachos;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.MultiAutoCompleteTextView;

import com.hootsuite.nachos.chip.Chip;
import com.hootsuite.nachos.terminator.ChipTerminatorHandler;
import com.hootsuite.nachos.validator.ChipifyingNachoValidator;
import com.hootsuite.nachos.validator.IllegalCharacterIdentifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NachoTextView extends MultiAutoCompleteTextView {

    public interface OnChipClickListener {
        void onChipClick(Chip chip, MotionEvent event);
    }

    public interface OnChipRemoveListener {
        void onChipRemoved(Chip chip);
    }

    private final Map<Character, Integer> terminators = new HashMap<>();
    private IllegalCharacterIdentifier illegalCharacterIdentifier;
    private ChipifyingNachoValidator validator;
    private boolean editChipOnTouch, moveChipToEnd, chipifyUnterminatedTokensOnEdit;
    private OnChipClickListener chipClickListener;
    private OnChipRemoveListener chipRemoveListener;
    private final List<ChipSpan> knownChips = new ArrayList<>();
    private boolean changing;
    private int insertStart, insertCount;

    public NachoTextView(Context context) {
        super(context);
        init();
    }

    public NachoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NachoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                insertStart = start;
                insertCount = count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (changing) return;
                changing = true;
                try {
                    handleInsert(s, insertStart, insertCount);
                    reportRemovedChips(s);
                } finally {
                    changing = false;
                }
            }
        });
    }

    public void setIllegalCharacterIdentifier(IllegalCharacterIdentifier identifier) {
        illegalCharacterIdentifier = identifier;
    }

    public void addChipTerminator(char character, int behavior) {
        terminators.put(character, behavior);
    }

    public void setNachoValidator(ChipifyingNachoValidator validator) {
        this.validator = validator;
    }

    public void enableEditChipOnTouch(boolean moveChipToEnd, boolean chipifyUnterminatedTokens) {
        editChipOnTouch = true;
        this.moveChipToEnd = moveChipToEnd;
        this.chipifyUnterminatedTokensOnEdit = chipifyUnterminatedTokens;
    }

    public void setOnChipClickListener(OnChipClickListener listener) {
        chipClickListener = listener;
    }

    public void setOnChipRemoveListener(OnChipRemoveListener listener) {
        chipRemoveListener = listener;
    }

    /** The texts of the chips, in order. */
    public List<String> getChipValues() {
        List<String> values = new ArrayList<>();
        for (ChipSpan chip : chips(getText())) values.add(chip.text.toString());
        return values;
    }

    /** Replaces the content with one chip per value. */
    public void setText(List<String> values) {
        changing = true;
        try {
            Editable text = getText();
            text.clear();
            for (ChipSpan chip : chips(text)) text.removeSpan(chip);
            if (values != null) {
                for (String value : values) {
                    if (value == null || value.trim().isEmpty()) continue;
                    int start = text.length();
                    text.append(value.trim());
                    text.setSpan(new ChipSpan(value.trim()), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            knownChips.clear();
            knownChips.addAll(Arrays.asList(chips(text)));
        } finally {
            changing = false;
        }
    }

    /** Makes chips of all text that is not a chip yet. */
    public void chipifyAllUnterminatedTokens() {
        changing = true;
        try {
            Editable text = getText();
            chipifySegments(text, 0, text.length());
            knownChips.clear();
            knownChips.addAll(Arrays.asList(chips(text)));
        } finally {
            changing = false;
        }
    }

    private void handleInsert(Editable text, int start, int count) {
        int end = Math.min(text.length(), start + count);
        for (int i = end - 1; i >= start; i--) {
            if (insideChip(text, i)) continue;
            char c = text.charAt(i);
            Integer behavior = terminators.get(c);
            if (behavior != null) {
                text.delete(i, i + 1);
                if (behavior == ChipTerminatorHandler.BEHAVIOR_CHIPIFY_ALL) {
                    chipifySegments(text, 0, text.length());
                } else {
                    int[] segment = segmentAround(text, Math.max(0, i - 1));
                    int to = behavior == ChipTerminatorHandler.BEHAVIOR_CHIPIFY_TO_TERMINATOR ? Math.min(i, segment[1]) : segment[1];
                    chipifySegments(text, segment[0], to);
                }
            } else if (illegalCharacterIdentifier != null && illegalCharacterIdentifier.isCharacterIllegal(c)) {
                text.delete(i, i + 1);
            }
        }
    }

    /** The stretch of non-chip text that holds position pos. */
    private int[] segmentAround(Editable text, int pos) {
        int from = 0, to = text.length();
        for (ChipSpan chip : chips(text)) {
            int s = text.getSpanStart(chip), e = text.getSpanEnd(chip);
            if (e <= pos && e > from) from = e;
            if (s > pos && s < to) to = s;
        }
        return new int[]{from, to};
    }

    /** Makes a chip of each stretch of non-chip text within [from, to). */
    private void chipifySegments(Editable text, int from, int to) {
        List<int[]> segments = new ArrayList<>();
        int pos = from;
        for (ChipSpan chip : chips(text)) {
            int s = text.getSpanStart(chip), e = text.getSpanEnd(chip);
            if (e <= from || s >= to) continue;
            if (s > pos) segments.add(new int[]{pos, s});
            pos = Math.max(pos, e);
        }
        if (pos < to) segments.add(new int[]{pos, to});
        for (int k = segments.size() - 1; k >= 0; k--) {
            int s = segments.get(k)[0], e = Math.min(segments.get(k)[1], text.length());
            String token = text.subSequence(s, e).toString().trim();
            text.replace(s, e, token);
            if (!token.isEmpty()) text.setSpan(new ChipSpan(token), s, s + token.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void reportRemovedChips(Editable text) {
        List<ChipSpan> now = Arrays.asList(chips(text));
        for (ChipSpan chip : now) {
            if (text.getSpanEnd(chip) - text.getSpanStart(chip) < chip.text.length()) {
                int s = text.getSpanStart(chip), e = text.getSpanEnd(chip);
                text.removeSpan(chip);
                text.delete(s, e);
            }
        }
        for (ChipSpan chip : knownChips) {
            if (text.getSpanStart(chip) < 0 && chipRemoveListener != null) chipRemoveListener.onChipRemoved(chip);
        }
        knownChips.clear();
        knownChips.addAll(Arrays.asList(chips(text)));
    }

    private static boolean insideChip(Editable text, int index) {
        for (ChipSpan chip : text.getSpans(index, index + 1, ChipSpan.class)) {
            if (text.getSpanStart(chip) <= index && index < text.getSpanEnd(chip)) return true;
        }
        return false;
    }

    private static ChipSpan[] chips(final Editable text) {
        ChipSpan[] chips = text.getSpans(0, text.length(), ChipSpan.class);
        Arrays.sort(chips, new Comparator<ChipSpan>() {
            @Override
            public int compare(ChipSpan a, ChipSpan b) {
                return text.getSpanStart(a) - text.getSpanStart(b);
            }
        });
        return chips;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!focused && validator != null) validator.validate(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && getLayout() != null) {
            int offset = getOffsetForPosition(event.getX(), event.getY());
            Editable text = getText();
            for (ChipSpan chip : chips(text)) {
                if (text.getSpanStart(chip) <= offset && offset < text.getSpanEnd(chip)) {
                    if (chipClickListener != null) chipClickListener.onChipClick(chip, event);
                    if (editChipOnTouch) editChip(chip);
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /** Turns a chip back into text, at the end when asked, for editing. */
    private void editChip(ChipSpan chip) {
        changing = true;
        try {
            Editable text = getText();
            if (chipifyUnterminatedTokensOnEdit) chipifySegments(text, 0, text.length());
            int s = text.getSpanStart(chip), e = text.getSpanEnd(chip);
            text.removeSpan(chip);
            if (moveChipToEnd) {
                text.delete(s, e);
                text.append(chip.text);
            }
            knownChips.clear();
            knownChips.addAll(Arrays.asList(chips(text)));
            setSelection(moveChipToEnd ? text.length() : e);
        } finally {
            changing = false;
        }
    }

    /** A chip: its text drawn in a rounded box. */
    private static class ChipSpan extends ReplacementSpan implements Chip {
        final CharSequence text;

        ChipSpan(CharSequence text) {
            this.text = text;
        }

        @Override
        public CharSequence getText() {
            return text;
        }

        @Override
        public Object getData() {
            return null;
        }

        @Override
        public int getSize(Paint paint, CharSequence t, int start, int end, Paint.FontMetricsInt fm) {
            return (int) (paint.measureText(text, 0, text.length()) + paint.getTextSize() * 1.2f);
        }

        @Override
        public void draw(Canvas canvas, CharSequence t, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            float pad = paint.getTextSize() * 0.3f;
            int color = paint.getColor();
            paint.setColor(0xFFE0E0E0);
            canvas.drawRoundRect(new RectF(x + pad, top, x + getSize(paint, t, start, end, null) - pad, bottom), pad * 2, pad * 2, paint);
            paint.setColor(color);
            canvas.drawText(text, 0, text.length(), x + paint.getTextSize() * 0.6f, y, paint);
        }
    }
}
