package com.meltavan.sb.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavan.sb.R;

/**
 * 界面相关的工具方法
 *
 */
public class Utils {
	
	/**
	 * 设置View的可用状态
	 *@param flag ：true : 可用
	 */
	@SuppressWarnings("deprecation")
	public static void setViewEnabled(Context context, TextView view, boolean flag){
		// Enabled views get font_color_gray text; disabled ones get gray.
		Resources resources = context.getResources();
		view.setEnabled(flag);
		if (flag)
			view.setTextColor(resources.getColor(R.color.font_color_gray));
		else
			view.setTextColor(resources.getColor(R.color.gray));
	}
	
	/**
	 * 设置ListView中Item的显示状态，不可用
	 * @param context
	 * @param list
	 * @param childIndex
	 */
	public static void setListItemDisenabled(Context context, ListView list, int childIndex) {
		// childIndex indexes the ListView's attached child views. This matches the adapter position
		// only while the first row is on screen, and an off-screen index gives null.
		View listItemView = list.getChildAt(childIndex);
		ImageView ivLogo = (ImageView) listItemView.findViewById(R.id.ivLogo);
		TextView bbmc = (TextView) listItemView.findViewById(R.id.tv_bbmc);
		TextView txzt = (TextView) listItemView.findViewById(R.id.tv_txzt);
		ivLogo.setImageResource(R.drawable.item_icon_useless);
		Resources resources = context.getResources();
		bbmc.setTextColor(resources.getColor(R.color.gray));
		txzt.setTextColor(resources.getColor(R.color.gray));
		txzt.setText("不可用");
	}
	
	
	/**
	 * 设置可编辑的样式
	 * @param context
	 * @param view
	 * @param flag
	 */
	@SuppressWarnings("deprecation")
	public static void setEditEnabled(Context context, View view, boolean flag){
		Resources resources = context.getResources();
		// setEnabled is not called; only focusability and the background color change.
		view.setFocusable(flag);
		view.setFocusableInTouchMode(flag);
		if (flag)
			view.setBackgroundColor(resources.getColor(R.color.font_color_gray));
		else
			view.setBackgroundColor(resources.getColor(R.color.gray));
	}
	
	/**
	 * 通过资源名获取资源id
	 * @param context
	 * @param name : 资源名称
	 * @param type : 资源类型
	 * @return int : 返回资源id，0表示失败
	 */
	public static int getResourcesId(Context context, String name, String type){
		Resources resources = context.getResources();
		// getIdentifier returns 0 when no resource of that name and type exists.
		return resources.getIdentifier(name, type, 
				context.getPackageName());
	}
	
	/**
	 * 根据字符串取布局的id
	 * @param name : 布局名称
	 * @return int ：反回布局id
	 */
	public static int getLayoutId(Context context, String name){
		return getResourcesId(context, name, "layout");
	}
	
	public static void setTextViewDrawbleLeft(Context context, TextView textView, int leftDrawableId, int contentColor) {
        Drawable leftDrawable = context.getResources().getDrawable(leftDrawableId);
        // setCompoundDrawables draws with the drawable's own bounds, so they are first set to its
        // minimum size. The drawable goes on the left. contentColor is a color resource id, and -1
        // keeps the current color.
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        textView.setCompoundDrawables(leftDrawable, null, null, null);
        if(contentColor != -1){
        	textView.setTextColor(context.getResources().getColor(contentColor));
        }
    }
	
	public static String[][] getStringArray(Context context, int id){
		String[] strs = context.getResources().getStringArray(id);
		String[][] findStrs = new String[strs.length][];
		for(int i = 0; i < strs.length ; i++){
			// split drops trailing empty strings, e.g. "a,b," becomes [a, b].
			findStrs[i] = strs[i].split(",");
		}
		return findStrs;
	}
	
	
}
