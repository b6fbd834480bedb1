/*
 * Base for beans that record which properties were set and serialize only those. The constructor
 * indexes public methods by name, and subclass setters call SetChangedProperty. ToListDictionary
 * reads each changed name through its "get" method and converts nested beans, dates and lists into
 * maps. ToJSONSerialize writes that map as JSON, keeping null values. CopyTo and Copy replay the
 * changed properties onto another bean through its "set" methods.
 */
package cn.miteren.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public abstract class PropertyBean {
    private HashMap<String, Method> properties;
    private ArrayList<String> changedProperties;

    public PropertyBean() {
        changedProperties = new ArrayList<String>();
        properties = new HashMap<String, Method>();
        // getMethods includes inherited public methods. Overloads share a name key, so only one
        // method per name is kept.
        Method[] methods = this.getClass().getMethods();
        for (Method method : methods)
            properties.put(method.getName(), method);
    }

    public HashMap<String, Method> GetProperties() {
        return properties;
    }

    protected ArrayList<String> GetChangedProperties() {
        return changedProperties;
    }

    /**
     * Returns true only when the name is newly recorded. First-set order is kept, and it decides
     * the key order of ToListDictionary.
     */
    protected boolean SetChangedProperty(String name) {
        boolean result;
        if (!changedProperties.contains(name)) {
            changedProperties.add(name);
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Matches ignoring case, unlike IsChanged and SetChangedProperty, which compare exactly.
     */
    protected void ClearChangedProperty(String name) {
        Iterator<String> iterator = changedProperties.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().equalsIgnoreCase(name)) {
                iterator.remove();
                break;
            }
        }
    }

    public boolean IsChanged(String name) {
        return changedProperties.contains(name);
    }

    public int GetChangedCount() {
        return changedProperties.size();
    }

    /**
     * Prefixes "set". It invokes the setter only when the value is non-null and its runtime class
     * equals the parameter type exactly, so an Integer will not match an int parameter. Otherwise
     * it returns false.
     */
    public boolean SetProperty(String name, Object value) {
        name = "set" + name;
        if (properties.containsKey(name)) {
            Method method = properties.get(name);
            if (value != null
                    && method.getParameterTypes()[0] == value.getClass()) {
                try {
                    method.invoke(this, value);
                    return true;
                } catch (Exception e) {
                }
            }
        }
        return false;
    }

    /**
     * Prefixes "get". It returns null when the getter is absent or throws; the cast is unchecked,
     * so a wrong T fails at the caller.
     */
    public <T> T GetProperty(String name) {
        name = "get" + name;
        Object result = null;
        if (properties.containsKey(name)) {
            try {
                result = properties.get(name).invoke(this);
            } catch (Exception e) {
            }
        }
        return (T) result;
    }

    public LinkedHashMap<String, Object> ToListDictionary() {
        LinkedHashMap<String, Object> bean = new LinkedHashMap<String, Object>();
        Object value;
        // Example: after setToken("a") and then setData(x), the map is {Token:"a", Data:converted
        // x}, in that order.
        for (String pro : changedProperties) {
            value = GetProperty(pro);
            if (value == null)
                bean.put(pro, null);
            else if (value instanceof Date) {
                // Dates become "yyyy-MM-dd HH:mm:ss" strings in the default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String date = sdf.format(((Date) value));
                bean.put(pro, date);
            } else if (value instanceof PropertyBean) {
                bean.put(pro, ((PropertyBean) value).ToListDictionary());
            } else if (value instanceof PropertyBean[]) {
                ArrayList<LinkedHashMap<String, Object>> items = new ArrayList<LinkedHashMap<String, Object>>();
                for (PropertyBean item : ((PropertyBean[]) value))
                    items.add(item.ToListDictionary());
                bean.put(pro, items);
            } else if (value instanceof ArrayList) {
                ArrayList<LinkedHashMap<String, Object>> items = new ArrayList<LinkedHashMap<String, Object>>();
                // Conversion stops at the first non-bean element. For example, [beanA, "x", beanB]
                // gives [mapA], while a list that starts with a non-bean is stored unchanged.
                for (Object item : ((ArrayList<?>) value)) {
                    if (item instanceof PropertyBean)
                        items.add(((PropertyBean) item).ToListDictionary());
                    else
                        break;
                }
                if (items.size() > 0)
                    bean.put(pro, items);
                else
                    bean.put(pro, value);
            } else
                bean.put(pro, value);
        }
        return bean;
    }

    public String ToJSONSerialize() {
        LinkedHashMap<String, Object> list = ToListDictionary();
        // WriteMapNullValue keeps properties that were set to null in the output.
        return JSON.toJSONString(list, SerializerFeature.WriteMapNullValue);
    }

    @SuppressWarnings("unchecked")
    public <T extends PropertyBean> T CopyTo(T copyTarget) {
        // Copies only this bean's changed properties. Null values and type mismatches are skipped
        // silently, because SetProperty rejects them.
        for (String item : changedProperties) {
            T test = copyTarget;
            test.SetProperty(item, GetProperty(item));
        }
        return copyTarget;
    }

    public <T extends PropertyBean> T Copy(Class<T> clazz) {
        T result = null;
        try {
            // Needs an accessible no-argument constructor and returns null if creating the object
            // or copying fails.
            result = CopyTo(clazz.newInstance());
        } catch (Exception e) {
        }
        return result;
    }
}
