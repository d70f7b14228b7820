/*
 * Renders the miss entries of one quota group, each row showing a highlighted numbered title,
 * optional attachments, an optional remark and a status button. Binding reads the comma-separated
 * file string to decide whether a row shows a voice clip with its duration, a video thumbnail or
 * up to three photos. It then styles the button from the adapter-wide status when mString is
 * non-empty, or otherwise from the entry's own status. The row position is stored as the item
 * view's tag, and the holder's shared click handlers read it back to pass the matching MissList to
 * the listeners.
 */
package com.caltaren.smartkitty.intelligent.complaints.dealer.loselist.fragment.pendingadapter.subset;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickDataListener;
import com.caltaren.smartkitty.data.listener.ItemLongClickDataListener;
import com.caltaren.smartkitty.data.model.consultant.comlaints.MissList;
import com.caltaren.smartkitty.utils.DateUtil;
import com.caltaren.smartkitty.utils.ImageLoadUtil;
import com.caltaren.smartkitty.utils.IsEmpty;

import java.io.IOException;
import java.util.Date;
import java.util.List;

public class SubsetAppealAdapter extends RecyclerView.Adapter<SubsetAppealAdapter.MyViewHolder> {

    private List<MissList> missList;
    private Context mContext;
    private Date mDate;
    private ItemClickDataListener mItemClickDataListener;
    private ItemLongClickDataListener mLongClickListener;
    /**
     * When non-empty, button styling follows mStatus for every row instead of each entry's own
     * status.
     */
    private String mString;
    private String mTime;
    private String mStatus;

    public void setStatus(String status) {
        this.mStatus = status;
    }


    public void setTime(String time) {
        this.mTime = time;
    }


    public void setString(String string) {
        this.mString = string;
    }


    public SubsetAppealAdapter(List<MissList> missList) {

        this.missList = missList;
    }

    /**
     * Holders receive the listener in their constructor, so it must be set before
     * onCreateViewHolder runs; a later call only reaches holders created afterwards.
     */
    public void setItemClickDataListener(ItemClickDataListener itemClickDataListener) {
        this.mItemClickDataListener = itemClickDataListener;
    }

    public void setLongClickListener(ItemLongClickDataListener longClickListener) {
        this.mLongClickListener = longClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_subsetappeal,parent,false);

