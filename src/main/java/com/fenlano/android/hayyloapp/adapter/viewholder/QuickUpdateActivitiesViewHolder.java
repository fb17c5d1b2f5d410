/*
 * Binds a row of up to four text blocks from an ActivitiesBlockData and lets the user pick one of
 * them. bindData fills the four blocks and shows or hides each one. For the row at adapter
 * position 0 it also swaps the first two backgrounds for a border drawable. onClick toggles the
 * row's selection in the adapter and records which block view was hit. toggleActivation then marks
 * at most that one block as selected. getDataSelected reads the text of the recorded block, so it
 * reflects the last click on this holder.
 */
package com.fenlano.android.hayyloapp.adapter.viewholder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.view.ArimoRegularTextView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;
import java.util.List;

public class QuickUpdateActivitiesViewHolder extends BaseHolder<QuickUpdateActivitiesViewHolder.ActivitiesBlockData> {

  private ArimoRegularTextView tvActivitiesBlock1;
  private ArimoRegularTextView tvActivitiesBlock2;
  private ArimoRegularTextView tvActivitiesBlock3;
  private ArimoRegularTextView tvActivitiesBlock4;
  /**
   * These are the backgrounds the first two blocks had when inflated. They are kept so that a
   * recycled holder moved off position 0 can drop the border drawable set there.
   */
  private Drawable defaultBackground1;
  private Drawable defaultBackground2;

  /**
   * Holds the view id of the last clicked block, not a list index. It stays -1 until a block is
   * clicked, and -1 matches none of the ids the switches test.
   */
  private int indexSelected = -1;

  public QuickUpdateActivitiesViewHolder(View itemView, FlexibleAdapter adapter) {
    super(itemView, adapter);
    tvActivitiesBlock1 = itemView.findViewById(R.id.tvActivitiesBlock1);
    tvActivitiesBlock2 = itemView.findViewById(R.id.tvActivitiesBlock2);
    tvActivitiesBlock3 = itemView.findViewById(R.id.tvActivitiesBlock3);
    tvActivitiesBlock4 = itemView.findViewById(R.id.tvActivitiesBlock4);
    defaultBackground1 = tvActivitiesBlock1.getBackground();
    defaultBackground2 = tvActivitiesBlock2.getBackground();
  }

  @Override
  protected void bindData(ActivitiesBlockData data) {
    String block1 = data.getBlock(0);
    String block2 = data.getBlock(1);
    String block3 = data.getBlock(2);
    String block4 = data.getBlock(3);
    tvActivitiesBlock1.setText(TextUtils.isEmpty(block1) ? "" : block1);
    tvActivitiesBlock2.setText(TextUtils.isEmpty(block2) ? "" : block2);
    tvActivitiesBlock3.setText(TextUtils.isEmpty(block3) ? "" : block3);
    tvActivitiesBlock4.setText(TextUtils.isEmpty(block4) ? "" : block4);

    // INVISIBLE rather than GONE keeps an empty block's space in the layout. A null from getBlock
    // for a missing entry also ends up hidden here.
    showBlock(tvActivitiesBlock1, block1);
    showBlock(tvActivitiesBlock2, block2);
    showBlock(tvActivitiesBlock3, block3);
    showBlock(tvActivitiesBlock4, block4);

    if (getAdapterPosition() == 0) {
      tvActivitiesBlock1.setBackgroundResource(R.drawable.left_right_border);
      tvActivitiesBlock2.setBackgroundResource(R.drawable.left_right_border);
    } else {
      tvActivitiesBlock1.setBackground(defaultBackground1);
      tvActivitiesBlock2.setBackground(defaultBackground2);
    }
  }

  private void showBlock(ArimoRegularTextView tvBlock, String data) {
    if (TextUtils.isEmpty(data)) {
      tvBlock.setVisibility(View.INVISIBLE);
    } else {
      tvBlock.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected void bindEvent() {
    itemView.setOnClickListener(this);
    tvActivitiesBlock1.setOnClickListener(this);
    tvActivitiesBlock2.setOnClickListener(this);
    tvActivitiesBlock3.setOnClickListener(this);
    tvActivitiesBlock4.setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
    // Selection is toggled and the clicked id recorded before super.onClick runs, so any code
    // reached from it sees the new state. A click on the row outside the four blocks leaves
    // indexSelected unchanged.
    mAdapter.toggleSelection(getAdapterPosition());
    switch (view.getId()) {
      case R.id.tvActivitiesBlock1:
        indexSelected = R.id.tvActivitiesBlock1;
        break;
      case R.id.tvActivitiesBlock2:
        indexSelected = R.id.tvActivitiesBlock2;
        break;
      case R.id.tvActivitiesBlock3:
        indexSelected = R.id.tvActivitiesBlock3;
        break;
      case R.id.tvActivitiesBlock4:
        indexSelected = R.id.tvActivitiesBlock4;
        break;
    }
    super.onClick(view);
  }

  @Override
  public void toggleActivation() {
    super.toggleActivation();
    if (mAdapter.isSelected(getAdapterPosition())) {
      // All four blocks are cleared first so at most one shows as selected. While indexSelected is
      // still -1, none is set.
      unSelectBlock();
      switch (indexSelected) {
        case R.id.tvActivitiesBlock1:
          tvActivitiesBlock1.setSelected(true);
          break;
        case R.id.tvActivitiesBlock2:
          tvActivitiesBlock2.setSelected(true);
          break;
        case R.id.tvActivitiesBlock3:
          tvActivitiesBlock3.setSelected(true);
          break;
        case R.id.tvActivitiesBlock4:
          tvActivitiesBlock4.setSelected(true);
          break;
      }
    } else {
      unSelectBlock();
    }

  }

  private void unSelectBlock() {
    tvActivitiesBlock1.setSelected(false);
    tvActivitiesBlock2.setSelected(false);
    tvActivitiesBlock3.setSelected(false);
    tvActivitiesBlock4.setSelected(false);
  }

  public String getDataSelected() {
    return ((ArimoRegularTextView) itemView.findViewById(indexSelected)).getText().toString();
  }

  public static class ActivitiesBlockData {
    /**
     * The capacity of 4 is only the initial size. More entries can be added, but bindData reads
     * only indexes 0 to 3.
     */
    private List<String> blocks = new ArrayList<>(4);

    public void addActivitiesToBlock(String activities) {
      blocks.add(activities);
    }

    public String getBlock(int index) {
      // An index outside the list returns null instead of throwing. For example, getBlock(3) after
      // two entries were added gives null, which bindData treats as an empty block.
      try {
        return blocks.get(index);
      } catch (Exception e) {
        return null;
      }
    }

    public int size() {
      return blocks.size();
    }
  }

}
