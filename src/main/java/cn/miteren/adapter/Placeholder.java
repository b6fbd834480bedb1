/*
 * Declares an empty package-private class with no members.
 */
package cn.miteren.adapter;

class Placeholder {}
