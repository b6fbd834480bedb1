/*
 * Named integer constants zero, one and two, for use in place of bare literals.
 */
package cn.miteren.utils;

/**
* 整型常量
**/
public class IntConstants {
    public static final int VALUE_ZERO =    0;  // 值：0
    public static final int VALUE_ONE =     1;  // 值：1
    public static final int VALUE_TWO =     2;  // 值：2
}
