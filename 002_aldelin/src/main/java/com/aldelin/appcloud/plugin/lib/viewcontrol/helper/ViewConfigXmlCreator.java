/*
 * Generates an XML view-config skeleton from a class by reflection. main prints the result for
 * Object.class between start and finish markers. getViewConfigStr builds one element named after
 * the class's simple name, holding one item per non-static declared field.
 */
package com.aldelin.appcloud.plugin.lib.viewcontrol.helper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ViewConfigXmlCreator {
    public static void main(String[] args){
        Class objCls = Object.class;
        System.out.println("-----start------");
        System.out.println(new ViewConfigXmlCreator().getViewConfigStr(objCls));
        System.out.println("-----finish------");
    }

    /**
     * Each field's type is matched by simple name, ignoring case, so both Boolean and boolean give
     * checkbox. For example, a PropertyDict field named area yields <item key="area"
     * request-key="area.id" type="optional"/>. Types that match none of the three cases get no
     * type attribute.
     */
    private String getViewConfigStr(Class fromCls){
        try{
            StringBuilder sb = new StringBuilder();
            sb.append("<" + fromCls.getSimpleName() + ">\n");
            Field[] fields = fromCls.getDeclaredFields();
            for(Field field: fields){
                field.setAccessible(true);
                String key = field.getName();
                String requestKey = field.getName();
                String type = null;
                // Static fields are skipped by searching the modifier text for the word static.
                if(Modifier.toString(field.getModifiers()).indexOf("static") == -1){
                    String className = field.getType().getSimpleName();
                    if(className.equalsIgnoreCase("PropertyDict")){
                        type = "optional";
                        requestKey = key + ".id";
                    }else if(className.equalsIgnoreCase("Date")){
                        type = "button";
                    }else if(className.equalsIgnoreCase("Boolean")){
                        type = "checkbox";
                    }
                    sb.append("<item key=\"" + key +"\" request-key=\"" + requestKey + "\"" + (type == null ? "": "" +
                            " type=\""+type+"\"") + "/>\n");
                }
            }
            sb.append("</" + fromCls.getSimpleName() + ">\n");
            return sb.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached only when reflection throws: the stack trace is printed and a fixed failure
        // message is returned instead of XML.
        return "运行失败，报错.";
    }
}
