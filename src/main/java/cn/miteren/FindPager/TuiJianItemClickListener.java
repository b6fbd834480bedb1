/*
 * Tapping a recommended app stores its map in TuiJian.appInfo, then calls showDownloadDialog with
 * "取消", the entry's Address value and its Title value, in that order.
 */
package cn.miteren.FindPager;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class TuiJianItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final TuiJian tuiJian;
    
    TuiJianItemClickListener(TuiJian tuijian){
        super();
        tuiJian = tuijian;
    }
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id){
		tuiJian.appInfo = (Map) tuiJian.appList.get(position);
        String title = (String) tuiJian.appInfo.get("Address");
       
       tuiJian.showDownloadDialog("取消", title, (String) tuiJian.appInfo.get("Title"));
		
	}

}
