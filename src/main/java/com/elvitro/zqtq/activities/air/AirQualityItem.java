/*
 * Builds, for one air metric, a fixed description with its unit, a health note, a note on its
 * source and its level ladder. Each level is itself an AirQualityItem carrying a range, a name, a
 * colour and an icon. fromTitle is the only way in; it builds new objects on every call and caches
 * nothing.
 */
package com.elvitro.zqtq.activities.air;

import com.elvitro.zqtq.R;

import java.util.ArrayList;
import java.util.List;

/**
 * An air metric with its six levels (China's air quality standard): each level a "low-high" range
 * of the reading, a name, a colour and an icon.
 */
public class AirQualityItem {

    /**
     * Entry i of NAMES, COLORS and ICONS describes the same level. The constructor reads them in
     * step with ranges, so a metric may have at most six ranges.
     */
    private static final String[] NAMES = {"优", "良", "轻度污染", "中度污染", "重度污染", "严重污染"};
    private static final int[] COLORS = {R.color.air_level_1, R.color.air_level_2, R.color.air_level_3,
            R.color.air_level_4, R.color.air_level_5, R.color.air_level_6};
    private static final int[] ICONS = {R.drawable.air_1, R.drawable.air_2, R.drawable.air_3, R.drawable.air_4,
            R.drawable.air_5, R.drawable.air_6};

    /**
     * value holds the unit on a metric and the range on a level. title and the two texts are set
     * only on a metric, and name, colorRes and iconRes only on a level.
     */
    private String title;
    private String value;
    private String name;
    private String healthText;
    private String sourceText;
    private int colorRes;
    private int iconRes;
    /**
     * Empty on a level. On a metric it holds the levels in order from 优 to 严重污染.
     */
    private final List<AirQualityItem> items = new ArrayList<>();

    private AirQualityItem(String title, String unit, String health, String source, String... ranges) {
        this.title = title;
        this.value = unit;
        this.healthText = health;
        this.sourceText = source;
        for (int i = 0; i < ranges.length; i++) {
            // Levels use the bare constructor, so their own items list stays empty and they have
            // no title.
            AirQualityItem level = new AirQualityItem();
            level.name = NAMES[i];
            level.value = ranges[i];
            level.colorRes = COLORS[i];
            level.iconRes = ICONS[i];
            items.add(level);
        }
    }

    private AirQualityItem() {
    }

    /** The metric by its name on the air screen (PM2.5, PM10, O3, NO2, SO2, CO); any other is the AQI. */
    public static AirQualityItem fromTitle(String title) {
        // String.valueOf turns null into "null", which falls through to the AQI default instead of
        // throwing.
        switch (String.valueOf(title)) {
            case "PM2.5":
                return new AirQualityItem("PM2.5", "μg/m³", "细颗粒物可深入肺部，长期暴露会增加呼吸系统和心血管疾病风险。",
                        "主要来自机动车尾气、燃煤、工业排放和扬尘。", "0-35", "36-75", "76-115", "116-150", "151-250", "251-500");
            case "PM10":
                return new AirQualityItem("PM10", "μg/m³", "可吸入颗粒物会刺激呼吸道，引起咳嗽和哮喘发作。",
                        "主要来自道路和建筑扬尘、沙尘及工业粉尘。", "0-50", "51-150", "151-250", "251-350", "351-420", "421-600");
            case "O3":
                return new AirQualityItem("O3", "μg/m³", "臭氧刺激眼睛和呼吸道，午后浓度高时应减少户外运动。",
                        "由氮氧化物和挥发性有机物在阳光下反应生成。", "0-160", "161-200", "201-300", "301-400", "401-800", "801-1200");
            case "NO2":
                return new AirQualityItem("NO2", "μg/m³", "二氧化氮损害肺功能，降低对呼吸道感染的抵抗力。",
                        "主要来自机动车尾气和燃料燃烧。", "0-40", "41-80", "81-180", "181-280", "281-565", "566-940");
            case "SO2":
                return new AirQualityItem("SO2", "μg/m³", "二氧化硫刺激呼吸道，可诱发支气管炎。",
                        "主要来自含硫燃煤和石油的燃烧。", "0-50", "51-150", "151-475", "476-800", "801-1600", "1601-2620");
            case "CO":
                return new AirQualityItem("CO", "mg/m³", "一氧化碳降低血液输氧能力，高浓度时引起头痛和头晕。",
                        "主要来自燃料的不完全燃烧，如机动车尾气和取暖。", "0-2", "3-4", "5-14", "15-24", "25-36", "37-60");
            // Any unknown title, null included, gives the AQI scale.
            default:
                return new AirQualityItem("AQI", "AQI", "空气质量指数越大，对健康的影响越大。",
                        "由六项污染物的浓度综合计算得出。", "0-50", "51-100", "101-150", "151-200", "201-300", "301-500");
        }
    }

    /**
     * Ordered from best to worst: on PM2.5, get(2) has the value "76-115" and the name 轻度污染.
     */
    public List<AirQualityItem> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    /** The metric's unit, or a level's "low-high" range. */
    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public String getHealthText() {
        return healthText;
    }

    public String getSourceText() {
        return sourceText;
    }

    public int getColorRes() {
        return colorRes;
    }

    public int getIconRes() {
        return iconRes;
    }
}
