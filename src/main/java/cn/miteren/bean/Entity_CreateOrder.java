/*
 * Holds an int state, a message and a list of Data_CreateOrder entries behind plain getters and
 * setters. State reads 0 until setState is called, while Data and Message start null.
 */
package cn.miteren.bean;

import java.util.List;

public class Entity_CreateOrder {
	private int State;
	private List<Data_CreateOrder> Data;
	private String Message;

	public void setState(int State){
		this.State = State;
	}

	public int getState(){
		return State;
	}

	public void setData(List<Data_CreateOrder> Data){
		this.Data = Data;
	}

	public List<Data_CreateOrder> getData(){
		return Data;
	}

	public void setMessage(String Message){
		this.Message = Message;
	}

	public String getMessage(){
		return Message;
	}
}
