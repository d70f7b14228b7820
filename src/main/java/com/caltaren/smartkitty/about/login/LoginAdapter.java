/*
 * Lists saved login names in the login popup. Each row has a name and a clear icon, and both send
 * their clicks to one ItemClickListener along with the row's position. Callers tell the actions
 * apart by view id. The adapter holds the caller's list rather than a copy, so removals made by
 * the caller appear after notifyDataSetChanged.
 */
package com.caltaren.smartkitty.about.login;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class LoginAdapter extends RecyclerView.Adapter<LoginAdapter.MyViewHolder> {
    private ItemClickListener mOnItemClickListener;
    private List<BRememberPsd> listusers = new ArrayList<>();    /*存储数据源*/

    public LoginAdapter(List<BRememberPsd> datas){
        // Keeps the caller's list reference, replacing the empty default list.
        this.listusers = datas;
    }

    //回调接口的设置方法
    public void setItemClickListener(ItemClickListener OnItemClickListener){
        this.mOnItemClickListener = OnItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_remember_login, null);
        // The listener is captured when a row is created, so setItemClickListener must be called
        // before the list is first shown.
        MyViewHolder holder = new MyViewHolder(view,mOnItemClickListener);
        return holder;
    }

    /*对RecyclerView子项数据进行赋值，会在每个子项被滚动到屏幕内的时候执行，position通过这个参数可以得到每个子项的具体数据*/
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.mTextView.setText(listusers.get(position).getLoginName());
        //将位置存入Tag，点击时取出
        holder.mTextView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return listusers.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView mTextView;
        ImageView mImageView;
        ItemClickListener itemClicklistener;

        public MyViewHolder(View itemView,ItemClickListener OnItemClickListener) {
            super(itemView);
            itemClicklistener = OnItemClickListener;
            mTextView = (TextView)itemView.findViewById(R.id.zhanghao);
            mImageView = (ImageView)itemView.findViewById(R.id.clear);
            mTextView.setOnClickListener(this);
            mImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(itemClicklistener !=null ){
                // Both views report the position stored on the text view, and the caller uses the
                // view's id to choose between selecting and deleting.
                itemClicklistener.OnItemClick(v,(int)mTextView.getTag());
            }
        }
    }
}
