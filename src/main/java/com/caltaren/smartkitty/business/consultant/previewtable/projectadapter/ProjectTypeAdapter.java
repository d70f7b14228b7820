/*
 * Shows each entry as a checkbox labelled with a service category and an icon to the left of its
 * text. The category is found by keyword: an entry containing one of six fixed keywords gets that
 * keyword as its text, plus the drawable paired with it. The context used to load drawables is
 * taken from the parent when a holder is created, so binding depends on creation having run first.
 */
package com.caltaren.smartkitty.business.consultant.previewtable.projectadapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.caltaren.smartkitty.R;

import java.util.ArrayList;
import java.util.List;

public class ProjectTypeAdapter extends RecyclerView.Adapter<ProjectTypeAdapter.MyAdapter>{
    private List<String> stringList=new ArrayList<>();
    private Context mContext;
    public ProjectTypeAdapter(List<String> list){
        // The caller's list itself is kept, not a copy.
        this.stringList=list;
    }
    @Override
    public MyAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext=parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_projectytpe, parent, false);
        return new MyAdapter(view);
    }

    @Override
    public void onBindViewHolder(MyAdapter holder, int position) {
        // The six checks run independently, so an entry containing several keywords ends up
        // showing the last match in this order. For example, an entry with both 保养 and 维修 shows
        // 维修.
        if (stringList.get(position).contains("保养")){
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.gw_by);
            // setCompoundDrawables draws with the drawable's current bounds, so they are set to
            // its minimum width and height first; left unset, the icon would have no size to draw
            // at.
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            holder.mCheckBox.setText("保养");
            // Gap between the icon and the text, in pixels.
            holder.mCheckBox.setCompoundDrawablePadding(60);
            holder.mCheckBox.setCompoundDrawables(drawable,null,null,null);
        }
        if (stringList.get(position).contains("装潢")){
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.gw_zh);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            holder.mCheckBox.setText("装潢");
            holder.mCheckBox.setCompoundDrawablePadding(60);
            holder.mCheckBox.setCompoundDrawables(drawable,null,null,null);
        }
        if (stringList.get(position).contains("维修")){
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.gw_wx);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            holder.mCheckBox.setText("维修");
            holder.mCheckBox.setCompoundDrawablePadding(60);
            holder.mCheckBox.setCompoundDrawables(drawable,null,null,null);
        }
        if (stringList.get(position).contains("事故")){
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.gw_sg);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            holder.mCheckBox.setText("事故");
            holder.mCheckBox.setCompoundDrawablePadding(60);
            holder.mCheckBox.setCompoundDrawables(drawable,null,null,null);
        }
        if (stringList.get(position).contains("索赔")){
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.gw_sp);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            holder.mCheckBox.setText("索赔");
            holder.mCheckBox.setCompoundDrawablePadding(60);
            holder.mCheckBox.setCompoundDrawables(drawable,null,null,null);
        }
        if (stringList.get(position).contains("免费检测")){
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.gw_mfjc);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            holder.mCheckBox.setText("免费检测");
            // A narrower gap than the 60 used by the other five categories.
            holder.mCheckBox.setCompoundDrawablePadding(20);
            holder.mCheckBox.setCompoundDrawables(drawable,null,null,null);
        }

    }

    @Override
    public int getItemCount() {
        return stringList.size();
    }

    class MyAdapter extends RecyclerView.ViewHolder{
       private CheckBox mCheckBox;
        public MyAdapter(View itemView) {
            super(itemView);
            // The label and the icon are both set on this one CheckBox.
            mCheckBox = (CheckBox) itemView.findViewById(R.id.cb_type);
        }
    }
}
