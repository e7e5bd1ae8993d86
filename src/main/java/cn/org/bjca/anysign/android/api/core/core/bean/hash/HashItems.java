package cn.org.bjca.anysign.android.api.core.core.bean.hash;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

import cn.org.bjca.anysign.android.api.core.domain.DataType;

/** Evidence items by index: data (or its hash), its type, a description and its kind. */
public class HashItems {
    /** Kind of the item that holds the hash of the stroke script. */
    public static final int scriptDataKind = 1;

    @Expose
    public ArrayList<Item> list = new ArrayList<>();

    /** Adds the item of {@code index}, replacing one already there. */
    public synchronized void put(int index, String data, DataType type, String text, int kind) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).index == index) {
                list.remove(i);
                break;
            }
        }
        Item item = new Item();
        item.index = index;
        item.data = data;
        item.type = type == null ? null : type.toString();
        item.text = text;
        item.kind = kind;
        list.add(item);
    }

    /** One evidence item. */
    public static class Item {
        @Expose
        public int index;
        @Expose
        public String data;
        @Expose
        public String type;
        @Expose
        public String text;
        @Expose
        public int kind;
    }
}
