/*
 * Renders course rows for the study lists: each row shows the course image, the name as title and
 * the style as source text. Rows are inflated from the studying_item layout and held in
 * StudyingVH, whose fields ButterKnife fills when the holder is built. The context and the list
 * handed to onBind come from the base load-more adapter.
 */
package com.daltelor.communityedu.module.study.studying;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltelor.baselibrary.recyclerview.simpleloadmore.BaseSimpleRVAdapterLoadMore;
import com.daltelor.communityedu.R;
import com.daltelor.communityedu.entity.CourseModel;
import com.daltelor.communityedu.network.ImageLoader;

import java.util.List;

public class StudyingAdapter extends BaseSimpleRVAdapterLoadMore<CourseModel> {

	@Override
	public RecyclerView.ViewHolder onCreateVH(ViewGroup parent, int viewType) {
		// Passing the parent with attachToRoot false keeps the layout params while leaving it to
		// the RecyclerView to attach the row.
		View view = LayoutInflater.from(mContext).inflate(R.layout.studying_item, parent, false);
		return new StudyingVH(view);
	}

	@Override
	public void onBind(RecyclerView.ViewHolder viewHolder, int position, List<CourseModel> list) {
		CourseModel courseModel = list.get(position);
		// The cast relies on data rows being created by onCreateVH above.
		StudyingVH holder = (StudyingVH) viewHolder;
		ImageLoader.loadImg(mContext, holder.mIvStudyingItem, courseModel.imageUrl);
		holder.mTvStudyingItemSource.setText(courseModel.style);
		holder.mTvStudyingItemTitle.setText(courseModel.name);
	}

	/**
	 * The fields are package-visible so the generated binding can fill them and StudyingFrag can
	 * pass the image view on a click.
	 */
	public static class StudyingVH extends RecyclerView.ViewHolder {
		@BindView(R.id.iv_studying_item)
		ImageView mIvStudyingItem;
		@BindView(R.id.tv_studying_item_title)
		TextView mTvStudyingItemTitle;
		@BindView(R.id.tv_studying_item_source)
		TextView mTvStudyingItemSource;

		public StudyingVH(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
