/*
 * Renders the learn-star ranking list. getItemViewType marks position 0 as the first-place row and
 * later data positions as normal rows. onCreateVH inflates the matching layout into a shared
 * NewCourseVH, and onBind fills only the fields that layout provides. Positions past the data are
 * typed by the load-more base class.
 */
package com.daltelor.communityedu.module.learnstar;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltelor.baselibrary.recyclerview.simpleloadmore.BaseSimpleRVAdapterLoadMore;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.entity.LearnStarModel;
import com.daltelor.communityedu.network.ImageLoader;
import com.daltelor.communityedu.utils.LoggerUtils;

import java.util.List;

public class LearnStarAdapter extends BaseSimpleRVAdapterLoadMore<LearnStarModel> {

    /**
     * View type codes returned by getItemViewType and switched on in both onCreateVH and onBind.
     */
    private final static int NUM_ONE = 2;
    private final static int NORMAL = 3;

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets the first-place type before the data count is checked. From 1 onward,
        // positions below getDataCount are normal rows, and the rest fall back to the base class.
        switch (position) {
            case 0:
                return NUM_ONE;
            default:
                if (position < getDataCount()) {
                    return NORMAL;
                }
                return super.getItemViewType(position);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateVH(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case NORMAL:
                view = LayoutInflater.from(mContext).inflate(R.layout.learn_star_normal, parent, false);
                break;
            case NUM_ONE:
                view = LayoutInflater.from(mContext).inflate(R.layout.learn_star_num_one, parent, false);
                break;
            default:
                view = null;
                LoggerUtils.e("view is null");
                break;
        }
        return new NewCourseVH(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, List<LearnStarModel> dataList) {
        LearnStarModel model = dataList.get(position);
        NewCourseVH vh = (NewCourseVH) holder;

        // The type is recomputed from the position so that each case touches only fields bound in
        // its own layout. The other layout's fields may be null here.
        switch (getItemViewType(position)) {
            case NORMAL:
                // The rank is one-based, so the model at position 3 is shown as number 4.
                String numStr = mContext.getString(R.string.learn_star_normal_num, position + 1);
                vh.mTvLearnStarNormalNum.setText(numStr);

                String creditStr = mContext.getString(R.string.learn_star_normal_credit, model.sumcredit);
                vh.mTvLearnStarNormalCredit.setText(creditStr);

                String name = getName(model);
                vh.mTvLearnStarNormalName.setText(name);

                ImageLoader.loadRoundImg(mContext, model.imageUrl, vh.mIvLearnNormalStar);
                break;
            case NUM_ONE:
                ImageLoader.loadRoundImg(mContext, model.imageUrl, vh.mIvLearnStar);

                // The first-place row uses trueName directly, while normal rows go through
                // getName's fallback.
                vh.mTvLearnStar.setText(mContext.getString(R.string.learn_star_num_one, model.trueName));

                vh.mTvLearnCredit.setText(mContext.getString(R.string.learn_star_normal_credit, model.sumcredit));
                break;

            default:

                break;
        }
    }

    /**
     * Prefers trueName, falls back to name, and returns an empty string when both are null or
     * empty, so setText never receives null. For example, trueName "" and name "abc" gives "abc".
     */
    private String getName(LearnStarModel model) {
        String name = "";
        if (TextUtils.isEmpty(model.trueName)) {
            if (!TextUtils.isEmpty(model.name)) {
                name = model.name;
            }
        } else {
            name = model.trueName;
        }
        return name;
    }

    /**
     * One holder serves both row layouts. Every field is nullable, and only those present in the
     * inflated layout get filled.
     */
    public static class NewCourseVH extends RecyclerView.ViewHolder {


        @Nullable
        @BindView(R.id.iv_learn_star)
        ImageView mIvLearnStar;
        @Nullable
        @BindView(R.id.tv_learn_star)
        TextView mTvLearnStar;
        @Nullable
        @BindView(R.id.tv_learn_star_first_credit)
        TextView mTvLearnCredit;

        public NewCourseVH(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Nullable
        @BindView(R.id.tv_learn_star_normal_num)
        TextView mTvLearnStarNormalNum;
        @Nullable
        @BindView(R.id.iv_learn_star_normal)
        ImageView mIvLearnNormalStar;
        @Nullable
        @BindView(R.id.tv_learn_star_normal_name)
        TextView mTvLearnStarNormalName;
        @Nullable
        @BindView(R.id.tv_learn_star_normal_credit)
        TextView mTvLearnStarNormalCredit;
    }
}
