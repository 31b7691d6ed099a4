/*
 * Holds a fixed table from a forecast's moon-phase name to a MoonBean with a description and a
 * drawable. The static block fills the table once, and getMoonBeanMap reads it. A phrase not among
 * the eight keys looks up to null.
 */
package com.elvitro.zqtq.bean;

import com.elvitro.zqtq.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The moon phases by the name the forecast gives (moonPhrase), each with its text and icon.
 */
public class MoonBean {

    /**
     * Shared and mutable: getMoonBeanMap hands out this map itself, so a caller's put or remove
     * changes it for every other caller.
     */
    private static final Map<String, MoonBean> moonBeanMap = new HashMap<>();

    static {
        moonBeanMap.put("新月", new MoonBean("月球位于地球与太阳之间，以暗面朝向地球，夜空中看不到月亮。", R.drawable.moon_1));
        moonBeanMap.put("峨眉月", new MoonBean("傍晚时分西边天空可见一弯细细的月牙，亮面朝西。", R.drawable.moon_2));
        moonBeanMap.put("上弦月", new MoonBean("月亮西半边明亮，上半夜出现在南方天空。", R.drawable.moon_3));
        moonBeanMap.put("盈凸月", new MoonBean("月面大部分明亮，一天比一天圆，前半夜可见。", R.drawable.moon_4));
        moonBeanMap.put("满月", new MoonBean("月球与太阳分处地球两侧，整夜可见一轮圆月。", R.drawable.moon_5));
        moonBeanMap.put("亏凸月", new MoonBean("月面开始由圆变缺，后半夜升起，清晨仍挂在西方。", R.drawable.moon_6));
        moonBeanMap.put("下弦月", new MoonBean("月亮东半边明亮，下半夜升起，黎明时在南方天空。", R.drawable.moon_7));
        moonBeanMap.put("残月", new MoonBean("黎明前东方天空可见一弯残月，亮面朝东。", R.drawable.moon_8));
    }

    private final String content;
    private final int icon;

    /**
     * Private, so the eight entries in the table are the only instances.
     */
    private MoonBean(String content, int icon) {
        this.content = content;
        this.icon = icon;
    }

    public static Map<String, MoonBean> getMoonBeanMap() {
        return moonBeanMap;
    }

    public String getContent() {
        return content;
    }

    public int getIcon() {
        return icon;
    }
}
