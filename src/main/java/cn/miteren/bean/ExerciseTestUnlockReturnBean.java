/*
 * Holds only a message and an int result code.
 */
package cn.miteren.bean;


public class ExerciseTestUnlockReturnBean {


    public String Message;
    public int ResultCode;

}
