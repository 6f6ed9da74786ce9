package gift.wallet.rewardgoalgallery.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Hands every call on to the wrapped adapter and fades each newly shown row in, one after the
 * other, through ItemAnimator.
 */
public class RecyclerAdapterWrapper<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final T adapter;
    private final ItemAnimator itemAnimator;

    public RecyclerAdapterWrapper(T adapter, RecyclerView recyclerView) {
        this.adapter = adapter;
        this.itemAnimator = new ItemAnimator(recyclerView);
    }

    public T getAdapter() {
        return adapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
        itemAnimator.cancelAnimation(holder.itemView);
        Animator[] animators = AnimatorUtils.appendAnimator(new Animator[0],
                ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f));
        itemAnimator.animateItem(position, holder.itemView, animators);
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        adapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        adapter.unregisterAdapterDataObserver(observer);
    }
}
