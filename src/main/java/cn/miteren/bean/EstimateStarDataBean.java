/*
 * Holds a list of rating rows, each pairing a score item with its float average score and remark
 * count.
 */
package cn.miteren.bean;

import java.util.List;

public class EstimateStarDataBean {

	public List<Data> Data;

	public class Data {
		public String ScoreItemName;
		public String FKID;
		public int ModuleId;
		public String RemarkName;
		public int ScoreItemID;
		public float AvgScore;
		public int RemarkCount;
	}
}
