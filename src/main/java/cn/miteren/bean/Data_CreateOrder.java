/*
 * Holds three parts of a created order, two lists and one Obj_Cuam, behind private fields with
 * getters and setters. Each setter stores the given reference as is, with no copy or null check,
 * so later changes to a list that was passed in show through the getter.
 */
package cn.miteren.bean;

import java.util.List;

public class Data_CreateOrder{
	private List<Obj_OpList> opList;
	private List<Obj_VyhList> vyhList;
	private Obj_Cuam cuam;

	public void setOpList(List<Obj_OpList> opList){
		this.opList = opList;
	}

	public List<Obj_OpList> getOpList(){
		return opList;
	}

	public void setVyhList(List<Obj_VyhList> vyhList){
		this.vyhList = vyhList;
	}

	public List<Obj_VyhList> getVyhList(){
		return vyhList;
	}

	public Obj_Cuam getCuam() {
		return cuam;
	}

	public void setCuam(Obj_Cuam cuam) {
		this.cuam = cuam;
	}
}
