/*
 * Shows a list of project type labels, each with a matching icon, for six known labels. The text
 * and icon are chosen by comparing each string against fixed text, and rows have no click
 * handling.
 */
package com.caltaren.smartkitty.business.consultant.consultantadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltaren.smartkitty.R;

import java.util.ArrayList;

public class ProjectTypeAdapter extends RecyclerView.Adapter<ProjectTypeAdapter.TypeHodler> {
    private ArrayList<String> mTypes;

    private Context mContext;

    /**
     * The context comes from the caller and is used for every inflation, instead of the parent
     * view's context.
     */
    public ProjectTypeAdapter(ArrayList<String> types,Context context) {
        mTypes = types;
        mContext = context;
    }

    @Override
    public TypeHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_project_type,parent,false);
        return new TypeHodler(view);
    }

    @Override
    public void onBindViewHolder(TypeHodler holder, int position) {
            // Each label is checked by its own if, not an else-if chain, and at most one can
            // match. A string equal to none of the six leaves the text and icon as the holder last
            // had them. equals is called on the list element, so a null entry throws.
            if (mTypes.get(position).equals("保养")){
                holder.mTvType.setText(mTypes.get(position));
                holder.mImmType.setImageResource(R.drawable.gw_by);
            }
            if (mTypes.get(position).equals("装潢")){
                holder.mTvType.setText(mTypes.get(position));
                holder.mImmType.setImageResource(R.drawable.gw_zh);
            }
            if (mTypes.get(position).equals("维修")){
                // Sets literal text, which equals the list value, since this branch runs only on
                // an exact match.
                holder.mTvType.setText("维修");
                holder.mImmType.setImageResource(R.drawable.gw_wx);
            }
            if (mTypes.get(position).equals("事故")){
                holder.mTvType.setText(mTypes.get(position));
                holder.mImmType.setImageResource(R.drawable.gw_sg);
            }
            if (mTypes.get(position).equals("索赔")){
                holder.mTvType.setText(mTypes.get(position));
                holder.mImmType.setImageResource(R.drawable.gw_sp);
            }
            if (mTypes.get(position).equals("免费检测")){
                holder.mTvType.setText(mTypes.get(position));
                holder.mImmType.setImageResource(R.drawable.gw_mfjc);
            }
    }

    @Override
    public int getItemCount() {
        return mTypes.size();
    }

   class TypeHodler extends RecyclerView.ViewHolder{

       private final TextView mTvType;
       private final ImageView mImmType;

       public TypeHodler(View itemView) {
           super(itemView);
           mTvType = (TextView) itemView.findViewById(R.id.tv_project_type);
           mImmType = (ImageView) itemView.findViewById(R.id.im_project_type);
       }
   }
}
