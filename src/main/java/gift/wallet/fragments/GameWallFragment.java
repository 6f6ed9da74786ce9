/*
 * Shows a game offer wall. onCreateView inflates the layout, binds the list and a white-tinted
 * progress bar, and immediately requests game data for the stored user id. On success the response
 * is flattened into one list, picture offers first and then, if any icon offers exist, a marker
 * GameOffer with gameWallType 1 followed by those icon offers. That list is handed to
 * GameWallAdapter with a vertical layout and the progress bar is hidden.
 */
package gift.wallet.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import gift.wallet.R;
import gift.wallet.adapter.GameWallAdapter;
import gift.wallet.modules.ifunapi.ApiCallback;
import gift.wallet.modules.ifunapi.IfunApiError;
import gift.wallet.modules.ifunapi.OfferWallApi;
import gift.wallet.modules.ifunapi.entity.game.GameOffer;
import gift.wallet.modules.ifunapi.response.PullGameWallResponse;
import gift.wallet.modules.user.UserPreferences;
import gift.wallet.modules.ifunapi.ApiCall;

import java.util.ArrayList;
import java.util.List;

public class GameWallFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String argument1;
    private String argument2;
    /**
     * Set in onAttach, which runs before onCreateView, so bindViews and the fetch callback can
     * both use it.
     */
    private Context context;
    private RecyclerView gameList;
    private ProgressBar progressBar;

    public GameWallFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            argument1 = getArguments().getString(ARG_PARAM1);
            argument2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_game_wall, container, false);
        bindViews(view);
        initData();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    protected void bindViews(View view) {
        gameList= (RecyclerView) view.findViewById(R.id.recycler_game_wall);
        progressBar= (ProgressBar) view.findViewById(R.id.game_progressBar);
        // SRC_IN tinting recolours the indeterminate spinner white while keeping its shape.
        progressBar.getIndeterminateDrawable().setColorFilter(context.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onClick(View v) {

    }

    private void initData(){
        fetchGameWall();
    }

    private void fetchGameWall(){
        String userId = UserPreferences.getInstance().getUserId();
        // The callback uses progressBar and gameList, which bindViews has set before initData
        // starts this request, and builds the adapter with the context from onAttach.
        OfferWallApi.getInstance().pullGameData(userId, new ApiCallback<PullGameWallResponse>() {
            @Override
            public void onSuccess(PullGameWallResponse mResponse, ApiCall mCall) {
                // A non-null response always ends with the progress bar hidden and an adapter set,
                // even when both offer lists are null and the list is empty.
                if(mResponse != null) {
                    List<GameOffer> lust = new ArrayList<>();

                    //pic
                    if (null != mResponse.picGameOffers) {
                        lust.addAll(mResponse.picGameOffers);
                    }
                    //title
                    if (null != mResponse.iconGameOffers && !mResponse.iconGameOffers.isEmpty()) {
                        // This entry carries no offer data; gameWallType 1 marks the row placed
                        // between the picture offers and the icon offers. For example, 3 picture
                        // offers and 2 icon offers give a list of 6 with the marker at index 3.
                        GameOffer gameOffer=new GameOffer();
                        gameOffer.gameWallType = 1;
                        lust.add(gameOffer);
                        lust.addAll(mResponse.iconGameOffers);
                    }
                        progressBar.setVisibility(View.GONE);
                        gameList.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
                        gameList.setAdapter(new GameWallAdapter(context,lust));
                }
            }

            @Override
            public void onError(IfunApiError error, ApiCall call) {

            }
        });

    }
}
