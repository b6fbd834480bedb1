/*
 * Reads and writes values in Android SharedPreferences. The generic put and get pair works on one
 * fixed preference file and picks the typed method from the runtime class of the value or default,
 * covering Integer, Boolean, String, Float and Long. The string-list pair keeps a whole
 * List<String> in a named file as one Base64 string of Java-serialized bytes, so each add reads,
 * appends to and rewrites the full list. clearPreferences empties a named file.
 */
package cn.miteren.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

public class PreferenceUtils {
    /**
     * File name used by putPreference and getPreference; it is also the key under which the string
     * list is saved inside other files.
     */
    private static final String PREF_NAME = "zhuntiku";
    private static final String KEY_SUBJECT = "kemu";

    /**
     * 保存数据的方法，我们需要拿到保存数据的具体类型，然后根据类型调用不同的保存方法
     */
    public static void putPreference(Context context, String key, Object object) {
        // The type is chosen by simple class name, so object must not be null; a type outside the
        // five handled ones writes nothing, yet commit still runs.
        String type = object.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        }

        // commit writes synchronously and returns once the store is done, unlike apply.
        editor.commit();
    }

    /**
     * 得到保存数据的方法，我们根据默认值得到保存的数据的具体类型，然后调用相对于的方法获取值
     */
    public static Object getPreference(Context context, String key, Object defaultObject) {
        // The default decides which type is read, so it must be non-null and of the stored type;
        // SharedPreferences throws ClassCastException if the key holds another type. For example,
        // a default of false is read with getBoolean and comes back as a Boolean, which ThemeUtils
        // then casts to boolean.
        String type = defaultObject.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        if ("Integer".equals(type)) {
            return sharedPreferences.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(type)) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultObject);
        } else if ("String".equals(type)) {
            return sharedPreferences.getString(key, (String) defaultObject);
        } else if ("Float".equals(type)) {
            return sharedPreferences.getFloat(key, (Float) defaultObject);
        } else if ("Long".equals(type)) {
            return sharedPreferences.getLong(key, (Long) defaultObject);
        }

        // Reached for types other than the five above; the default is returned without touching
        // the store.
        return defaultObject;
    }

    /**
     * Appends s to the list in the preference file perferenceName; duplicates are kept and entries
     * stay in insertion order.
     */
    public static void addToStringList(String s, Context context,
                                       String perferenceName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                perferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();


        // This is null when nothing is stored yet or the stored text does not deserialize; a fresh
        // list then starts and overwrites any unreadable old data.
        List<String> arrayList = getStringList(context, perferenceName);
        if (null == arrayList) {
            arrayList = new ArrayList<String>();
        }
        arrayList.add(s);

        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(bao);
            oos.writeObject(arrayList);

            // Base64 turns the binary serialization into a storable String; the DEFAULT flag
            // inserts line breaks, which decode accepts.
            editor.putString(PREF_NAME, new String(Base64.encode(bao
                    .toByteArray(), Base64.DEFAULT)));
            editor.commit();
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bao.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes the Base64 text and deserializes it back into a list; every exception is caught and
     * printed, which leaves the result null.
     */
    public static List<String> getStringList(Context context,
                                             String preferenceName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                preferenceName, Context.MODE_PRIVATE);
        List<String> arrayList = null;

        String image = sharedPreferences.getString(PREF_NAME, "");

        byte[] base64 = Base64.decode(image.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(base64);

        try {
            ObjectInputStream ois = new ObjectInputStream(bais);
            // The cast is unchecked and the element type is not verified, so a stored list of
            // other objects fails only when an element is read as a String.
            arrayList = (List<String>) ois.readObject();
            ois.close();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                bais.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    /**
     * Removes every key in the named file, including a list that addToStringList stored there.
     */
    public static void clearPreferences(Context context, String preferenceName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                preferenceName, Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().commit();
    }

}
