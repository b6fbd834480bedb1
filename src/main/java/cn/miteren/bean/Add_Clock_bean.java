/*
 * Plain data holder for one daily reminder alarm: its time, id and on/off status. The id is set
 * only by the three-argument constructor and has no getter here.
 */
package cn.miteren.bean;

/**
 * 每日提醒闹钟：one row of the notebook table (time "HH:mm", statu on/off).
 */
public class Add_Clock_bean {

    private String time;
    private int id;
    private String statu;

    /**
     * Leaves every field unset (null time and status, id 0).
     */
    public Add_Clock_bean() {
    }

    public Add_Clock_bean(String time, int id, String statu) {
        this.time = time;
        this.id = id;
        this.statu = statu;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatu() {
        return statu;
    }

    public void setStatu(String statu) {
        this.statu = statu;
    }
}
