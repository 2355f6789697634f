package com.norvirex.android.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A spinner drawn as a text field: shows the selected item, and a tap opens the list to pick another. */
public class MaterialSpinner extends AppCompatTextView {
    public interface OnItemSelectedListener<T> {
        void onItemSelected(MaterialSpinner view, int position, long id, T item);
    }

    private final List<Object> items = new ArrayList<>();
    private int selectedIndex;
    private OnItemSelectedListener<Object> listener;

    public MaterialSpinner(Context context) {
        this(context, null);
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> showList());
    }

    public <T> void setItems(List<T> list) {
        items.clear();
        if (list != null) items.addAll(list);
        setSelectedIndex(0);
    }

    @SafeVarargs
    public final <T> void setItems(T... list) {
        setItems(Arrays.asList(list));
    }

    public List<Object> getItems() {
        return items;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        if (index < 0 || index > items.size()) return;
        selectedIndex = index;
        setText(index < items.size() ? String.valueOf(items.get(index)) : "");
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<Object> listener) {
        this.listener = listener;
    }

    private void showList() {
        if (!isEnabled() || items.isEmpty()) return;
        ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        popup.setOnItemClickListener((parent, view, position, id) -> {
            popup.dismiss();
            setSelectedIndex(position);
            if (listener != null) listener.onItemSelected(this, position, id, items.get(position));
        });
        popup.show();
    }
}