        return new MyViewHolder(view,mItemClickDataListener,mLongClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Position is also stored on the button and thumbnail, keyed by the app_name resource id;
        // the click handlers below read the untagged itemView tag instead.
        holder.mButton.setTag(R.string.app_name,position);
        holder.mImageView.setTag(R.string.app_name, position);

        /**
         * 加载图片视频和语音
         */
        if (!IsEmpty.string(missList.get(position).getMissFiles())) {

            // Entries are comma-separated URLs; for example "a.jpg,b.png" yields two entries and
            // takes the photo branch with two thumbnails.
            String[] arr = missList.get(position).getMissFiles().split(",");

            //加载语音
            if (arr.length == 1 && arr[0].endsWith("mp3")){
                // A single mp3 hides the photo and video areas and shows the voice row.
                holder.mFrameLayout.setVisibility(View.GONE);
                holder.mPhoto.setVisibility(View.GONE);
                holder.mVoice.setVisibility(View.VISIBLE);
                // A throwaway player is prepared asynchronously only to read the clip length, and
                // it is released once prepared.
                MediaPlayer mPlayer = new MediaPlayer();
                mPlayer.reset();
                try {
                    mPlayer.setDataSource(arr[0]);
                    mPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                    // If setDataSource or prepareAsync fails, the player is released and the
                    // duration text is left unchanged.
                    mPlayer.release();
                }
                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // getDuration reports milliseconds, which DateUtil.getTime formats for the
                        // duration label before the player is released.
                        holder.mDuration.setText(DateUtil.getTime(mPlayer.getDuration()));
                        mediaPlayer.release();
                    }
                });

            }
            //加载视频
            if (arr.length == 1 && arr[0].endsWith("mp4")){

                // Video rows load a thumbnail from the URL and overlay the player drawable as the
                // frame's foreground; an mp4 name ends in 4, so the photo check below does not
                // also fire.
                holder.mImageView.setVisibility(View.VISIBLE);
                ImageLoadUtil.loadFromUrl(mContext, missList.get(position).getMissFiles(), holder.mImageView);
                holder.mFrameLayout.setForeground(mContext.getResources().getDrawable(R.drawable.layer_list_player));
                holder.mFrameLayout.setVisibility(View.VISIBLE);
                holder.mPhoto.setVisibility(View.GONE);
                holder.mVoice.setVisibility(View.GONE);
            }
            //加载图片
            if (arr[0].endsWith("g")||arr[0].endsWith("G")){

                // Any first name ending in g or G, such as jpg, png or JPEG, counts as a photo
                // list. At most the first three URLs are shown, and unused slots become INVISIBLE
                // so the others keep their place.
                holder.mFrameLayout.setVisibility(View.GONE);
                holder.mPhoto.setVisibility(View.VISIBLE);
                holder.mVoice.setVisibility(View.GONE);
                if(arr.length == 1){
                    ImageLoadUtil.loadFromUrlFull(mContext, arr[0], holder.mOne);
                    holder.mOne.setVisibility(View.VISIBLE);
                    holder.mTwo.setVisibility(View.INVISIBLE);
                    holder.mThree.setVisibility(View.INVISIBLE);
                }
                if(arr.length == 2){
                    ImageLoadUtil.loadFromUrlFull(mContext, arr[0], holder.mOne);
                    ImageLoadUtil.loadFromUrlFull(mContext, arr[1], holder.mTwo);
                    holder.mOne.setVisibility(View.VISIBLE);
                    holder.mTwo.setVisibility(View.VISIBLE);
                    holder.mThree.setVisibility(View.INVISIBLE);
                }
                // With four or more URLs, entries past the third are not shown.
                if(arr.length >= 3){
                    ImageLoadUtil.loadFromUrlFull(mContext, arr[0], holder.mOne);
                    ImageLoadUtil.loadFromUrlFull(mContext, arr[1], holder.mTwo);
                    ImageLoadUtil.loadFromUrlFull(mContext, arr[2], holder.mThree);
                    holder.mOne.setVisibility(View.VISIBLE);
                    holder.mTwo.setVisibility(View.VISIBLE);
                    holder.mThree.setVisibility(View.VISIBLE);
                }
            }

        } else {
            // With no files, every attachment area is hidden so a recycled row shows none of an
            // earlier entry's media.
            holder.mImageView.setVisibility(View.GONE);
            holder.mFrameLayout.setVisibility(View.GONE);
            holder.mPhoto.setVisibility(View.GONE);
            holder.mVoice.setVisibility(View.GONE);
        }

        holder.mButton.setText(missList.get(position).getMissStatus());   //申诉状态
        // The title is the formatted lose_point resource with the one-based index, then a space
        // and the miss name; the span covers the first occurrence of the literal character through
        // the first colon.
        String string = String.format(mContext.getResources().getString(R.string.lose_point),String.valueOf(position+1)) + " " + missList.get(position).getMissName();
        int a = string.indexOf("失");
        int b = string.indexOf(":") + 1;
        SpannableStringBuilder ssb = new SpannableStringBuilder(string);//加载到TextView中
        ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.lose_score)), a,b, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.mTextView.setText(ssb);
        // The base text colour is reset to white on every bind so a recycled row does not keep the
        // gray set below for read entries.
        holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.cms_white));
        //加入备注等
        if(!IsEmpty.string(missList.get(position).getMissRemark())) {
            // The remark row appears only for a non-empty remark; its label span is found the same
            // way, from the literal character to just past the first colon.
            String string1 = String.format(mContext.getResources().getString(R.string.remark)) + missList.get(position).getMissRemark();
            int c = string1.indexOf("备");
            int d = string1.indexOf(":") + 1;
            SpannableStringBuilder ssb1 = new SpannableStringBuilder(string1);//加载到TextView中
            ssb1.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.lose_score)), c,d, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mTextView1.setTextColor(mContext.getResources().getColor(R.color.cms_white));
            holder.mTextView1.setText(ssb1);
            holder.mRemarkLayout.setVisibility(View.VISIBLE);
        }else{
            holder.mRemarkLayout.setVisibility(View.GONE);
        }

        // This tag is what onClick and onLongClick read to find the entry, so it is refreshed on
        // every bind.
        holder.itemView.setTag(position);
        // Read entries get the lose_score1 span over the same range and gray base text.
        if(missList.get(position).getHasRead().equals("是")){
            ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.lose_score1)),a,b,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mTextView.setText(ssb);
            holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.light_line_gray));
        }

        // The arrow, button colour and background are reset before the status branches so a
        // recycled row starts from the default look; statuses that match no branch keep it.
        holder.mIvArrow.setVisibility(View.GONE);
        holder.mButton.setTextColor(mContext.getResources().getColor(R.color.complaints_button));
        holder.mButton.setBackground(mContext.getResources().getDrawable(R.drawable.complaints_button));


        // With mString set, every row's button is styled from the single adapter status: the
        // matching literal gives the guoqi style, and anything else a gray, non-clickable button.
        if(!IsEmpty.string(mString)) {

           if(mStatus.equals("申诉申请中")){
               holder.mButton.setBackground(mContext.getResources().getDrawable(R.drawable.guoqi_buton));
               holder.mButton.setTextColor(mContext.getResources().getColor(R.color.lose_score1));
           }else{
               holder.mButton.setClickable(false);
               holder.mButton.setBackground(mContext.getResources().getDrawable(R.drawable.gray_buton));
               holder.mButton.setTextColor(mContext.getResources().getColor(R.color.light_line_gray));
           }

        }else{
            // Otherwise each entry's own status chooses the look: one literal shows the shtg_1
            // arrow with green styling, and the other shows the ssbh arrow with red styling.
            if("申诉通过".equals(missList.get(position).getMissStatus())){

                holder.mIvArrow.setBackgroundResource(R.drawable.shtg_1);
                holder.mIvArrow.setVisibility(View.VISIBLE);

                holder.mButton.setBackground(mContext.getResources().getDrawable(R.drawable.green_buton));   //申诉通过后背景图片

                holder.mButton.setTextColor(mContext.getResources().getColor(R.color.ss_green));              //申诉通过后字体颜色

            }

            if("申诉驳回".equals(missList.get(position).getMissStatus())){

                holder.mIvArrow.setBackgroundResource(R.drawable.ssbh);
                holder.mIvArrow.setVisibility(View.VISIBLE);

                holder.mButton.setBackground(mContext.getResources().getDrawable(R.drawable.red_buton));   //申诉驳回后背景图片

                holder.mButton.setTextColor(mContext.getResources().getColor(R.color.ss_red));              //申诉驳回后字体颜色


            }

        }


    }

    @Override
    public int getItemCount() {
        return missList.size();
    }

    /**
     * One handler pair serves every tappable view in the row; listeners receive the tapped view,
     * so they tell the targets apart by that view.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private ItemClickDataListener<MissList> mClickDataListener;
        private ItemLongClickDataListener<MissList> mLongClickListener;
        private Button mButton;
        private ImageView mImageView;
        private TextView mTextView;
        private TextView mTextView1;
        private ImageView mOne;
        private ImageView mTwo;
        private ImageView mThree;
        private LinearLayout mPhoto;
        private LinearLayout mVoice;
        private ImageView mPlay;
        private TextView mDuration;
        private ImageView mIvArrow;
        private FrameLayout mFrameLayout;
        private LinearLayout mRemarkLayout;


        public MyViewHolder(View itemView, ItemClickDataListener<MissList> clickDataListener, ItemLongClickDataListener longClickListener) {
            super(itemView);
            this.mClickDataListener = clickDataListener;
            this.mLongClickListener = longClickListener;
            this.mTextView = itemView.findViewById(R.id.tv_lose_score);
            this.mTextView1 = itemView.findViewById(R.id.tv_sub_remark);
            this.mImageView = itemView.findViewById(R.id.iv_lose_image);
            this.mOne = itemView.findViewById(R.id.iv_miss_photo_one);
            this.mTwo = itemView.findViewById(R.id.iv_miss_photo_two);
            this.mThree = itemView.findViewById(R.id.iv_miss_photo_three);
            this.mPhoto = itemView.findViewById(R.id.ll_miss_photo);
            this.mVoice = itemView.findViewById(R.id.ll_miss_voice);
            this.mPlay = itemView.findViewById(R.id.iv_miss_voice);
            this.mDuration = itemView.findViewById(R.id.tv_miss_duration_voice);
            this.mIvArrow =itemView.findViewById(R.id.iv_arrow);
            // Only the thumbnail gets a long-click handler; the photos, play icon, button and
            // arrow get plain clicks.
            mImageView.setOnClickListener(this);
            mOne.setOnClickListener(this);
            mTwo.setOnClickListener(this);
            mThree.setOnClickListener(this);
            mPlay.setOnClickListener(this);
            mImageView.setOnLongClickListener(this);
            mFrameLayout = itemView.findViewById(R.id.photo_framelayout);
            mRemarkLayout = itemView.findViewById(R.id.layout_remarak);

            mButton = itemView.findViewById(R.id.bt_lose);
            mButton.setOnClickListener(this);
            mIvArrow.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {

            if (mClickDataListener != null) {
                // The entry is looked up by the itemView tag set in onBindViewHolder, so it
                // matches the row as last bound.
                mClickDataListener.OnItemClick(view, missList.get((int) itemView.getTag()));
            }

        }

        @Override
        public boolean onLongClick(View view) {

            if (mLongClickListener != null) {
                mLongClickListener.OnLongItemClick(view, missList.get((int) itemView.getTag()));
            }
            // Returning true consumes the long press even when no listener is set, so no click
            // follows it.
            return true;
        }
    }
}
