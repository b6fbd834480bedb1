/*
 * Holds a result code, message and list of entries that each have a count, id and name.
 */
package cn.miteren.bean;

import java.util.List;

public class WrongChapterInfo {

	public String Message;
	public int ResultCode;
	public List<WrongChapterInfo.Data> Data;

	public class Data {
		public int Count;
		public String Id;
		public String Name;
	}
}
