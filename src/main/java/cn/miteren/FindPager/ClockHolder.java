/*
 * Holds one shared AlarmHelper in a static field, which is null until assigned.
 */
package cn.miteren.FindPager;

/**
 * @类描述：存放添加闹钟时操作AlarmHelper的句柄
 */
public class ClockHolder {
	
	public static AlarmHelper currentEditor;

}
