/*
 * Shows OperateCard entries in two layouts. A card whose config or size is missing, or whose size
 * is "small", gets the small layout and base holder, and any other size gets the big layout with a
 * TaskOperateButtonViewHolder. Binding delegates to the card's bind, then sets the button text on
 * big rows or attaches visible cards on small rows. A tap logs the event and calls the card's
 * onClick. For a LockScreenCard, the tap also removes a lock screen card from the shared list,
 * refreshes every row and reveals the footer view given to the constructor.
 */
package gift.wallet.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import gift.wallet.R;
import gift.wallet.modules.analytics.Analytics;
import gift.wallet.modules.config.model.data.OperationConfig;
import gift.wallet.modules.operate.card.LockScreenCard;
import gift.wallet.modules.operate.card.OperateCard;
import gift.wallet.views.holders.TaskOperateButtonViewHolder;
import gift.wallet.views.holders.TaskOperateViewHolder;

import java.util.List;

public class OperateAdapter extends RecyclerView.Adapter<TaskOperateViewHolder> {

    ProgressDialog progressDialog;
    private Context context;
    private List<OperateCard> operations;

    @Override public int getItemViewType(final int position) {

        final OperationConfig config = operations.get(position).config;
        if (config == null) {
            return 0;
        } else if (config.size == null) {

            return 0;
        } else if (config.size.equals("small")) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(final TaskOperateViewHolder holder, final int position) {
        bindHolder(holder, position);
    }

    @Override
    public TaskOperateViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createHolder(parent, viewType);
    }

    public OperateAdapter(final Context context, final List<OperateCard> operations, final View footerView) {
        this.context = context;
        this.footerView = footerView;
        this.operations = operations;
    }

    /**
     * Instance initialisers run before the constructor body, so this null does not overwrite the
     * footerView assigned in the constructor.
     */
    private View footerView = null;

    public TaskOperateViewHolder createHolder(final ViewGroup parent, final int viewType) {
        View view = null;
        TaskOperateViewHolder holder = null;
        switch (viewType) {
            case 0:
                view = View.inflate(context, R.layout.layout_operate_card, null);
                progressDialog = new ProgressDialog(this.context);
                holder = new TaskOperateViewHolder(view);
                break;

            default:

                view = View.inflate(context, R.layout.layout_operate_card_big, null);
                progressDialog = new ProgressDialog(this.context);
                // The big type uses the subclass, and bindHolder tells the two layouts apart with
                // instanceof.
                holder = new TaskOperateButtonViewHolder(view);
                break;
        }

        return holder;
    }

    public void bindHolder(final TaskOperateViewHolder holder, final int position) {
        final OperateCard operate = operations.get(position);
        // The card binds its own content first, and the type-specific parts are applied on top.
        operate.bind(context, holder);
        if (holder instanceof TaskOperateButtonViewHolder) {
            ((TaskOperateButtonViewHolder) holder).buttonText.setText(operate.buttonText);
        } else {
            if (operate.visible) {
                operate.attach(holder);
            }
        }

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Analytics.logEvent("click_operation", "name", operate.getTitle());
                operate.onClick();

                if (operate instanceof LockScreenCard) {
                    OperateCard mm = null;
                    // Stops at the first LockScreenCard in list order.
                    for (int i = 0; i < operations.size(); i++) {
                        mm = operations.get(i);
                        if (mm instanceof LockScreenCard) {
                            break;
                        }

                    }
                    if (mm != null) {
                        // List.remove(Object) removes the first equal element, and the list
                        // belongs to the caller, so the caller's data shrinks too.
                        operations.remove(mm);
                        // notifyDataSetChanged is used because the removed index is not tracked,
                        // so every visible row rebinds.
                        notifyDataSetChanged();
                    }
                    // footerView may be null, in which case only the card is removed.
                    if (footerView != null) {
                        footerView.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
    }

    @Override
    public int getItemCount() {

        return operations.size();
    }
}
