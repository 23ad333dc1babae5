/*
 * Holds a selection list that singleToggle keeps to one item, and tells each registered observer
 * about every deselection and selection in the order they happen.
 */
package com.velvara.monitor_trace.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选的选中数据，选中或取消时通知观察者
 */
public class SelectDataManager<T> {
    private final List<T> selData = new ArrayList<>();
    private final List<DataSelectObserver<T>> observers = new ArrayList<>();

    /**
     * Returns the internal list itself, not a copy.
     */
    public List<T> getSelData() {
        return selData;
    }

    public boolean isSelected(T data) {
        return selData.contains(data);
    }

    /**
     * 单选切换：已选中则取消，否则取消其他并选中它
     */
    public void singleToggle(T data) {
        // Membership uses equals. For example, with A selected, toggling B reports onUnSelect(0,
        // A) and then onSelect(0, B), and toggling B again reports onUnSelect(0, B).
        if (selData.contains(data)) {
            // The index is taken before removal, so observers get the position the item held.
            int index = selData.indexOf(data);
            selData.remove(data);
            // Observers are iterated over a copy, so a callback may add or remove observers
            // without breaking the loop.
            for (DataSelectObserver<T> observer : new ArrayList<>(observers)) {
                observer.onUnSelect(index, data);
            }
            return;
        }
        for (T old : new ArrayList<>(selData)) {
            selData.remove(old);
            for (DataSelectObserver<T> observer : new ArrayList<>(observers)) {
                observer.onUnSelect(0, old);
            }
        }
        selData.add(data);
        for (DataSelectObserver<T> observer : new ArrayList<>(observers)) {
            observer.onSelect(0, data);
        }
    }

    public void addDataObserver(DataSelectObserver<T> observer) {
        observers.add(observer);
    }

    public void delDataObserver(DataSelectObserver<T> observer) {
        observers.remove(observer);
    }

    public interface DataSelectObserver<T> {
        void onSelect(int index, T target);

        void onUnSelect(int index, T target);
    }
}
