// Stand-in for the Android support library's DefaultItemAnimator (not served here): fades newly added items in.
package android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {

    /**
     * Only additions animate here; the support class also animates removals, moves and changes.
     */
    @Override
    public void animateAdd(RecyclerView.ViewHolder holder) {
        holder.itemView.setAlpha(0f);
        holder.itemView.animate().alpha(1f).setDuration(120);
    }
}
