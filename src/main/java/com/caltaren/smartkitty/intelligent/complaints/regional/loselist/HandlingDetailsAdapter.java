/*
 * Binds each MissList record into a row of item_subsetappeal, showing a numbered title, an
 * optional remark, attached media and a status button. onCreateViewHolder captures the parent's
 * Context into mContext before building a MyViewHolder, and both the holder constructor and
 * onBindViewHolder rely on that value. setTime and setString feed shared state: mTime is the
 * cutoff date for pending rows, and a non-empty mString restyles the button of holders created
 * afterwards. Clicks and long clicks inside a row go through the holder, which looks up the record
 * by the position stored in the row's tag and hands it to the registered listeners.
 */
package com.caltaren.smartkitty.intelligent.complaints.regional.loselist;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.caltaren.smartkitty.data.model.consultant.area.s.MissList;
import com.caltaren.smartkitty.utils.DateUtil;
import com.caltaren.smartkitty.utils.ImageLoadUtil;
import com.caltaren.smartkitty.utils.IsEmpty;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HandlingDetailsAdapter extends RecyclerView.Adapter<HandlingDetailsAdapter.MyViewHolder> {


    /**
     * Assigned from the parent view in onCreateViewHolder and null until then, so binding and the
     * holder constructor depend on that call having run first.
     */
    private Context mContext;
    private ItemClickDataListener mItemClickDataListener;
    private ItemLongClickDataListener mItemLongClickDataListener;
    /**
     * Cutoff date as yyyy-MM-dd text, parsed again on each bind of a pending row, so setTime has
     * to be called before such rows are bound.
     */
    private String mTime;
    /**
     * Last parsed value of mTime, shared by all rows and overwritten each time a pending row is
     * bound.
     */
    private Date mDate;
    /**
     * Read only in the MyViewHolder constructor, so changing it later leaves holders that already
     * exist unchanged; a matching status case in onBindViewHolder also overwrites the button text
     * and style it sets.
     */
    private String mString;
    private List<MissList> missList = new ArrayList<>();

    public void setTime(String string){
        mTime=string;
    }

    public void setString(String string){
        mString=string;
    }

    /**
     * The listener is copied into each holder at creation, so holders built before this call keep
     * the previous value.
     */
    public void setItemClickDataListener(ItemClickDataListener clickDataListener) {
        this.mItemClickDataListener = clickDataListener;
    }

    /**
     * Like the click listener, copied into holders only when they are created.
     */
    public void setItemLongClickDataListener(ItemLongClickDataListener clickDataListener) {
        this.mItemLongClickDataListener = clickDataListener;
    }

    /**
     * Keeps the caller's list as the backing data, replacing the default empty list.
     */
    public HandlingDetailsAdapter(List<MissList> errorlist) {
        this.missList = errorlist;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_subsetappeal, parent, false);
        // Listeners are captured now; later setter calls do not reach this holder.
        return new MyViewHolder(view, mItemClickDataListener,mItemLongClickDataListener);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Position stored under the app_name key; the click handlers instead read the plain
        // itemView tag set further down.
        holder.mButton.setTag(R.string.app_name, position);
        holder.mImageView.setTag(R.string.app_name, position);


        // No attachments, so every media area of the row is hidden.
        if (IsEmpty.string(missList.get(position).getMissFiles())) {
            holder.mImageView.setVisibility(View.GONE);
            holder.mFrameLayout.setVisibility(View.GONE);
            holder.mPhoto.setVisibility(View.GONE);
            holder.mVoice.setVisibility(View.GONE);
        } else {

            // Attachments are comma-separated URLs and the type comes from the first entry's
            // ending: "a.jpg,b.png" gives two photos, while a single "x.mp3" gives the voice row.
            String[] stringsLast = missList.get(position).getMissFiles().split(",");
            if (stringsLast.length == 1 && stringsLast[0].endsWith("mp3")) {
                //音频的时候
                holder.mFrameLayout.setVisibility(View.GONE);
                holder.mPhoto.setVisibility(View.GONE);
                holder.mVoice.setVisibility(View.VISIBLE);
                // Throwaway player used only to learn the clip length: it prepares asynchronously,
                // and onPrepared reads the duration in milliseconds, releases the player and
                // writes the formatted value into mDuration.
                MediaPlayer mPlayer = new MediaPlayer();
                mPlayer.reset();//重置
                try {
                    mPlayer.setDataSource(stringsLast[0]);
                    mPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                    mPlayer.release();
                }
                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        int duration=mediaPlayer.getDuration();
                        mediaPlayer.release();
                        holder.mDuration.setText(DateUtil.getTime(duration));
                    }
                });
            }
            if (stringsLast.length == 1 && stringsLast[0].endsWith("mp4")) {
                //视频的时候
                ImageLoadUtil.loadFromUrl(mContext, missList.get(position).getMissFiles(), holder.mImageView);
                holder.mFrameLayout.setForeground(mContext.getResources().getDrawable(R.drawable.layer_list_player));
                holder.mImageView.setVisibility(View.VISIBLE);
                holder.mFrameLayout.setVisibility(View.VISIBLE);
                holder.mPhoto.setVisibility(View.GONE);
                holder.mVoice.setVisibility(View.GONE);
            }
          //图片的时候
            if (stringsLast[0].endsWith("g")||stringsLast[0].endsWith("G")) {
                holder.mFrameLayout.setVisibility(View.GONE);
                holder.mPhoto.setVisibility(View.VISIBLE);
                holder.mVoice.setVisibility(View.GONE);
                if (stringsLast.length == 1) {
                    ImageLoadUtil.loadFromUrlFull(mContext, stringsLast[0],holder.mOne);
                    holder.mOne.setVisibility(View.VISIBLE);
                    holder.mTwo.setVisibility(View.INVISIBLE);
                    holder.mThree.setVisibility(View.INVISIBLE);
                }
                if (stringsLast.length == 2) {
                    ImageLoadUtil.loadFromUrlFull(mContext, stringsLast[0],holder.mOne);
                    ImageLoadUtil.loadFromUrlFull(mContext, stringsLast[1],holder.mTwo);
                    holder.mOne.setVisibility(View.VISIBLE);
                    holder.mTwo.setVisibility(View.VISIBLE);
                    holder.mThree.setVisibility(View.INVISIBLE);
                }
                if (stringsLast.length >= 3) {
                    ImageLoadUtil.loadFromUrlFull(mContext, stringsLast[0],holder.mOne);
                    ImageLoadUtil.loadFromUrlFull(mContext, stringsLast[1],holder.mTwo);
                    ImageLoadUtil.loadFromUrlFull(mContext, stringsLast[2],holder.mThree);
                    holder.mOne.setVisibility(View.VISIBLE);
                    holder.mTwo.setVisibility(View.VISIBLE);
                    holder.mThree.setVisibility(View.VISIBLE);
                }

            }
        }
        // The title resource is formatted with the 1-based position as text, so position 0 shows
        // as 1, and the record name is then appended.
        String string = String.format(mContext.getResources().getString(R.string.lose_point), position + 1 + "") + " " + missList.get(position).getMissName();
        // The highlighted range runs from the first '失' through the first ':' inclusive and is
        // coloured lose_score, while the rest of the line is white.
        int first = string.indexOf("失");
        int second = string.indexOf(":") + 1;
        SpannableStringBuilder spannableString = new SpannableStringBuilder(string);
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.lose_score)), first, second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//字体颜色
        holder.mTextView.setText(spannableString);
        holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.cms_white));
        // The remark line gets the same treatment, highlighting from the first '备' through the
        // first ':'.
        if (!IsEmpty.string(missList.get(position).getMissRemark())) {
            holder.mRemarkLayout.setVisibility(View.VISIBLE);
            String string1 = String.format(mContext.getResources().getString(R.string.remark)) + missList.get(position).getMissRemark();
            int first1 = string1.indexOf("备");
            int second1 = string1.indexOf(":") + 1;
            SpannableStringBuilder spannableString1 = new SpannableStringBuilder(string1);
            spannableString1.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.lose_score)), first1, second1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//字体颜色
            holder.mTextView1.setText(spannableString1);
            holder.mTextView1.setTextColor(mContext.getResources().getColor(R.color.cms_white));
        } else {
            holder.mRemarkLayout.setVisibility(View.GONE);
        }
        // Plain position tag that MyViewHolder's click handlers use to find the record.
        holder.itemView.setTag(position);
        // The status text selects the button style; any other value leaves the button as the
        // holder constructor or a previous bind left it.
        switch (missList.get(position).getMissStatus()) {
            case "待处理":
                holder.mButton.setText("待处理");
                // Both the cutoff and today are reduced to yyyy-MM-dd, so the test compares
                // calendar days: a cutoff of yesterday disables the button and gives it the
                // expired style, while a cutoff of today keeps the active style.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    mDate = sdf.parse(mTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date date=new Date();
                String format2 = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    date = sdf1.parse(format2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (date.getTime()>mDate.getTime()){
                    holder.mButton.setClickable(false);
                    holder.mButton.setBackground(mContext.getResources().getDrawable(R.drawable.guoqi_buton));
                    holder.mButton.setTextColor(mContext.getResources().getColor(R.color.lose_score1));
                }else{
                    holder.mButton.setTextColor(mContext.getResources().getColor(R.color.ss_yellow));
                    holder.mButton.setBackground(mContext.getResources().getDrawable(R.drawable.selector_eventlist_button));

                }
                break;
            case "驳回":
                holder.mButton.setText("驳回");
                holder.mButton.setTextColor(mContext.getResources().getColor(R.color.red));
                holder.mButton.setBackground(mContext.getResources().getDrawable(R.drawable.selector_red_button));
                break;
            case "通过":
                holder.mButton.setText("通过");
                holder.mButton.setTextColor(mContext.getResources().getColor(R.color.ss_green));
                holder.mButton.setBackground(mContext.getResources().getDrawable(R.drawable.selector_green_button));
                break;
        }
       // Read records override the title colours: the highlighted part turns lose_score1 and the
       // rest light_line_gray, with the new span added on top of the earlier one over the same
       // range.
       if (missList.get(position).getHasRead().equals("是")){
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.lose_score1)), first, second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//字体颜色
        holder.mTextView.setText(spannableString);
        holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.light_line_gray));
        }

    }

    @Override
    public int getItemCount() {
        // Size of the list passed to the constructor.
        return missList.size();
    }

    /**
     * Holds the row's views and routes clicks back to the adapter's list; as an inner class it
     * reads the adapter's mString, mContext and missList.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private TextView mTextView;
        private TextView mTextView1;
        private ImageView mImageView;
        private Button mButton;
        private LinearLayout mRemarkLayout;
        private ImageView mOne;
        private ImageView mTwo;
        private ImageView mThree;
        private LinearLayout mPhoto;
        private LinearLayout mVoice;
        private ImageView mPlay;
        private TextView mDuration;
        private FrameLayout mFrameLayout;
        private ItemClickDataListener<MissList> mItemClickDataListener;
        private ItemLongClickDataListener<MissList> mItemLongClickDataListener;

        /**
         * Runs once per created holder, so the appealed styling and the listener references are
         * fixed at creation.
         */
        public MyViewHolder(View itemView, ItemClickDataListener<MissList> clickDataListener,ItemLongClickDataListener clorngickDataListener) {
            super(itemView);
            mItemClickDataListener = clickDataListener;
            mItemLongClickDataListener = clorngickDataListener;
            mTextView = (TextView) itemView.findViewById(R.id.tv_lose_score);
            mTextView1 = (TextView) itemView.findViewById(R.id.tv_sub_remark);
            mImageView = (ImageView) itemView.findViewById(R.id.iv_lose_image);
            mOne=(ImageView)itemView.findViewById(R.id.iv_miss_photo_one);
            mTwo=(ImageView)itemView.findViewById(R.id.iv_miss_photo_two);
            mThree=(ImageView)itemView.findViewById(R.id.iv_miss_photo_three);
            mPhoto=(LinearLayout)itemView.findViewById(R.id.ll_miss_photo);
            mVoice=(LinearLayout)itemView.findViewById(R.id.ll_miss_voice);
            mPlay=(ImageView)itemView.findViewById(R.id.iv_miss_voice);
            mDuration=(TextView)itemView.findViewById(R.id.tv_miss_duration_voice);
            // Long clicks are registered only on the video thumbnail.
            mImageView.setOnClickListener(this);
            mImageView.setOnLongClickListener(this);
            mFrameLayout=(FrameLayout) itemView.findViewById(R.id.photo_framelayout);
            mRemarkLayout = (LinearLayout) itemView.findViewById(R.id.layout_remarak);
            mButton = (Button) itemView.findViewById(R.id.bt_lose);
            // mContext is already set here because onCreateViewHolder assigns it before calling
            // this constructor.
            if (!IsEmpty.string(mString)){
                mButton.setText("已申诉");
                mButton.setTextColor(mContext.getResources().getColor(R.color.complaints_button));
                mButton.setBackground(mContext.getResources().getDrawable(R.drawable.complaints_button));
            }
            mButton.setOnClickListener(this);
            mOne.setOnClickListener(this);
            mTwo.setOnClickListener(this);
            mThree.setOnClickListener(this);
            mPlay.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Each listed view forwards the clicked view together with its row's record, so the
            // receiver can check which view was pressed.
            switch (v.getId()) {
                case R.id.bt_lose:
                    if (mItemClickDataListener!=null){
                        // The record index comes from the itemView tag written in
                        // onBindViewHolder, which is the last bound position.
                        mItemClickDataListener.OnItemClick(v,missList.get((int) itemView.getTag()));
                    }
                    break;
                case R.id.iv_lose_image:
                case R.id.iv_miss_photo_one:
                case R.id.iv_miss_photo_two:
                case R.id.iv_miss_photo_three:
                case R.id.iv_miss_voice:
                    if (mItemClickDataListener!=null){
                        mItemClickDataListener.OnItemClick(v,missList.get((int) itemView.getTag()));
                    }
                    break;
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // Returns true even without a listener, so the long press is consumed and no click
            // follows it.
            if (mItemLongClickDataListener!=null){
                mItemLongClickDataListener.OnLongItemClick(view,missList.get((int)itemView.getTag()));
            }
            return true;
        }


    }


}
