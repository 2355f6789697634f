package app.core.main.swipe;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/** Swipe-to-remove for a list (with an ItemTouchHelper): a row swiped away is handed to the listener. */
public class SwipeItemDecoration extends ItemTouchHelper.SimpleCallback {
    public interface SwipeListener {
        void onItemSwiped2(RecyclerView.ViewHolder viewHolder, int position, int direction);
    }

    private final SwipeListener listener;

    /** dragDirs and swipeDirs are ItemTouchHelper directions (4 = LEFT). */
    public SwipeItemDecoration(int dragDirs, int swipeDirs, SwipeListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (listener != null) listener.onItemSwiped2(viewHolder, viewHolder.getAdapterPosition(), direction);
    }
}
