package gift.wallet.guardprocess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import bralator.log.Logger;

public class ReceiverRegistrar {
    private IntentFilter filter  = null;
    protected Context    context = null;

    public ReceiverRegistrar(Context context) {
        this.context = context;
        // The single filter is reused, so actions from every register call on this instance
        // accumulate in it.
        filter = new IntentFilter();
    }

    public void register(String[] intentActions, BroadcastReceiver receiver) {
        // An empty or null list is only logged. The method does not return here.
        if(intentActions==null || intentActions.length ==0){
            Logger.getInstance().log("NewBaseBroadcaster","registerBrocasterIntent" + " == NULL");
        }
        for(int i=0;i<intentActions.length;i++){
            filter.addAction(intentActions[i]);
        }
        context.registerReceiver(receiver, filter);
    }

    public void unregister(BroadcastReceiver receiver) {
        // Android throws IllegalArgumentException if this receiver is not currently registered.
        context.unregisterReceiver(receiver);
    }
}
