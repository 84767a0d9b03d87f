/*
 * Supplies fixed sample lists for news and channel screens. Each call builds new objects, so
 * callers may change the returned lists freely. initNewsItemData returns eight items whose only
 * set field is show_type, which cycles through 0 to 3 twice. initChannelItemData returns ten items
 * in a fixed order: one type 1 item, four titled type 3 items, one type 2 item and four titled
 * type 4 items.
 */
package com.privoza.tlt.data;

import com.privoza.tlt.model.toutiao.ChannelItem;
import com.privoza.tlt.model.toutiao.NewsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * description : 提供数据集合
 */

public class DataServer {

    /**
     * The private constructor leaves only the static methods for use.
     */
    private DataServer() {
    }

    public static List<NewsItem> initNewsItemData() {
        List<NewsItem> list = new ArrayList<>();
        List<NewsItem> finalList = new ArrayList<>();

        NewsItem newsItem = new NewsItem();
        // Show types run 0, 1, 2, 3, 0, 1, 2, 3, so a renderer meets each type twice.
        newsItem.setShow_type(0);
        list.add(newsItem);

        NewsItem newsItem1 = new NewsItem();
        newsItem1.setShow_type(1);
        list.add(newsItem1);

        NewsItem newsItem2 = new NewsItem();
        newsItem2.setShow_type(2);
        list.add(newsItem2);

        NewsItem newsItem3 = new NewsItem();
        newsItem3.setShow_type(3);
        list.add(newsItem3);

        NewsItem newsItem4 = new NewsItem();
        newsItem4.setShow_type(0);
        list.add(newsItem4);

        NewsItem newsItem5 = new NewsItem();
        newsItem5.setShow_type(1);
        list.add(newsItem5);

        NewsItem newsItem6 = new NewsItem();
        newsItem6.setShow_type(2);
        list.add(newsItem6);

        NewsItem newsItem7 = new NewsItem();
        newsItem7.setShow_type(3);
        list.add(newsItem7);
        // Holds all eight items, in the order added.
        return list;
    }

    public static List<ChannelItem> initChannelItemData() {
        List<ChannelItem> dataList = new ArrayList<>();
        List<ChannelItem> finalList = new ArrayList<>();

        //顶部
        ChannelItem channelItem = new ChannelItem();
        // The type 1 item at position 0 has no title.
        channelItem.setItemType(1);
        dataList.add(channelItem);
        //已经添加
        ChannelItem channelTitle1 = new ChannelItem();
        // The type 3 items fill positions 1 to 4.
        channelTitle1.setTitle("头条");
        channelTitle1.setItemType(3);
        dataList.add(channelTitle1);
        ChannelItem channelTitle2 = new ChannelItem();
        channelTitle2.setTitle("创业");
        channelTitle2.setItemType(3);
        dataList.add(channelTitle2);
        ChannelItem channelTitle3 = new ChannelItem();
        channelTitle3.setTitle("投资");
        channelTitle3.setItemType(3);
        dataList.add(channelTitle3);
        ChannelItem channelTitle4 = new ChannelItem();
        channelTitle4.setTitle("健康");
        channelTitle4.setItemType(3);
        dataList.add(channelTitle4);
        //引导区域
        ChannelItem channelTitle5 = new ChannelItem();
        // The type 2 item sits at position 5, between the two titled groups, and has no title.
        channelTitle5.setItemType(2);
        dataList.add(channelTitle5);

        //更多频道
        ChannelItem channelTitle6 = new ChannelItem();
        // The type 4 items take positions 6 to 9, making ten items in all.
        channelTitle6.setTitle("趣图");
        channelTitle6.setItemType(4);
        dataList.add(channelTitle6);
        ChannelItem channelTitle7 = new ChannelItem();
        channelTitle7.setTitle("体育");
        channelTitle7.setItemType(4);
        dataList.add(channelTitle7);
        ChannelItem channelTitle8 = new ChannelItem();
        channelTitle8.setTitle("房产");
        channelTitle8.setItemType(4);
        dataList.add(channelTitle8);
        ChannelItem channelTitle9 = new ChannelItem();
        channelTitle9.setTitle("小说");
        channelTitle9.setItemType(4);
        dataList.add(channelTitle9);
        return dataList;
    }
}
