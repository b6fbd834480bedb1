/*
 * Shows the names of the given major categories in a list and highlights one selected row. getView
 * binds each row's Name and, by comparing the position with selectedIndex, sets the selected
 * state, text color and indicator visibility. selectedIndex starts at 0, so the first row is
 * highlighted until setSelectedIndex is called.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.miteren.bean.STExamsBean;
import cn.miteren.cpazhuntiku.R;

import java.util.List;

public class TopCategoryAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    List<STExamsBean.Data.Children> majors;

    public TopCategoryAdapter(Context context,List<STExamsBean.Data.Children> majors) {
        this.context = context;
        this.majors = majors;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null or empty list yields 0 rows.
        return majors!=null && majors.size()>0?majors.size():0;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself as an Integer, not the category object.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private static class MajorHolder {
        private TextView nameView;
        private View indicatorView;
    }

    private int selectedIndex = 0;

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MajorHolder holder;
        if (view == null) {
            holder = new MajorHolder();
            view = inflater.inflate(R.layout.item_major_sh,null);
            holder.indicatorView = view.findViewById(R.id.view_item_major);
            holder.nameView = (TextView) view.findViewById(R.id.tv_item_majorname);
            view.setTag(holder);
        }else
            holder = (MajorHolder) view.getTag();

        // Both branches set all three properties so a recycled row does not keep the highlight of
        // another position.
        if (i == this.selectedIndex) {
            view.setSelected(true);
            holder.nameView.setTextColor(Color.parseColor("#333333"));
            holder.indicatorView.setVisibility(View.VISIBLE);
        } else {
            view.setSelected(false);
            holder.nameView.setTextColor(Color.parseColor("#666666"));
            holder.indicatorView.setVisibility(View.INVISIBLE);
        }

        holder.nameView.setText(majors.get(i).Name);
        return view;
    }

    /**
     * Only stores the index; rows show the new selection after the list redraws, for example after
     * notifyDataSetChanged.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }


}
