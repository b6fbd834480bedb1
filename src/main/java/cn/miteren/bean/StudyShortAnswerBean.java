/*
 * Holds one short-answer row: a type code, a correctness flag and its text.
 */
package cn.miteren.bean;

import java.io.Serializable;

/**
 * 简答题Bean
 */
public class StudyShortAnswerBean implements Serializable{


    public int questionType ;//类型；1为答案，2为解析

    public int isRight ;//辨别答案型

    public String answer ;//答案具体内容
}
