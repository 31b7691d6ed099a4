/*
 * Builds the fixed set of service tiles, each a title, a drawable id and a page address. getList
 * is an instance method that returns a new list of three entries on every call, so callers create
 * an empty instance with the public constructor and call getList on it. The tile constructor is
 * private, so no other tiles can be made.
 */
package com.elvitro.zqtq.bean;

import com.elvitro.zqtq.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The life-service tiles of the main page; each opens its page in the article browser.
 */
public class LifeServiceBean {

    private String title;
    private int icon;
    private String url;

    public LifeServiceBean() {
    }

    private LifeServiceBean(String title, int icon, String url) {
        this.title = title;
        this.icon = icon;
        this.url = url;
    }

    public List<LifeServiceBean> getList() {
        List<LifeServiceBean> list = new ArrayList<>();
        list.add(new LifeServiceBean("天气资讯", R.drawable.service_news, "https://www.weather.com.cn/"));
        list.add(new LifeServiceBean("气象科普", R.drawable.service_science, "https://www.cma.gov.cn/"));
        list.add(new LifeServiceBean("预警信息", R.drawable.service_warning, "http://www.12379.cn/"));
        return list;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}
