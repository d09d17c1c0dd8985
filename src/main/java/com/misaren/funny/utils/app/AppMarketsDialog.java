/*
 * Bottom sheet that lists installed app markets in a three-column grid and, when one is tapped,
 * dismisses itself, opens that market and records the update's version name. The public
 * constructor chains to the private one, which inflates the layout and binds mAppMarkets to a
 * RecyclerAdapter. Each MarketHolder reports its tap position through mChooseListener, which maps
 * the position back to an AppMarket.
 */
package com.misaren.funny.utils.app;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.nukc.recycleradapter.ItemWrapper;
import com.github.nukc.recycleradapter.RecyclerAdapter;
import com.github.nukc.recycleradapter.RecyclerHolder;
import com.misaren.funny.R;
import com.misaren.funny.data.model.appupdate.AppMarket;

import java.util.List;

/**
 * 选择应用市场的Dialog
 */
public class AppMarketsDialog extends BottomSheetDialog { // AppCompatDialog

    /**
     * Shared with the adapter and read by position in mChooseListener, so it must keep the order
     * shown in the grid.
     */
    private List<AppMarket> mAppMarkets;
    private String versionName;

    public AppMarketsDialog(@NonNull Context context, @NonNull List<AppMarket> appMarkets, String versionName) {
        this(context, 0, appMarkets);
        // Assigned after the chained constructor returns; this is enough because it is only read
        // when a market is tapped.
        this.versionName = versionName;
    }

    private AppMarketsDialog(@NonNull Context context, @StyleRes int theme, List<AppMarket> appMarkets) {
        super(context, theme);
        mAppMarkets = appMarkets;

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_app_markets, null);
        RecyclerView rvContent = view.findViewById(R.id.recycler_view);
        rvContent.setLayoutManager(new GridLayoutManager(context, 3));
        // mChooseListener is already set here because field initializers run right after super(),
        // before the rest of this constructor body.
        rvContent.setAdapter(new RecyclerAdapter<AppMarket>(mAppMarkets, mChooseListener) {
            @Override
            public ItemWrapper getItemHolder(int position) {
                return new ItemWrapper(R.layout.item_dialog_app_market, MarketHolder.class);
            }
        });
        setContentView(view);
    }

    private static class MarketHolder extends RecyclerHolder<AppMarket> {

        private ImageView mIvIcon;
        private TextView mTvName;

        public MarketHolder(View itemView, final OnAppMarketChooseListener listener) {
            super(itemView);

            mIvIcon = itemView.findViewById(R.id.iv_icon);
            mTvName = itemView.findViewById(R.id.tv_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener leaves taps with no effect.
                    if (listener != null) {
                        listener.onChoose(getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void onBindView(AppMarket item) {
            mIvIcon.setImageDrawable(item.icon);
            mTvName.setText(item.name);
        }
    }



    private interface OnAppMarketChooseListener {
        void onChoose(int position);
    }

    private OnAppMarketChooseListener mChooseListener = new OnAppMarketChooseListener() {
        @Override
        public void onChoose(int position) {
            AppMarket appMarket = mAppMarkets.get(position);
            // The sheet is dismissed before the market opens, and the version is saved afterwards
            // so the update check skips this version next time.
            dismiss();
            AppUtils.startAppMarket(getContext(), appMarket.packageName, appMarket.className);
            StorageHelper.saveShowUpdateDialog(versionName);
        }
    };
}
